/*
 * Opens SelItemTypeActivity with a type extra of "release". It does not depend on which view was
 * clicked or on any activity state.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

final class SearchResultReleaseClickListener implements View.OnClickListener {
	final SearchResultActivity activity;

	SearchResultReleaseClickListener(final SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("type", "release");
		intent.setClass(activity, SelItemTypeActivity.class);
		activity.startActivity(intent);
	}

}
