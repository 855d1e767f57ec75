package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

/**
 * Posts the version check reply to the activity's checkVersionHandler on the UI thread.
 */
final class CheckVersionCallback implements ResponseCallback {
	final MoreActivity activity;

	CheckVersionCallback(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String reply) {
		// obtainMessage takes a pooled Message bound to checkVersionHandler, and sendMessage
		// queues it for handleMessage.
		Message message = activity.checkVersionHandler.obtainMessage();
		message.obj = reply;
		activity.checkVersionHandler.sendMessage(message);
	}
}
