/*
 * Handles taps on favorite rows. In edit mode a tap toggles that row's check; otherwise it opens
 * InfoActivity with the row's releaseId as an extra.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 我的收藏列表点击侦听器
 */
final class FavItemClickListener implements AdapterView.OnItemClickListener {

	final MyFavActivity activity;
	
	/**
	 * 
	 * Constructor
	 * @param activity
	 */
	FavItemClickListener(MyFavActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		if (activity.favAdapter.isEditMode()) {
			// The row id, cast to int, is used directly as the index into favItems, so the
			// adapter's item ids must equal list indexes.
			activity.favAdapter.toggleChecked(view, (int)id);
		} else {
			Intent intent = new Intent();
			intent.putExtra("releaseId", ((HashMap) activity.favItems.get((int)id)).get("releaseId").toString());
			intent.setClass(activity, InfoActivity.class);
			activity.startActivity(intent);
		}
	}

}
