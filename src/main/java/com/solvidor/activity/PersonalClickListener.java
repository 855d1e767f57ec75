/*
 * The "type" extra is set before the branch, so PersonalCenterActivity and LoginActivity both
 * receive "personal". LaunchApplication.loggedIn is read fresh on each tap, so a login made after
 * the listener was attached takes effect on the next tap.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the personal centre, or login tagged "personal" when nobody is logged in.
 */
final class PersonalClickListener implements View.OnClickListener {
    final HomeActivity activity;

    PersonalClickListener(HomeActivity h) {
        this.activity = h;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("type", "personal");
        if (LaunchApplication.loggedIn) {
            intent.setClass(activity, PersonalCenterActivity.class);
        } else {
            intent.setClass(activity, LoginActivity.class);
        }
        activity.startActivity(intent);
    }
}
