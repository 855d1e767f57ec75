package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

/**
 * Passes the reply to resultHandler so it is handled on that handler's thread.
 */
final class SelItemTypeSendCallback implements ResponseCallback {
	final SelItemTypeActivity activity;

	SelItemTypeSendCallback(final SelItemTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String result) {
		Message message = activity.resultHandler.obtainMessage();
		message.obj = result;
		activity.resultHandler.sendMessage(message);
	}

}
