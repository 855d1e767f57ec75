/*
 * Handles a city-list JSON response in msg.obj. A "road" array is appended through
 * CityListActivity.addCities, a new ProvinceListAdapter is built over the whole cityList,
 * pull-down loading stops, and the list gets the adapter. A missing "road" key or a JSONException
 * shows the system-exception toast.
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

final class CityListHandler extends Handler {
    final CityListActivity activity;

    private CityListHandler(CityListActivity l) {
        this.activity = l;
    }

    CityListHandler(CityListActivity l, byte b) {
        this(l);
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.d("RecommendHandler", "handleMessage......");
        super.handleMessage(msg);
        try {
            // msg.obj must be non-null, because a null would throw NullPointerException, which the
            // JSONException catch does not handle.
            JSONObject json = new JSONObject(msg.obj.toString());
            if (json.has("road")) {
                JSONArray array = new JSONArray(json.getString("road"));
                CityListActivity.addCities(this.activity, array);
                // The adapter is rebuilt over the full list after each append, not only the new
                // rows.
                activity.cityAdapter = new ProvinceListAdapter(activity, activity.cityList);
                activity.pullDownListView.stopLoading();
                activity.cityListView.setAdapter(activity.cityAdapter);
            } else {
                Toast.makeText(this.activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
        }
        // Runs after both the success and the error paths.
        activity.progressDialog.dismiss();
    }
}
