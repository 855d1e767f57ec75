/*
 * Fills ProvinceListActivity's list from a response whose road key holds the province array; no
 * success flag is read. The array goes through addProvinceItems into activity.items, a fresh
 * ProvinceListAdapter wraps those items, pull-to-refresh is switched off and the adapter is
 * attached. A missing road key or a JSONException shows the system_exception text, and the
 * progress dialog is dismissed after all three cases.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.adapter.ProvinceListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProvinceListHandler extends Handler {
	final ProvinceListActivity activity;

	private ProvinceListHandler(ProvinceListActivity activity) {
		this.activity = activity;
	}

	ProvinceListHandler(ProvinceListActivity activity, byte b) {
		this(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d("RecommendHandler", "handleMessage......");
		super.handleMessage(msg);
		
		try {
			JSONObject jsonObject= new JSONObject(msg.obj.toString());
			if (jsonObject.has("road")) {
				JSONArray data = new JSONArray(jsonObject.getString("road"));
				ProvinceListActivity.addProvinceItems(activity, data);
    			activity.adapter = new ProvinceListAdapter(activity, activity.items);
				activity.pullDownListView.setPullEnabled(false);
				activity.listView.setAdapter(activity.adapter);
			} else {
				Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
		}
		activity.progressDialog.dismiss();
	}
}
