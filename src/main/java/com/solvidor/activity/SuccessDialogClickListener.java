/*
 * Dismisses the success dialog and finishes the activity through the handler's reference, which
 * closes the release screen after a successful submission.
 */
package com.solvidor.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.solvidor.component.MessageDialog;

final class SuccessDialogClickListener implements OnClickListener {
	private final MessageDialog dialog;
	final ReleaseResultHandler handler;

	SuccessDialogClickListener(final ReleaseResultHandler handler, final MessageDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		this.dialog.dismiss();
		this.handler.activity.finish();
	}
}
