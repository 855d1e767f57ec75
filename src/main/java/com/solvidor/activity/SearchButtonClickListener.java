/*
 * Drives the search button. With text present it starts a fresh search; otherwise it acts as
 * cancel.
 */
package com.solvidor.activity;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchButtonClickListener(final SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// hasSearchText is set by SearchTextWatcher. Counters, results and the list are reset and
		// redrawn before search() is called, so no rows of the previous query remain.
		if (activity.hasSearchText) {
			SearchActivity.clearHasMore(activity);
			activity.pageIndex = 0;
			activity.totalCount = 0;
			activity.results.clear();
			activity.pullList.setPullEnabled(false);
			activity.noDataView.setVisibility(View.GONE);
			activity.resultAdapter.notifyDataSetChanged();
			activity.searchKey = activity.searchText.getText().toString();
			activity.resultText.setText(activity.searchKey);
			SearchActivity.hideKeyboard(activity);
			activity.search();
		} else {
			// Without text, hasMore decides between closing the activity and returning to the
			// result layout.
			if (activity.hasMore) {
				activity.finish();
			} else {
				SearchActivity.hideKeyboard(activity);
				activity.searchLayout.setVisibility(View.GONE);
				activity.resultLayout.setVisibility(View.VISIBLE);
			}
		}
	}

}
