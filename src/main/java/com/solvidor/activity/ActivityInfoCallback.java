/*
 * Forwards an HTTP response string to activity.handler as a Message's obj, so the handler deals
 * with it on its own looper thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class ActivityInfoCallback implements ResponseCallback {
	
	final ActivityInfoActivity activity;
	
	ActivityInfoCallback(ActivityInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onResult(String response) {
	  	Message msg = activity.handler.obtainMessage();
		msg.obj = response;
		activity.handler.sendMessage(msg);
	}
}
