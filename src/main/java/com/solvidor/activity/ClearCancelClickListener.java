package com.solvidor.activity;

import android.view.View;

import com.solvidor.component.MessageDialog;

/**
 * Cancels clearing the cache: closes the dialog and keeps the cached pictures.
 */
final class ClearCancelClickListener implements View.OnClickListener {
	final MoreActivity activity;

	private final MessageDialog dialog;

	ClearCancelClickListener(MoreActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Only the dialog closes; no file is touched and activity is not read.
		dialog.dismiss();
	}
}
