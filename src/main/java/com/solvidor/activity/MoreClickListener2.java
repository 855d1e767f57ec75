package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the More screen with no extras.
 */
final class MoreClickListener2 implements View.OnClickListener {
    final HomeActivity activity;

    MoreClickListener2(HomeActivity h) {
        this.activity = h;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent();
        localIntent.setClass(this.activity, MoreActivity.class);
        activity.startActivity(localIntent);
    }
}
