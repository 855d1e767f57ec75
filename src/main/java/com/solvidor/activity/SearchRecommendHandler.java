/*
 * Handles the first search reply. On success it fills results and shows them; on failure it puts a
 * message in noDataView and sets that view as the list's empty view. Whatever the outcome, it then
 * switches from the search layout to the result layout and dismisses the progress dialog.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solvidor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchRecommendHandler extends Handler {
	final SearchActivity activity;

	private SearchRecommendHandler(SearchActivity activity) {
		this.activity = activity;
	}

	SearchRecommendHandler(SearchActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		Log.d("RecommendHandler", "handleMessage......");
		super.handleMessage(message);
		try {
			JSONObject result = new JSONObject(message.obj.toString());
			// A success of "0" carries a server msg, which is used both for the toast and for the
			// empty-view text.
			if (result.getString("success").equals("0")) {
				Toast.makeText(activity, result.getString("msg"), Toast.LENGTH_SHORT).show();
				activity.noDataView.setText(result.getString("msg"));
				activity.noDataView.setVisibility(View.VISIBLE);
				activity.pullList.setEmptyView(activity.noDataView);
				SearchActivity.showResults(activity);
			} else if (result.getString("success").equals("1")) {
				// Example: {"success":"1","page":1,"total":20,"data":[...]} sets pageIndex to 1
				// and totalCount to 20. data is read as a string and reparsed, so it may be an
				// array or a string holding one.
				activity.pageIndex = result.getInt("page");
				activity.totalCount = result.getInt("total");
				JSONArray data = new JSONArray(result.getString("data"));
				SearchActivity.addResults(activity, data);
				SearchActivity.showResults(activity);
			} else {
				Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
				activity.noDataView.setText(R.string.system_exception);
				activity.noDataView.setVisibility(View.VISIBLE);
				activity.pullList.setEmptyView(activity.noDataView);
				SearchActivity.showResults(activity);
			}
		} catch (JSONException e) {
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
			activity.noDataView.setText(R.string.system_exception);
			activity.noDataView.setVisibility(View.VISIBLE);
			activity.pullList.setEmptyView(activity.noDataView);
			SearchActivity.showResults(activity);
		}
		// These lines run after every branch and after the catch, so a parsed or malformed reply
		// always leaves the result layout showing.
		activity.searchLayout.setVisibility(View.GONE);
		activity.resultLayout.setVisibility(View.VISIBLE);
		activity.progressDialog.dismiss();
	}

}
