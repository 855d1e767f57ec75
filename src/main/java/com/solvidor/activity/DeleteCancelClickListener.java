/*
 * Handles the cancel button of the delete-confirmation dialog that FavDeleteClickListener builds:
 * it only dismisses the dialog and leaves selectedIds and the list as they are.
 */
package com.solvidor.activity;

import android.view.View;

import com.solvidor.component.MessageDialog;

/**
 * 删除记录点击取消后处理
 */
final class DeleteCancelClickListener implements View.OnClickListener {

	final FavDeleteClickListener parent;
	
	private final MessageDialog dialog;
	
	/**
	 * Constructor
	 * @param parent
	 * @param dialog
	 */
	DeleteCancelClickListener(FavDeleteClickListener parent, MessageDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
