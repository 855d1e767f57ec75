/*
 * Opens SelItemTypeActivity from the release list, passing a string extra named type with the
 * value "release" for that activity to read.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

final class NewReleaseClickListener implements View.OnClickListener{
	final MyReleaseActivity activity;
	
	NewReleaseClickListener(MyReleaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("type", "release");
		intent.setClass(activity, SelItemTypeActivity.class);
		activity.startActivity(intent);
	}
}
