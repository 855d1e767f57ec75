/*
 * Clears the query and switches back from the result layout to the search layout, then calls
 * showKeyboard so the user can type again.
 */
package com.solvidor.activity;

import android.view.View;

final class SearchResetClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchResetClickListener(final SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.searchText.setText("");
		activity.searchLayout.setVisibility(View.VISIBLE);
		activity.resultLayout.setVisibility(View.GONE);
		activity.showKeyboard();
	}

}
