package com.solvidor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Opens a mail composer addressed to the contact email shown on screen.
 */
final class MailClickListener implements View.OnClickListener {
    final ContactActivity activity;

    MailClickListener(ContactActivity c) {
        this.activity = c;
    }

    @Override
    public final void onClick(View paramView) {
        try {
            Intent localIntent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + activity.emailView.getText()));
            activity.startActivity(localIntent);
        } catch (Exception localException) {
            Toast.makeText(activity, "没有邮件功能", Toast.LENGTH_SHORT).show();
        }
    }
}
