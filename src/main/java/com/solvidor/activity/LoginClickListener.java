package com.solvidor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Checks that the user name and password are filled in, then hides the keyboard and sends the
 * login request; an empty field gets focus and a shake.
 */
final class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The raw text is stored even when the check fails, and it is not trimmed, so a name of
		// only spaces passes.
		activity.userName = activity.userNameInput.getText().toString();
		activity.password = activity.passwordInput.getText().toString();
		// The user name is checked first; when both are empty only it is flagged.
		if (TextUtils.isEmpty(activity.userName)) {
			Toast.makeText(activity, "用户名不能为空", Toast.LENGTH_SHORT).show();
			activity.userNameInput.requestFocus();
			activity.userNameInput.startAnimation(activity.shakeAnimation);
		} else if (TextUtils.isEmpty(activity.password)) {
			Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
			activity.passwordInput.requestFocus();
			activity.passwordInput.startAnimation(activity.shakeAnimation);
		} else {
			LoginActivity.hideKeyboard(activity);
			LoginActivity.doLogin(activity);
		}
	}
}
