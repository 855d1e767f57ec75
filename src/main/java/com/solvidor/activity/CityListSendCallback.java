/*
 * Wraps a reply string in a Message from activity.handler and sends it, so the string reaches that
 * handler's handleMessage as message.obj on the handler's thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class CityListSendCallback implements ResponseCallback {
	final CityListActivity activity;

	CityListSendCallback(final CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String result) {
		Message message = activity.handler.obtainMessage();
		message.obj = result;
		activity.handler.sendMessage(message);
	}

}
