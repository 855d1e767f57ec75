/*
 * Ends registration after OK is tapped on the success dialog: the activity returns RESULT_OK with
 * the entered userName and password, then the dialog closes and the activity finishes. The extras
 * are the EditText contents passed as CharSequence, so the caller must read them as CharSequence
 * extras.
 */
package com.solvidor.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvidor.component.CustomDialog;

final class RegistSuccessClickListener implements View.OnClickListener {
	final RegistResultHandler parent;
	private final CustomDialog dialog;

	RegistSuccessClickListener(RegistResultHandler parent, CustomDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("userName", parent.activity.userNameEdit.getText());
		intent.putExtra("password", parent.activity.passwordEdit.getText());
		parent.activity.setResult(Activity.RESULT_OK, intent);
		dialog.dismiss();
		parent.activity.finish();
	}
}
