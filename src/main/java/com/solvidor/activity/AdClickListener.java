/*
 * Opens a screen for the banner ad that is showing when the user taps it. It reads the ad at the
 * shared static HomeActivity.bannerIndex from the activity's parallel adCodes and adTargetIds
 * arrays, and from adTargetNames for one kind, when the tap happens, not when the listener is
 * built.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

final class AdClickListener implements View.OnClickListener {
    final HomeActivity activity;

    AdClickListener(HomeActivity a, byte b) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        //活动页面跳转不同；
        if ("KHD_WP".equals(activity.adCodes[HomeActivity.bannerIndex])) {
            // For a "KHD_WP" ad, its id goes to the list screen as type1 and its des as simpeName.
            intent.putExtra("type1", activity.adTargetIds[HomeActivity.bannerIndex]);
            intent.putExtra("simpeName", activity.adTargetNames[HomeActivity.bannerIndex]);
            intent.setClass(activity, ListActivity.class);
        } else if ("KHD_HD".equals(activity.adCodes[HomeActivity.bannerIndex])) {
            // A "KHD_HD" ad passes only its id, as activityId.
            intent.putExtra("activityId", activity.adTargetIds[HomeActivity.bannerIndex]);
            intent.setClass(activity, ActivityInfoActivity.class);
        } else {
            // An unknown or missing ad code opens nothing.
            return;
        }
        activity.startActivity(intent);
    }
}
