/*
 * Toggles the favorites list in and out of edit mode, using the edit button's label as the state;
 * the edit label means not editing. Entering edit mode shows the bottom bar and relabels the
 * button as done. Leaving clears all checks and the select-all box, hides the bar, restores the
 * edit label and redraws the list.
 */
package com.solvidor.activity;

import android.view.View;

import com.solvidor.R;

/**
 * 我的收藏列表编辑按钮 
 */
final class FavEditClickListener implements View.OnClickListener {

	final MyFavActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	FavEditClickListener(MyFavActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.resources.getText(R.string.edit).equals(activity.editButton.getText())) {
			activity.bottomBar.setVisibility(View.VISIBLE);
			activity.favAdapter.setEditMode(true);
			activity.editButton.setText(activity.resources.getText(R.string.done));
			activity.favAdapter.notifyDataSetChanged();
		} else {
			activity.favAdapter.clearChecked();
			activity.selectAllBox.setChecked(false);
			activity.selectAllBox.setText(activity.resources.getText(R.string.select_all));
			activity.bottomBar.setVisibility(View.GONE);
			activity.favAdapter.setEditMode(false);
			activity.editButton.setText(activity.resources.getText(R.string.edit));
			activity.favAdapter.notifyDataSetChanged();
		}
	}

}
