/*
 * Opens ListActivity for a home-screen category, passing the category and its simple name as
 * intent extras.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

final class HomeCategoryClickListener implements View.OnClickListener  {

	final HomeActivity activity;
	String category = "";
	String simpleName = "";
	public HomeCategoryClickListener(HomeActivity activity, String category, String simpleName) {
		this.activity = activity;
		this.category = category;
		this.simpleName = simpleName;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("type1", this.category);
		// The key is spelled "simpeName", so the receiving side has to read that exact key.
		intent.putExtra("simpeName", this.simpleName);

		intent.setClass(this.activity, ListActivity.class);
		this.activity.startActivity(intent);
	}
}
