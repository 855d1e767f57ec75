/*
 * Opens the dialer prefilled with "tel:" plus the text of phoneView. If starting it throws, for
 * example when no app handles ACTION_DIAL, a no-phone toast appears instead.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class DialClickListener implements View.OnClickListener {
    final ContactActivity activity;

    DialClickListener(ContactActivity c) {
        this.activity = c;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.phoneView.getText()));
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "没有电话功能", Toast.LENGTH_SHORT).show();
        }
    }
}
