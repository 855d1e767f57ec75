/*
 * Asks before logging out by showing a CustomDialog with the information title and logout_info
 * message. OK runs LogoutConfirmClickListener, which clears login state and finishes the activity;
 * cancel runs LogoutCancelClickListener, which only closes the dialog.
 */
package com.solvidor.activity;

import android.content.res.Resources;
import android.view.View;

import com.solvidor.R;
import com.solvidor.component.CustomDialog;

final class PersonalCenterLogoutClickListener implements View.OnClickListener {
	final PersonalCenterActivity activity;
	private final Resources resources;
	
	PersonalCenterLogoutClickListener(PersonalCenterActivity activity, Resources resources){
		this.activity = activity;
		this.resources = resources;
	}
	
	@Override
	public void onClick(View v) {
		CustomDialog d = new CustomDialog(this.activity);
		d.show();
		d.setTitle(resources.getText(R.string.information));
		d.setMessage(resources.getText(R.string.logout_info));
		d.setPositiveButton(resources.getText(R.string.ok), new LogoutConfirmClickListener(this, resources, d));
		d.setNegativeButton(resources.getText(R.string.cancel), new LogoutCancelClickListener(this, d));
	}
	
}
