/*
 * Logs the user out from the confirmation dialog's OK button: it drops the autoLogin preference,
 * clears LaunchApplication's static login fields, shows a toast, closes the dialog and finishes
 * the PersonalCenterActivity that owns the dialog.
 */
package com.solvidor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.component.CustomDialog;

final class LogoutConfirmClickListener implements View.OnClickListener {
	final PersonalCenterLogoutClickListener parent;
	private final Resources resources;
	private final CustomDialog dialog;
	
	LogoutConfirmClickListener(PersonalCenterLogoutClickListener parent, Resources resources, CustomDialog dialog){
		this.parent = parent;
		this.resources = resources;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		SharedPreferences preferences = parent.activity.getSharedPreferences("solvidor", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("autoLogin");
		// commit writes synchronously, so the preference is already removed by the time the
		// activity finishes.
		editor.commit();
		
		LaunchApplication.loggedIn = false;
		LaunchApplication.currentUser = null;
		Toast.makeText(parent.activity, resources.getText(R.string.logout_success), Toast.LENGTH_SHORT).show();
		dialog.dismiss();
		parent.activity.finish();
	}
}
