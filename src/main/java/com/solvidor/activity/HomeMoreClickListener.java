/*
 * Opens MoreActivity on a tap, with no extras and no login check, unlike the personal and release
 * buttons.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

final class HomeMoreClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeMoreClickListener(HomeActivity h) {
        this.activity = h;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, MoreActivity.class);
        activity.startActivity(intent);
    }
}
