/*
 * Handles the button that postpones the update: closes the dialog, then continues startup with
 * MainActivity.autoLogin, as MainHandler does when no update is found.
 */
package com.solvidor.activity;

import android.view.View;

import com.solvidor.component.CustomDialog;

/**
 * 以后再说：关闭升级提示，继续自动登录
 */
final class UpdateConfirmListener implements View.OnClickListener {
    final MainActivity activity;
    private final CustomDialog dialog;

    UpdateConfirmListener(MainActivity m, CustomDialog d) {
        this.activity = m;
        dialog = d;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        MainActivity.autoLogin(activity);
    }
}
