/*
 * Hands a raw response string to MyReleaseActivity's refreshHandler as msg.obj, so the JSON is
 * parsed on that handler's thread rather than the caller's.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class MyReleaseDataCallback implements ResponseCallback {
	final MyReleaseActivity activity;
	
	MyReleaseDataCallback(MyReleaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(String result) {
		Message msg = activity.refreshHandler.obtainMessage();
		msg.obj = result;
		activity.refreshHandler.sendMessage(msg);
	}
}
