package com.solvidor.activity;

import android.view.View;

/**
 * The update button of the update dialog: starts downloading the new version.
 */
final class MoreClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only downloadUpdate is called; the view is not read here.
		activity.downloadUpdate();
	}
}
