/*
 * Opens ServiceAgreementActivity from RegistActivity with a plain explicit intent that carries no
 * extras; the registration form's contents stay as they were.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

final class RegistAgreementClickListener implements View.OnClickListener {
	final RegistActivity activity;

	RegistAgreementClickListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ServiceAgreementActivity.class);
		activity.startActivity(intent);
	}
}
