/*
 * Closes the given CustomDialog when its cancel button is tapped and leaves ReleaseActivity's
 * state unchanged.
 */
package com.solvidor.activity;

import android.view.View;

import com.solvidor.component.CustomDialog;

final class ReleaseCancelClickListener implements View.OnClickListener {
	final ReleaseActivity activity;
	private final CustomDialog dialog;

	ReleaseCancelClickListener(ReleaseActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
