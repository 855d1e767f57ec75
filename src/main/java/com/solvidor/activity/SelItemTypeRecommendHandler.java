/*
 * Handles the item-type list reply. On success it adds the rows to results and binds a new
 * TypeAdapter to the list; on failure it only shows a toast. The progress dialog is dismissed
 * after every branch and after the catch.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.adapter.TypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SelItemTypeRecommendHandler extends Handler {
	final SelItemTypeActivity activity;

	private SelItemTypeRecommendHandler(SelItemTypeActivity activity) {
		this.activity = activity;
	}

	SelItemTypeRecommendHandler(SelItemTypeActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		Log.d("RecommendHandler", "handleMessage......");
		super.handleMessage(message);
		try {
			JSONObject result = new JSONObject(message.obj.toString());
			if (result.getString("success").equals("0")) {
				Toast.makeText(activity, result.getString("msg"), Toast.LENGTH_SHORT).show();
			} else if (result.getString("success").equals("1")) {
				// data is read as a string and reparsed, so it may be an array or a string holding
				// one.
				JSONArray data = new JSONArray(result.getString("data"));
				SelItemTypeActivity.addResults(activity, data);
				// A new adapter is built over results on each success, and pull is switched off
				// before binding.
				activity.itemAdapter = new TypeAdapter(activity, activity.results);
				activity.pullList.setPullEnabled(false);
				activity.listView.setAdapter(activity.itemAdapter);
			} else {
				Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
		}
		activity.progressDialog.dismiss();
	}

}
