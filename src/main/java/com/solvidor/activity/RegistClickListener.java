package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens registration for result 1; LoginActivity.onActivityResult fills in the returned user name
 * and password.
 */
final class RegistClickListener implements View.OnClickListener {
	final LoginActivity activity;

	RegistClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, RegistActivity.class);
		// Request code 1 must match the check in LoginActivity.onActivityResult.
		activity.startActivityForResult(intent, 1);
	}
}
