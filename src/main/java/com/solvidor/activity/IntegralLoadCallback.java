/*
 * Passes a load-more response for the points list to the activity's loadHandler as msg.obj, so
 * parsing and view updates run on that handler's thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class IntegralLoadCallback implements ResponseCallback {

	final MyIntegralActivity activity;

	IntegralLoadCallback(MyIntegralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String result) {
		Message msg = activity.loadHandler.obtainMessage();
		msg.obj = result;
		activity.loadHandler.sendMessage(msg);
	}

}
