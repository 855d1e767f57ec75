/*
 * Stores the longitude and latitude of each received fix on ListActivity as strings, where
 * LocationWaitTask polls for them.
 */
package com.solvidor.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

final class ListLocationListener implements BDLocationListener {

	final ListActivity listActivity;
	ListLocationListener(ListActivity la) {
		this.listActivity = la;
	}
	
	@Override
	public final void onReceivePoi(BDLocation location) {
		
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		// A null fix leaves both fields as they were, so a pair cleared beforehand stays null and
		// the wait keeps polling.
		if (location == null)
			return ;

		listActivity.longitude = String.valueOf(location.getLongitude());
		listActivity.latitude = String.valueOf(location.getLatitude());
	}

}
