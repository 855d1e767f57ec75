package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

/**
 * Starts a release for the shown activity, carrying the release type and the activity id. It goes
 * to SelItemTypeActivity when LaunchApplication.loggedIn is true, otherwise to LoginActivity with
 * the same extras.
 */
final class ReleaseClickListener implements View.OnClickListener {

	final ActivityInfoActivity activity;
	final String releaseType;

	ReleaseClickListener(ActivityInfoActivity activity, String releaseType) {
		this.activity = activity;
		this.releaseType = releaseType;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		// LoginActivity passes these three extras on to SelItemTypeActivity after a successful
		// login, so both targets must receive the same set.
		intent.putExtra("type", "release");
		intent.putExtra("releaseType", releaseType);
		intent.putExtra("activityId", activity.activityId);
		if (LaunchApplication.loggedIn) {
			intent.setClass(activity, SelItemTypeActivity.class);
		} else {
			intent.setClass(activity, LoginActivity.class);
		}
		activity.startActivity(intent);
	}
}
