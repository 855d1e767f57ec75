/*
 * Opens InfoActivity for a tapped row, passing that row's releaseId.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

	final ListActivity listActivity;
	ListItemClickListener(ListActivity la){
		this.listActivity = la;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The row is looked up by the id cast to int, not by position, so adapter ids must equal
		// indexes into items.
		intent.putExtra("releaseId", listActivity.items.get((int)id).get("releaseId").toString());
		intent.setClass(listActivity, InfoActivity.class);
		listActivity.startActivity(intent);
	}

}
