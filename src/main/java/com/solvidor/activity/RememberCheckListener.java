package com.solvidor.activity;

import android.widget.CompoundButton;

/**
 * Unchecking "remember password" clears the saved setting and also unchecks auto login, which
 * needs the remembered password.
 */
final class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;

	RememberCheckListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking the box again restores nothing. The user has to tick auto login again by hand.
		if (!isChecked) {
			activity.autoLoginCheck.setChecked(false);
			LoginActivity.clearLoginSetting(activity, false);
		}
	}
}
