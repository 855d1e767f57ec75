/*
 * Opens InfoActivity for a tapped row in the user's own releases list, passing that row's
 * releaseId as the intent extra.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 我的信息列表点击侦听器
 */
final class MyReleaseItemClickListener implements AdapterView.OnItemClickListener {

	final MyReleaseActivity activity;
	
	/**
	 * 
	 * Constructor
	 * @param activity
	 */
	MyReleaseItemClickListener(MyReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		Intent intent = new Intent();
		// The row id, cast to int, indexes items directly, so the adapter's item ids must be list
		// indexes.
		intent.putExtra("releaseId", ((HashMap) activity.items.get((int)id)).get("releaseId").toString());
		intent.setClass(activity, InfoActivity.class);
		activity.startActivity(intent);
	}

}
