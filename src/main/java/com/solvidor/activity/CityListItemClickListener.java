/*
 * Stores the tapped row's xzqhID and xzqhName in the activity's preferences, then opens
 * HomeActivity.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class CityListItemClickListener implements AdapterView.OnItemClickListener {
	final CityListActivity activity;

	CityListItemClickListener(final CityListActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row id, cast to int, is the index into cityList. Each entry must hold both keys,
		// because toString on a missing value throws a NullPointerException.
		HashMap xzqh = (HashMap) activity.cityList.get((int) id);
		SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putString("xzqhID", xzqh.get("xzqhID").toString());
		editor.putString("xzqhName", xzqh.get("xzqhName").toString());
		editor.commit();
		Intent intent = new Intent();
		intent.setClass(activity, HomeActivity.class);
		activity.startActivity(intent);
	}

}
