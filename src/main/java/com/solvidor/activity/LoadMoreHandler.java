/*
 * Applies a load-more response to the favorites list. For success "1" it stores the page and
 * total, appends the data array through addFavItems and refreshes the list. "0" toasts the
 * server's msg, and other values or a JSON error toast the system_exception text. msg.obj must be
 * the JSON text from LoadMoreCallback.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solvidor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 刷新或加载数据后更新列表内容
 */
final class LoadMoreHandler extends Handler {

	final MyFavActivity activity;
	
	LoadMoreHandler(MyFavActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String res = null;
		Log.d("LoadMoreHandler", "handleMessage......");
		super.handleMessage(msg);
		msg.getData();
		try {
			final JSONObject obj = new JSONObject(msg.obj.toString());
			if (obj.getString("success").equals("0")) {
				res = obj.getString("msg");
				Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
				// refreshList is called on every branch, including the catch, so the load-more
				// state always ends.
				MyFavActivity.refreshList(activity);
			} else if (obj.getString("success").equals("1")) {
				// page and total replace the activity's paging values with the server's, taken
				// from the same response as the appended items.
				activity.pageIndex = obj.getInt("page");
				activity.totalCount = obj.getInt("total");
				// data arrives as a string field and is parsed again into a JSONArray before its
				// elements go to addFavItems.
				final JSONArray array = new JSONArray(obj.getString("data"));
				MyFavActivity.addFavItems(activity, array);
				MyFavActivity.refreshList(activity);
			} else {
				Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
				MyFavActivity.refreshList(activity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
			MyFavActivity.refreshList(activity);
		}
	}

}
