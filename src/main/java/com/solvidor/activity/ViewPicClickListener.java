/*
 * Opens ViewPicActivity with ActivityInfoActivity's static largeImageUrls as the "pics" extra, but
 * only when the holder's activity has a non-null, non-empty activityId; otherwise the click does
 * nothing.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class ViewPicClickListener implements OnClickListener {
	final ActivityInfoHandler holder;

	ViewPicClickListener(ActivityInfoHandler holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		if (this.holder.activity.activityId!= null && !"".equals(this.holder.activity.activityId)) {
			Intent intent = new Intent();
			intent.putExtra("pics", ActivityInfoActivity.largeImageUrls);
			intent.setClass(this.holder.activity, ViewPicActivity.class);
			this.holder.activity.startActivity(intent);
		}
	}
}
