/*
 * Stores the chosen third-level item's id as type3Id, which SubmitClickListener sends as itemId.
 * RegionDataHandler builds the spinner over type3Items, so positions index that list.
 */
package com.solvidor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.solvidor.adapter.OptionItem;

final class Type3SelectListener implements OnItemSelectedListener {
	
	final ReleaseActivity activity;

	Type3SelectListener(ReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
		OptionItem item=this.activity.type3Items.get(position);
		this.activity.type3Id=item.getId();
		parent.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
