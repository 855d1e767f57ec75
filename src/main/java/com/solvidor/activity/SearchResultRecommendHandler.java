/*
 * Handles the first reply for SearchResultActivity. On success it adds the rows and shows them; on
 * failure it puts a message in noDataView and sets that view as the list's empty view. The
 * progress dialog is dismissed after every branch and the catch.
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

final class SearchResultRecommendHandler extends Handler {
	final SearchResultActivity activity;

	private SearchResultRecommendHandler(SearchResultActivity activity) {
		this.activity = activity;
	}

	SearchResultRecommendHandler(SearchResultActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		Log.d("RecommendHandler", "handleMessage......");
		super.handleMessage(message);
		try {
			JSONObject result = new JSONObject(message.obj.toString());
			// A success of "0" carries a server msg, shown both as a toast and as the empty-view
			// text.
			if (result.getString("success").equals("0")) {
				Toast.makeText(activity, result.getString("msg"), Toast.LENGTH_SHORT).show();
				activity.noDataView.setText(result.getString("msg"));
				activity.noDataView.setVisibility(View.VISIBLE);
				activity.pullList.setEmptyView(activity.noDataView);
				SearchResultActivity.showResults(activity);
			} else if (result.getString("success").equals("1")) {
				// Example: page 1 and total 12 set pageIndex and totalCount. data is read as a
				// string and reparsed, so it may be an array or a string holding one.
				activity.pageIndex = result.getInt("page");
				activity.totalCount = result.getInt("total");
				JSONArray data = new JSONArray(result.getString("data"));
				SearchResultActivity.addResults(activity, data);
				SearchResultActivity.showResults(activity);
			} else {
				Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
				activity.noDataView.setText(R.string.system_exception);
				activity.noDataView.setVisibility(View.VISIBLE);
				activity.pullList.setEmptyView(activity.noDataView);
				SearchResultActivity.showResults(activity);
			}
		} catch (JSONException e) {
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
			activity.noDataView.setText(R.string.system_exception);
			activity.noDataView.setVisibility(View.VISIBLE);
			activity.pullList.setEmptyView(activity.noDataView);
			SearchResultActivity.showResults(activity);
		}
		// This line runs after every path, so the dialog closes whether the reply succeeded or
		// failed.
		activity.progressDialog.dismiss();
	}

}
