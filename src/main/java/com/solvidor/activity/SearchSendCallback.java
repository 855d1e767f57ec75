package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

/**
 * Forwards a network reply to resultHandler so it is handled on that handler's thread.
 */
final class SearchSendCallback implements ResponseCallback {
	final SearchActivity activity;

	SearchSendCallback(final SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String result) {
		Message message = activity.resultHandler.obtainMessage();
		message.obj = result;
		activity.resultHandler.sendMessage(message);
	}

}
