/*
 * Hands a raw response string to ProvinceListActivity's handler as msg.obj, moving its processing
 * from the calling thread onto that handler's thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class ProvinceListCallback implements ResponseCallback {
	final ProvinceListActivity activity;
	
	ProvinceListCallback(ProvinceListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(String result) {
		Message msg = activity.handler.obtainMessage();
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
