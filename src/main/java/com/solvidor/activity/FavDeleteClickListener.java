/*
 * Starts deleting favorites. It rebuilds selectedIds from the favoriteId of each checked row and
 * toasts a warning when nothing is checked. Otherwise it opens a confirmation dialog whose buttons
 * go to DeleteConfirmClickListener and DeleteCancelClickListener, and the confirm listener reads
 * the ids stored here.
 */
package com.solvidor.activity;

import android.view.View;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.component.MessageDialog;

import java.util.HashMap;

/**
 * 点击删除按钮后处理
 */
final class FavDeleteClickListener implements View.OnClickListener {

	final MyFavActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	FavDeleteClickListener(MyFavActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Cleared first so that ids from an earlier, cancelled attempt do not carry over.
		activity.selectedIds.clear();
		for (int i = 0; i < activity.favItems.size(); i++) {
			// Checked states are indexed by position in favItems, so index i ties a check to item
			// i.
			if (activity.favAdapter.getCheckedStates().get(i)) {
				final HashMap<String, Object> item = (HashMap<String, Object>) activity.favItems.get(i);
				activity.selectedIds.add(item.get("favoriteId").toString());
			}
		}
		if (activity.selectedIds.isEmpty()) {
			Toast.makeText(activity, "请选择要删除的记录", Toast.LENGTH_SHORT).show();
		} else {
			final MessageDialog dialog = new MessageDialog(activity);
			dialog.show();
			dialog.setTitle(activity.resources.getText(R.string.information));
			dialog.setMessage(activity.resources.getText(R.string.del_info));
			dialog.setPositiveButton(activity.resources.getText(R.string.ok), new DeleteConfirmClickListener(this, dialog));
			dialog.setNegativeButton(activity.resources.getText(R.string.cancel), new DeleteCancelClickListener(this, dialog));
		}
	}

}
