/*
 * Opens the screen for a tapped personal-center row, where each items entry is a HashMap holding
 * the Class to start under activityName. The row id, cast to int, indexes items, so adapter ids
 * must match list positions.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

public final class PersonalCenterItemClickListener implements AdapterView.OnItemClickListener {
	final PersonalCenterActivity activity;
	List items;
	
	public PersonalCenterItemClickListener(PersonalCenterActivity activity, List items){
		this.activity = activity;
		this.items= items;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
		Intent intent = new Intent();
		HashMap item = (HashMap) items.get((int)id);
		intent.setClass(activity, (Class<?>)item.get("activityName"));
		activity.startActivity(intent);
	}
}
