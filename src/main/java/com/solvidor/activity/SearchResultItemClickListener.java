/*
 * Opens InfoActivity for a tapped row of SearchResultActivity, passing that row's releaseId as an
 * extra.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchResultActivity activity;

	SearchResultItemClickListener(final SearchResultActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The row id, cast to int, is the index into results. An entry without releaseId makes
		// toString throw.
		HashMap itemInfo = (HashMap) activity.results.get((int) id);
		intent.putExtra("releaseId", itemInfo.get("releaseId").toString());
		intent.setClass(activity, InfoActivity.class);
		activity.startActivity(intent);
	}

}
