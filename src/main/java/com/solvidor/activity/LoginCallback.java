/*
 * Wraps the raw login response as obj in a message from loginHandler's pool and sends it, so
 * parsing runs on that handler's thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

/**
 * Passes the raw login response to the activity's loginHandler.
 */
final class LoginCallback implements ResponseCallback {
	final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		Message msg = activity.loginHandler.obtainMessage();
		msg.obj = result;
		activity.loginHandler.sendMessage(msg);
	}
}
