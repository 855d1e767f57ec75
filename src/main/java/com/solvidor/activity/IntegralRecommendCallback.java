/*
 * Passes the first-page response for the points list to the activity's refreshHandler as msg.obj,
 * so it is parsed on that handler's thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class IntegralRecommendCallback implements ResponseCallback {

	final MyIntegralActivity activity;

	IntegralRecommendCallback(MyIntegralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String result) {
		Message msg = activity.refreshHandler.obtainMessage();
		msg.obj = result;
		activity.refreshHandler.sendMessage(msg);
	}

}
