/*
 * Hands the road query response to the activity's initHandler, reached through the
 * CountySelectListener that started the request.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class QueryRoadCallback implements ResponseCallback {
	final CountySelectListener parent;

	QueryRoadCallback(CountySelectListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onResult(String result) {
		Message message = this.parent.activity.initHandler.obtainMessage();
		message.obj = result;
		this.parent.activity.initHandler.sendMessage(message);
	}
}
