package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

/**
 * Starts a "transfer" release. It goes to SelItemTypeActivity when LaunchApplication.loggedIn is
 * true, otherwise to LoginActivity with the same extras.
 */
final class TransferClickListener implements View.OnClickListener {

	final ListActivity listActivity;
	TransferClickListener(ListActivity la){
		this.listActivity = la;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("type", "release");
		intent.putExtra("releaseType", "transfer");
		if(LaunchApplication.loggedIn){
			intent.setClass(listActivity, SelItemTypeActivity.class);
		}
		else{
			intent.setClass(listActivity, LoginActivity.class);
		}
		listActivity.startActivity(intent);
	}

}
