/*
 * Forwards a page response string to listActivity.dataHandler as a Message's obj, so parsing runs
 * on that handler's looper thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class ListPageCallback implements ResponseCallback {

	final ListActivity listActivity;
	ListPageCallback(ListActivity la) {
		this.listActivity = la;
	}

	@Override
	public final void onResult(String response) {
		Message msg = this.listActivity.dataHandler.obtainMessage();
		  msg.obj = response;
		  this.listActivity.dataHandler.sendMessage(msg);
	}

}
