package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

/**
 * Forwards the raw province list response to the activity handler.
 */
final class ProvinceListCallback implements ResponseCallback {
	final ProvinceListActivity activity;
	
	ProvinceListCallback(ProvinceListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(String result) {
		Message msgMessage = activity.handler.obtainMessage();
		msgMessage.obj = result;
		activity.handler.sendMessage(msgMessage);
	}
}
