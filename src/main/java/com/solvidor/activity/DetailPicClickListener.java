package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the picture viewer for the current activity record.
 */
final class DetailPicClickListener implements View.OnClickListener {
	final ActivityInfoHandler detailActivity;

	DetailPicClickListener(final ActivityInfoHandler handler) {
		this.detailActivity = handler;
	}

	@Override
	public final void onClick(View v) {
		// Null or empty activityId makes the tap do nothing.
		if (detailActivity.activity.activityId != null && !"".equals(detailActivity.activity.activityId)) {
			Intent intent = new Intent();
			intent.putExtra("activityId", detailActivity.activity.activityId);
			intent.setClass(detailActivity.activity, ViewPicActivity.class);
			detailActivity.activity.startActivity(intent);
		}
	}

}
