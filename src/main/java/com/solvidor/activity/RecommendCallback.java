/*
 * Passes the first-page response for the favorites list to the activity's refreshHandler as
 * msg.obj, so it is handled on that handler's thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class RecommendCallback implements ResponseCallback {

	final MyFavActivity activity;
	
	RecommendCallback(MyFavActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String result) {
		Message msg = activity.refreshHandler.obtainMessage();
		msg.obj = result;
		activity.refreshHandler.sendMessage(msg);
	}

}
