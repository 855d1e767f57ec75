/*
 * Opens InfoActivity for a tapped search result, passing its releaseId as an extra.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchItemClickListener(final SearchActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The row id, cast to int, indexes results. The entry must hold releaseId, or toString
		// throws a NullPointerException.
		HashMap itemInfo = (HashMap) activity.results.get((int) id);
		intent.putExtra("releaseId", itemInfo.get("releaseId").toString());
		intent.setClass(activity, InfoActivity.class);
		activity.startActivity(intent);
	}

}
