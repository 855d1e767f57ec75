package com.solvidor.activity;

import android.view.View;

import com.solvidor.component.MessageDialog;

/**
 * The cancel button of the update dialog: closes it and keeps the installed version.
 */
final class CancelClickListener implements View.OnClickListener {
	final MoreActivity activity;

	private final MessageDialog dialog;

	CancelClickListener(MoreActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Only the dialog closes; no download starts and the activity field is not read.
		dialog.dismiss();
	}
}
