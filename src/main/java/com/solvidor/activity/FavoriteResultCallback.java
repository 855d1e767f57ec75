package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

/**
 * Hands the raw response to infoActivity.favoriteHandler, so it is processed on that handler's looper
 * thread rather than the calling one.
 */
final class FavoriteResultCallback implements ResponseCallback {

	final FavoriteClickListener owner;
	FavoriteResultCallback(FavoriteClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onResult(String response) {
		Message msg = owner.infoActivity.favoriteHandler.obtainMessage();
		  msg.obj = response;
		  owner.infoActivity.favoriteHandler.sendMessage(msg);
	}

}
