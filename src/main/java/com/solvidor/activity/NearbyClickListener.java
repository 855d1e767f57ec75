/*
 * Switches ListActivity into nearby mode. It shows the progress dialog, asks the location client
 * for a fresh fix, empties the list and paging state, and marks the nearby tab current. It then
 * starts a LocationWaitTask thread that loads once coordinates arrive. Clicks while already in
 * nearby mode do nothing.
 */
package com.solvidor.activity;

import android.view.View;

import com.solvidor.R;

final class NearbyClickListener implements View.OnClickListener {

	final ListActivity listActivity;
	NearbyClickListener(ListActivity la){
		this.listActivity = la;
	}
	@Override
	public final void onClick(View v) {
		if(!this.listActivity.nearbyMode){
			this.listActivity.progressDialog.show();
			// Coordinates are nulled so LocationWaitTask waits for the new fix instead of reusing
			// old ones.
			this.listActivity.longitude = null;
			this.listActivity.latitude = null;
			// A started client is asked for a new fix and a stopped one is started. A null client
			// gets neither, so the wait ends in the failure message after about ten seconds.
			if (this.listActivity.locationClient != null) {
				if (this.listActivity.locationClient.isStarted()) {
					this.listActivity.locationClient.requestLocation();
				} else {
					this.listActivity.locationClient.start();
				}
			}
			this.listActivity.pageIndex = 0;
			this.listActivity.totalCount = 0;
			this.listActivity.items.clear();
			this.listActivity.pullDownList.setPullEnabled(false);
			this.listActivity.noDataView.setVisibility(View.GONE);
			this.listActivity.adapter.notifyDataSetChanged();
			
			this.listActivity.nearbyMode = true;
			this.listActivity.nearbyLayout.setBackgroundResource(R.drawable.button_bottomcurrent_bg);
			this.listActivity.cityLayout.setBackgroundResource(R.drawable.button_bottom_bg);
			
			// Polling runs on its own thread so the one-second sleeps do not block the UI.
			Thread thread = new Thread(new LocationWaitTask(this));
			thread.start();
		}
	}

}
