/*
 * Hands the item-type query response to the activity's initHandler, reached through the
 * TypeSelectListener that started the request.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class QueryItemTypeCallback implements ResponseCallback {
	final TypeSelectListener parent;

	QueryItemTypeCallback(TypeSelectListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onResult(String result) {
		Message message = this.parent.activity.initHandler.obtainMessage();
		message.obj = result;
		this.parent.activity.initHandler.sendMessage(message);
	}
}
