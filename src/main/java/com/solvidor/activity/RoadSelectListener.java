/*
 * Stores the chosen road's id and label on the activity. SubmitClickListener sends both and
 * refuses a roadId of "0".
 */
package com.solvidor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.solvidor.adapter.OptionItem;

final class RoadSelectListener implements OnItemSelectedListener {
	final ReleaseActivity activity;

	RoadSelectListener(ReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
		// Both the county listener and RegionDataHandler rebuild roadItems with the "0"
		// placeholder at index 0, so position 0 means no road.
		OptionItem road=this.activity.roadItems.get(position);
		this.activity.roadId=road.getId();
		this.activity.roadName=road.getLabel();
		parent.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
