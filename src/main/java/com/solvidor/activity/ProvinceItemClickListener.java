/*
 * Opens CityListActivity for a tapped province row, passing the row's xzqhID and xzqhName values
 * as string extras. The row id, cast to int, indexes activity.items, and each entry must hold both
 * keys with non-null values.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	final ProvinceListActivity activity;
	
	ProvinceItemClickListener(ProvinceListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
		Intent intent = new Intent();
		HashMap item = (HashMap) activity.items.get((int)id);
		intent.putExtra("xzqhID", item.get("xzqhID").toString());
		intent.putExtra("xzqhName", item.get("xzqhName").toString());
		intent.setClass(activity, CityListActivity.class);
		activity.startActivity(intent);
	}
}
