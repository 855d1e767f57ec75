/*
 * Passes a chosen item type to the next screen. It copies the item's itemId and simpeName plus the
 * activity's releaseType and activityId into extras.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class SelItemTypeItemClickListener implements AdapterView.OnItemClickListener {
	final SelItemTypeActivity activity;

	SelItemTypeItemClickListener(final SelItemTypeActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		HashMap itemInfo = (HashMap) activity.results.get((int) id);
		// itemId is passed under the type1 key. Both keys must exist in the row, or toString
		// throws.
		intent.putExtra("type1", itemInfo.get("itemId").toString());
		intent.putExtra("simpeName", itemInfo.get("simpeName").toString());
		intent.putExtra("releaseType", activity.releaseType);
		intent.putExtra("activityId", activity.activityId);
		// Only a type equal to "list" opens ListActivity; any other value, null included, opens
		// ReleaseActivity.
		if ("list".equals(activity.type)) {
			intent.setClass(activity, ListActivity.class);
		} else {
			intent.setClass(activity, ReleaseActivity.class);
		}
		activity.startActivity(intent);
	}

}
