/*
 * Handles the first page of MyReleaseActivity's list. A success of "1" stores page and total, adds
 * the data array through addReleaseItems and calls showList. A success of "0" puts the server's
 * msg in noDataView; other values and JSON errors put the system_exception text there. In those
 * failure cases noDataView becomes the list's empty view before showList. Unlike the load-more
 * path, this handler also dismisses the progress dialog at the end.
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

final class MyReleaseRecommendHandler extends Handler {
	final MyReleaseActivity activity;

	private MyReleaseRecommendHandler(MyReleaseActivity activity){
		this.activity = activity;
	}

	MyReleaseRecommendHandler(MyReleaseActivity activity, byte b) {
		this(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d("RecommendHandler", "handleMessage......");
		super.handleMessage(msg);
		
		try {
			JSONObject jsonObject= new JSONObject(msg.obj.toString());
			if (jsonObject.getString("success").equals("0")) {
				Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				// The same server message appears both as a toast and as the empty-list text.
				activity.noDataView.setText(jsonObject.getString("msg"));
				activity.noDataView.setVisibility(View.VISIBLE);
				activity.pullDownListView.setEmptyView(activity.noDataView);
				MyReleaseActivity.showList(activity);
			} else if (jsonObject.getString("success").equals("1")) {
				// Same page, total and data handling as the load-more path, but finished with
				// showList().
				activity.page = jsonObject.getInt("page");
				activity.totalCount = jsonObject.getInt("total");
				JSONArray data = new JSONArray(jsonObject.getString("data"));
				MyReleaseActivity.addReleaseItems(activity, data);
				MyReleaseActivity.showList(activity);
			} else {
				Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
				// setText with a resource id shows the same string as the toast above.
				activity.noDataView.setText(R.string.system_exception);
				activity.noDataView.setVisibility(View.VISIBLE);
				activity.pullDownListView.setEmptyView(activity.noDataView);
				MyReleaseActivity.showList(activity);
			}
		} catch (JSONException e) {
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
			activity.noDataView.setText(R.string.system_exception);
			activity.noDataView.setVisibility(View.VISIBLE);
			activity.pullDownListView.setEmptyView(activity.noDataView);
			MyReleaseActivity.showList(activity);
		}
		// Reached after success, server error and JSON failure, so the progress dialog closes in
		// each of these cases.
		activity.progressDialog.dismiss();
	}
}
