/*
 * Opens an email composer addressed to the text of emailView through ACTION_SENDTO with a mailto:
 * URI. If starting it throws, for example when no mail app exists, a no-mail toast appears.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class MailClickListener implements View.OnClickListener {
    final ContactActivity activity;

    MailClickListener(ContactActivity c) {
        this.activity = c;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.emailView.getText()));
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "没有邮件功能", Toast.LENGTH_SHORT).show();
        }
    }
}
