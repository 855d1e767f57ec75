/*
 * Forwards a search response string to listActivity.refreshHandler as a Message's obj, so parsing
 * runs on that handler's looper thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class ListSearchCallback implements ResponseCallback {

	final ListActivity listActivity;
	ListSearchCallback(ListActivity la) {
		this.listActivity = la;
	}

	@Override
	public final void onResult(String response) {
		Message msg = this.listActivity.refreshHandler.obtainMessage();
		  msg.obj = response;
		  this.listActivity.refreshHandler.sendMessage(msg);
	}

}
