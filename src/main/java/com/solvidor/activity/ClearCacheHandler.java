/*
 * Runs after ClearConfirmClickListener has deleted the cached picture files and shows a short
 * toast saying the cache is cleared; the message contents are ignored.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Tells the user that the cached pictures have been cleared.
 */
final class ClearCacheHandler extends Handler {
	final MoreActivity activity;

	private ClearCacheHandler(MoreActivity activity) {
		this.activity = activity;
	}

	ClearCacheHandler(MoreActivity activity, byte b) {
		this(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Toast.makeText(activity, "缓存已清除", Toast.LENGTH_SHORT).show();
	}
}
