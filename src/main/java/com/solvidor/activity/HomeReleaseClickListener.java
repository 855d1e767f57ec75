package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

final class HomeReleaseClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeReleaseClickListener(HomeActivity h) {
        this.activity = h;
    }

    @Override
    public final void onClick(View v) {
        // Sends the user to release a transfer item, or to login first when nobody is logged in.
        Intent intent = new Intent();
        // Both extras go to either screen, so LoginActivity can pass them on after login, as
        // LoginResultHandler does for type "release".
        intent.putExtra("type", "release");
        intent.putExtra("releaseType", "transfer");
        // Once logged in, the login step is skipped.
        if (LaunchApplication.loggedIn) {
            intent.setClass(activity, SelItemTypeActivity.class);
        } else {
            intent.setClass(activity, LoginActivity.class);
        }
        activity.startActivity(intent);
    }
}
