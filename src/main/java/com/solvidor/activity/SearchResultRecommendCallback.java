/*
 * Forwards a reply string to activity.loadHandler as message.obj, so the reply is processed on
 * that handler's thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class SearchResultRecommendCallback implements ResponseCallback {
	final SearchResultActivity activity;

	SearchResultRecommendCallback(final SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String result) {
		Message message = activity.loadHandler.obtainMessage();
		message.obj = result;
		activity.loadHandler.sendMessage(message);
	}

}
