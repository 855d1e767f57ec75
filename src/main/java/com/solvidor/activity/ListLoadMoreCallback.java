/*
 * Forwards a load-more response string to listActivity.loadHandler as a Message's obj, so parsing
 * runs on that handler's looper thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class ListLoadMoreCallback implements ResponseCallback {

	final ListActivity listActivity;
	ListLoadMoreCallback(ListActivity la) {
		this.listActivity = la;
	}

	@Override
	public final void onResult(String response) {
		Message msg = this.listActivity.loadHandler.obtainMessage();
		  msg.obj = response;
		  this.listActivity.loadHandler.sendMessage(msg);
	}

}
