/*
 * Forwards the member-info response to MyInfoActivity's loadHandler, where the JSON is parsed and
 * the profile views are filled on that handler's thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class MyInfoCallback implements ResponseCallback {

	final MyInfoActivity activity;
	
	MyInfoCallback(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String result) {
		// The result goes to loadHandler as msg.obj.
		Message msg = activity.loadHandler.obtainMessage();
		msg.obj = result;
		activity.loadHandler.sendMessage(msg);
	}

}
