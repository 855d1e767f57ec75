package com.solvidor.activity;

import android.widget.CompoundButton;

/**
 * Checking auto login also checks "remember password"; unchecking it clears the saved auto login
 * setting.
 */
final class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;

	AutoLoginCheckListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Auto login needs the remembered password, so checking it forces the remember box on.
			activity.rememberCheck.setChecked(true);
		} else {
			// true selects the auto login setting, the same argument LoginResultHandler uses for
			// it.
			LoginActivity.clearLoginSetting(activity, true);
		}
	}
}
