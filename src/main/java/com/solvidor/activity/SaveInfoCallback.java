/*
 * Returns the profile-save response to the UI. onResult reaches the activity through the
 * SaveInfoClickListener that sent the request and wraps the result in a Message.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class SaveInfoCallback implements ResponseCallback {

	final SaveInfoClickListener parent;
	
	SaveInfoCallback(SaveInfoClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onResult(String result) {
		// The save response goes to the activity's saveHandler.
		Message msg = parent.activity.saveHandler.obtainMessage();
		msg.obj = result;
		parent.activity.saveHandler.sendMessage(msg);
	}

}
