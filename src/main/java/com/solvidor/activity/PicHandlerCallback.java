package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

/**
 * Forwards the response string to picHandler so it is processed on that handler's thread.
 */
final class PicHandlerCallback implements ResponseCallback {
	final ReleaseActivity activity;

	PicHandlerCallback(ReleaseActivity activity) {
		this.activity = activity;
	}

	public final void onResult(String result) {
		Message message = this.activity.picHandler.obtainMessage();
		message.obj = result;
		this.activity.picHandler.sendMessage(message);
	}
}
