/*
 * Opens ViewPicActivity for the current activityId when the picture is clicked, passing the id as
 * the activityId extra.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

final class DetailPicClickListener implements View.OnClickListener {
	final ActivityInfoHandler handler;

	DetailPicClickListener(final ActivityInfoHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		// A null or empty id starts nothing, so the click is ignored.
		if (handler.activity.activityId != null && !"".equals(handler.activity.activityId)) {
			Intent intent = new Intent();
			intent.putExtra("activityId", handler.activity.activityId);
			intent.setClass(handler.activity, ViewPicActivity.class);
			handler.activity.startActivity(intent);
		}
	}

}
