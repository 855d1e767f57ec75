/*
 * Switches the profile screen between viewing and editing, using the edit button's label as the
 * state: while it shows the edit text, a click starts editing; otherwise it finishes editing.
 */
package com.solvidor.activity;

import android.view.View;

import com.solvidor.R;

/**
 * 编辑用户信息
 */
final class EditInfoClickListener implements View.OnClickListener {

	final MyInfoActivity activity;
	
	EditInfoClickListener(MyInfoActivity activity
			) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.resources.getText(R.string.edit).equals(activity.editButton.getText())) {
			MyInfoActivity.startEditing(activity);
		} else {
			MyInfoActivity.finishEditing(activity);
		}
	}
}
