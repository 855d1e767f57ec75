/*
 * Hands the registration response string to RegistActivity's handler as msg.obj, reaching the
 * activity through the submit listener that started the request.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class RegistRequestCallback implements ResponseCallback {
	final RegistSubmitClickListener parent;
	
	RegistRequestCallback(RegistSubmitClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onResult(String result) {
		Message msg = parent.activity.handler.obtainMessage();
		msg.obj = result;
		parent.activity.handler.sendMessage(msg);
	}
}
