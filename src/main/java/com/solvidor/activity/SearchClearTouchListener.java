package com.solvidor.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.solvidor.R;

/**
 * Clears the search field when a touch is released over the clear icon at its right edge.
 */
final class SearchClearTouchListener implements View.OnTouchListener {
	final SearchActivity activity;

	SearchClearTouchListener(final SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			int x = (int) event.getX();
			// a touch released near the right edge hits the clear icon
			if (x > v.getWidth() - 38 && !TextUtils.isEmpty(activity.searchText.getText())) {
				activity.searchText.setText("");
				activity.hasSearchText = false;
				activity.searchButton.setText(activity.resources.getText(R.string.cancel));
				int inType = activity.searchText.getInputType(); // backup the input type
				// With input disabled, the forwarded touch moves focus without popping up the soft
				// keyboard.
				activity.searchText.setInputType(InputType.TYPE_NULL); // disable soft input
				activity.searchText.onTouchEvent(event); // let the text field handle the touch
				activity.searchText.setInputType(inType); // restore input type
				// Consuming the event keeps the default touch handling from running a second time.
				result = true;
			}
			break;
		default:
			break;
		}
		return result;
	}

}
