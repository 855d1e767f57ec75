/*
 * Hands the delete response back to the UI. onResult reaches the activity through the confirm
 * listener and the delete listener, then sends the raw string to deleteHandler as msg.obj.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

/**
 * 删除收藏记录获取结果后处理
 */
final class DeleteResultCallback implements ResponseCallback {

	final DeleteConfirmClickListener parent;
	
	/**
	 * Constructor
	 * @param parent
	 */
	DeleteResultCallback(DeleteConfirmClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onResult(String result) {
		Message msg = parent.parent.activity.deleteHandler.obtainMessage();
		msg.obj = result;
		parent.parent.activity.deleteHandler.sendMessage(msg);
	}

}
