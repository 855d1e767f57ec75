package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

/**
 * Forwards the raw detail response to infoActivity.detailHandler, so parsing and view updates run on
 * that handler's looper thread.
 */
final class InfoResultCallback implements ResponseCallback {

	final InfoActivity infoActivity;
	InfoResultCallback(InfoActivity ia) {
		this.infoActivity = ia;
	}
	@Override
	public final void onResult(String response) {
		Message msg = infoActivity.detailHandler.obtainMessage();
		  msg.obj = response;
		  infoActivity.detailHandler.sendMessage(msg);
	}

}
