/*
 * Processes the delete response on the handler's thread and dismisses the loading dialog first.
 * For success "0" or "1" it toasts the server's msg. On "1" it also removes each row whose
 * favoriteId is in selectedIds from favItems, clears the adapter's checks and redraws the list.
 * Any other success value, or a JSON parse error, toasts the system_exception text and leaves the
 * list unchanged.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solvidor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 删除收藏记录后更新列表内容
 */
final class DeleteFavHandler extends Handler {

	final MyFavActivity activity;
	
	DeleteFavHandler(MyFavActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Matching maps are collected first and removed with removeAll afterwards, so favItems is not
	 * modified while the for-each walks it.
	 */
	private final void deleteMap() {
		List<Map<String, Object>> deleted = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> map : (List<Map<String, Object>>) activity.favItems) {
			if (activity.selectedIds.contains(map.get("favoriteId").toString())) {
				deleted.add(map);
			}
			// The scan stops early only once every item has been collected, which happens only
			// when all rows were selected.
			if (deleted.size() == activity.favItems.size()) {
				break;
			}
		}
		activity.favItems.removeAll(deleted);
		// Checked states are indexed by row position (see FavDeleteClickListener), and those
		// positions shift after removal, so the old checks are cleared.
		activity.favAdapter.clearChecked();
		activity.favAdapter.notifyDataSetChanged();
	}

	@Override
	public final void handleMessage(Message msg) {
		String res = null;
		Log.d("LoadMoreHandler", "handleMessage......");
		super.handleMessage(msg);
		activity.loadingDialog.dismiss();
		try {
			final JSONObject obj = new JSONObject(msg.obj.toString());
			if (obj.getString("success").equals("0")) {
				res = obj.getString("msg");
				Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
			} else if (obj.getString("success").equals("1")) {
				res = obj.getString("msg");
				Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
				deleteMap();
			} else {
				Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
		}
	}

}
