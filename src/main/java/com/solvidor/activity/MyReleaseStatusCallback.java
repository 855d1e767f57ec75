/*
 * Hands a raw response string to MyReleaseActivity's loadHandler as msg.obj, moving its handling
 * from the calling thread onto that handler's thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class MyReleaseStatusCallback implements ResponseCallback {
	final MyReleaseActivity activity;
	
	MyReleaseStatusCallback(MyReleaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(String result) {
		Message msg = activity.loadHandler.obtainMessage();
		msg.obj = result;
		activity.loadHandler.sendMessage(msg);
	}
}
