/*
 * Keeps the search box state in step with its text: hasSearchText, the button label and the
 * right-hand delete icon all follow whether the box is empty.
 */
package com.solvidor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.solvidor.R;

final class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(final SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public final void afterTextChanged(Editable s) {
		// An empty box sets hasSearchText to false and labels the button cancel, which
		// SearchButtonClickListener then treats as cancel. Any text sets it true and adds
		// deleteIcon on the right.
		if (TextUtils.isEmpty(s)) {
			activity.hasSearchText = false;
			activity.searchButton.setText(activity.resources.getText(R.string.cancel));
			activity.searchText.setCompoundDrawablesWithIntrinsicBounds(activity.searchIcon, null, null, null);
		} else {
			activity.hasSearchText = true;
			activity.searchButton.setText(activity.resources.getText(R.string.search));
			activity.searchText.setCompoundDrawablesWithIntrinsicBounds(activity.searchIcon, null, activity.deleteIcon, null);
		}
	}

}
