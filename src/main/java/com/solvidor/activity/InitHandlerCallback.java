/*
 * Forwards an HTTP response body to the activity's initHandler inside a Message, so the handler
 * processes it rather than the request task.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class InitHandlerCallback implements ResponseCallback {
	final ReleaseActivity activity;

	InitHandlerCallback(ReleaseActivity releaseActivity) {
		this.activity = releaseActivity;
	}

	@Override
	public final void onResult(String result) {
		Message message = this.activity.initHandler.obtainMessage();
		message.obj = result;
		this.activity.initHandler.sendMessage(message);
	}
}
