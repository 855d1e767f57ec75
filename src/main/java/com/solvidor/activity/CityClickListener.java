package com.solvidor.activity;

import android.view.View;

import com.solvidor.R;

/**
 * Switches from nearby mode back to city mode. A click while already in city mode does nothing.
 */
final class CityClickListener implements View.OnClickListener {

	final ListActivity listActivity;
	CityClickListener(ListActivity la){
		this.listActivity = la;
	}
	@Override
	public final void onClick(View v) {
		// The guard keeps a repeat click from clearing the list and reloading the same mode.
		if(this.listActivity.nearbyMode){
			this.listActivity.progressDialog.show();
			// Paging, items and the footer state are reset before requestRefresh, so the reload
			// starts at page 0 with an empty list.
			this.listActivity.pageIndex = 0;
			this.listActivity.totalCount = 0;
			this.listActivity.items.clear();
			this.listActivity.pullDownList.setPullEnabled(false);
			this.listActivity.noDataView.setVisibility(View.GONE);
			this.listActivity.adapter.notifyDataSetChanged();
			
			
			this.listActivity.nearbyMode = false;
			this.listActivity.cityLayout.setBackgroundResource(R.drawable.button_bottomcurrent_bg);
			this.listActivity.nearbyLayout.setBackgroundResource(R.drawable.button_bottom_bg);
					
			// The progress dialog shown above stays open here; ListFirstPageHandler dismisses it
			// after a reply.
			ListActivity.requestRefresh(this.listActivity);
		}
	}

}
