package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solvidor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a load-more page response; every branch, including parse failure, ends with refreshList()
 * so loading state is reset.
 */
final class MyReleaseLoadMoreHandler extends Handler {
	final MyReleaseActivity activity;

	private MyReleaseLoadMoreHandler(MyReleaseActivity activity){
		this.activity = activity;
	}

	MyReleaseLoadMoreHandler(MyReleaseActivity activity, byte b) {
		this(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d("LoadMoreHandler", "handleMessage......");
		super.handleMessage(msg);
		msg.getData();
		
		try {
			JSONObject jsonObject= new JSONObject(msg.obj.toString());
			if (jsonObject.getString("success").equals("0")) {
				Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				MyReleaseActivity.refreshList(activity);
			} else if (jsonObject.getString("success").equals("1")) {
				// Page and total are stored before addReleaseItems so it sees the counts of the page
				// just received.
				activity.page = jsonObject.getInt("page");
				activity.totalCount = jsonObject.getInt("total");
				// "data" is read as a string and parsed again as an array, so the server may send
				// it as a JSON string.
				JSONArray data = new JSONArray(jsonObject.getString("data"));
				MyReleaseActivity.addReleaseItems(activity, data);
				MyReleaseActivity.refreshList(activity);
			} else {
				Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
				MyReleaseActivity.refreshList(activity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
			MyReleaseActivity.refreshList(activity);
		}

	}
}
