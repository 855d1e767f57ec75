package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

/**
 * Forwards the response string to releaseHandler so it is processed on that handler's thread.
 */
final class ReleaseRequestCallback implements ResponseCallback {
	final ReleaseActivity activity;

	ReleaseRequestCallback(ReleaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * When the request failed, result is an empty string rather than null. releaseHandler gets it
	 * unchanged and must parse it on its own thread.
	 */
	public final void onResult(String result) {
		Message message = this.activity.releaseHandler.obtainMessage();
		message.obj = result;
		this.activity.releaseHandler.sendMessage(message);
	}
}
