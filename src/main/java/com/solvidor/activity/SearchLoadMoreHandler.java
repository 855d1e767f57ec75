/*
 * Handles the JSON reply for a further page of search results on the handler's thread, merging the
 * new rows into SearchActivity and refreshing the list.
 */
package com.solvidor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solvidor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchLoadMoreHandler extends Handler {
	final SearchActivity activity;

	private SearchLoadMoreHandler(SearchActivity activity) {
		this.activity = activity;
	}

	SearchLoadMoreHandler(SearchActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		Log.d("LoadMoreHandler", "handleMessage......");
		super.handleMessage(message);
		Bundle bundle = message.getData();
		try {
			// message.obj must be a JSON object string. A parse error or a missing key throws
			// JSONException, which the catch turns into the system_exception toast.
			JSONObject result = new JSONObject(message.obj.toString());
			// success is read as a string, so a numeric 1 also matches "1". Every branch, and the
			// catch, ends with refreshResults.
			if (result.getString("success").equals("0")) {
				Toast.makeText(activity, result.getString("msg"), Toast.LENGTH_SHORT).show();
				SearchActivity.refreshResults(activity);
			} else if (result.getString("success").equals("1")) {
				// Example: page 3 and total 42 overwrite pageIndex and totalCount before the rows
				// from data are added.
				activity.pageIndex = result.getInt("page");
				activity.totalCount = result.getInt("total");
				JSONArray data = new JSONArray(result.getString("data"));
				SearchActivity.addResults(activity, data);
				SearchActivity.refreshResults(activity);
			} else {
				Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
				SearchActivity.refreshResults(activity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
			SearchActivity.refreshResults(activity);
		}
	}

}
