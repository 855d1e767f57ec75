package com.solvidor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Handles a tap on a row of the More menu by the row's "activityName": opens the feedback, about
 * or contact screen, checks the version or asks to clear the cache.
 */
final class MoreItemClickListener implements AdapterView.OnItemClickListener {
	final MoreActivity activity;

	MoreItemClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
		// Rows are matched by their "activityName" string, not by position; a missing or unknown
		// name does nothing.
		Map item = (Map) activity.menuItems.get(position);
		String activityName = (String) item.get("activityName");
		Intent intent = new Intent();
		if ("FeedbackActivity".equals(activityName)) {
			intent.setClass(activity, FeedbackActivity.class);
			activity.startActivity(intent);
		} else if ("UpdateActivity".equals(activityName)) {
			// Update and clear are handled in place; no screen is opened and the prepared intent
			// goes unused.
			MoreActivity.checkVersion(activity);
		} else if ("ClearActivity".equals(activityName)) {
			MoreActivity.showClearCacheDialog(activity);
		} else if ("AboutActivity".equals(activityName)) {
			intent.setClass(activity, AboutActivity.class);
			activity.startActivity(intent);
		} else if ("ContactActivity".equals(activityName)) {
			intent.setClass(activity, ContactActivity.class);
			activity.startActivity(intent);
		}
	}
}
