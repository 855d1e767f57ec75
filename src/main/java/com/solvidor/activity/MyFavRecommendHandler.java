/*
 * Applies a first-page response to the favorites list. On success "1" it stores page and total,
 * appends the data items through addFavItems and shows the first page. On "0" the server's msg,
 * and on other values or a JSON error the system_exception text, is toasted and set as the list's
 * empty view. The loading dialog is dismissed after the try, so this happens for every branch and
 * for the catch.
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

/*
 * 刷新或加载数据后更新列表内容
 */
final class MyFavRecommendHandler extends Handler {

	final MyFavActivity activity;
	
	MyFavRecommendHandler(MyFavActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String res = null;
		Log.d("RecommendHandler", "handleMessage......");
		super.handleMessage(msg);
		try {
			final JSONObject obj = new JSONObject(msg.obj.toString());
			if (obj.getString("success").equals("0")) {
				res = obj.getString("msg");
				Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
				// The empty view gets the text, is made visible and is attached to pullList, so
				// the message appears with the list and not only as a toast.
				activity.emptyView.setText(res);
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.pullList.setEmptyView(activity.emptyView);
				// Every branch calls showFirstPage so the pull-to-refresh indicator always stops.
				MyFavActivity.showFirstPage(activity);
			} else if (obj.getString("success").equals("1")) {
				activity.pageIndex = obj.getInt("page");
				activity.totalCount = obj.getInt("total");
				// The array is parsed from the string field data; pageIndex and totalCount were
				// set just above from the same response.
				final JSONArray array = new JSONArray(obj.getString("data"));
				MyFavActivity.addFavItems(activity, array);
				MyFavActivity.showFirstPage(activity);
			} else {
				Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
				activity.emptyView.setText(R.string.system_exception);
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.pullList.setEmptyView(activity.emptyView);
				MyFavActivity.showFirstPage(activity);
			}
		} catch (JSONException e) {
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
			activity.emptyView.setText(R.string.system_exception);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.pullList.setEmptyView(activity.emptyView);
			MyFavActivity.showFirstPage(activity);
		}
		activity.loadingDialog.dismiss();
	}
}
