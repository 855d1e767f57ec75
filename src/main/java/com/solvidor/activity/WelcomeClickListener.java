/*
 * Sends any click on the attached view to activity.goHome(), without checking which view was
 * clicked.
 */
package com.solvidor.activity;

import android.view.View;

final class WelcomeClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	private WelcomeClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	WelcomeClickListener(WelcomeActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onClick(View view) {
		activity.goHome();
	}

}
