/*
 * Passes a load-more response for the favorites list to the activity's loadHandler as msg.obj, so
 * it is parsed on that handler's thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class LoadMoreCallback implements ResponseCallback {

	final MyFavActivity activity;
	
	LoadMoreCallback(MyFavActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String result) {
		Message msg = activity.loadHandler.obtainMessage();
		msg.obj = result;
		activity.loadHandler.sendMessage(msg);
	}

}
