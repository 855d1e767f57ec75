/*
 * Mirrors the select-all box onto the favorites adapter: checking it checks every row, unchecking
 * it clears all checks, and the list is redrawn either way.
 */
package com.solvidor.activity;

import android.widget.CompoundButton;

/**
 * 全选事件处理
 */
final class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final MyFavActivity activity;
	
	SelectAllCheckedListener(MyFavActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.favAdapter.checkAll();
		} else {
			activity.favAdapter.clearChecked();
		}
		activity.favAdapter.notifyDataSetChanged();
	}

}
