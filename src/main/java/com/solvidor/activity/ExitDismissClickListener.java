/*
 * Closes only the MessageDialog passed at construction, so the app keeps running, unlike
 * ExitClickListener.
 */
package com.solvidor.activity;

import android.view.View;

import com.solvidor.component.MessageDialog;

final class ExitDismissClickListener implements View.OnClickListener {
    final ExitActivity activity;
    private final MessageDialog dialog;

    ExitDismissClickListener(ExitActivity e, MessageDialog d) {
        this.activity = e;
        dialog = d;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
