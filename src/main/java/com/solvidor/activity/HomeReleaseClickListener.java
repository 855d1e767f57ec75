package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

final class HomeReleaseClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeReleaseClickListener(HomeActivity h) {
        this.activity = h;
    }

    @Override
    public final void onClick(View paramView) {
        // Sends the user to release a transfer item, or to login first outside debug mode.
        Intent localIntent = new Intent();
        localIntent.putExtra("type", "release");
        localIntent.putExtra("releaseType", "transfer");
        // In debug mode the login step is skipped.
        if (LaunchApplication.debugMode) {
            localIntent.setClass(activity, SelItemTypeActivity.class);
        } else {
            localIntent.setClass(activity, LoginActivity.class);
        }
        activity.startActivity(localIntent);
    }
}
