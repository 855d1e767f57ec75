/*
 * Closes the logout confirmation dialog without touching login state; it is the cancel button
 * built by PersonalCenterLogoutClickListener.
 */
package com.solvidor.activity;

import android.view.View;

import com.solvidor.component.CustomDialog;

final class LogoutCancelClickListener implements View.OnClickListener {
	final PersonalCenterLogoutClickListener parent;
	private final CustomDialog dialog;
	
	LogoutCancelClickListener(PersonalCenterLogoutClickListener parent, CustomDialog dialog){
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
