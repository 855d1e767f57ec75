/*
 * Applies a first-page response to the points list. On success "1" it stores page and total, shows
 * the user's point total, appends the data items and shows the first page. On "0" the server's msg
 * is toasted and set as the list's empty view; other values or a JSON error do the same with the
 * system_exception text. The loading dialog is dismissed after the try, so this happens for every
 * branch and for a JSON error.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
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
final class IntegralRecommendHandler extends Handler {

	final MyIntegralActivity activity;

	IntegralRecommendHandler(MyIntegralActivity activity) {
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
				// The message is toasted and also put in the empty view, which is made visible and
				// attached to pullList.
				activity.emptyView.setText(res);
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.pullList.setEmptyView(activity.emptyView);
				MyIntegralActivity.showFirstPage(activity);
			} else if (obj.getString("success").equals("1")) {
				activity.pageIndex = obj.getInt("page");
				activity.totalCount = obj.getInt("total");
				// integral_count is a format string with one placeholder that String.format fills
				// with the total, and Html.fromHtml lets that resource carry markup. For example,
				// an integralCount of 120 replaces the placeholder with 120.
				final Spanned html = Html.fromHtml(String.format(
						activity.getResources().getString(R.string.integral_count),
						obj.getString("integralCount").toString()));
				activity.integralCountView.setText(html);
				final JSONArray array = new JSONArray(obj.getString("data"));
				MyIntegralActivity.addIntegralItems(activity, array);
				MyIntegralActivity.showFirstPage(activity);
			} else {
				Toast.makeText(activity,
						activity.resources
								.getText(R.string.system_exception),
						Toast.LENGTH_SHORT).show();
				activity.emptyView.setText(R.string.system_exception);
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.pullList.setEmptyView(activity.emptyView);
				MyIntegralActivity.showFirstPage(activity);
			}
		} catch (JSONException e) {
			Toast.makeText(activity,
					activity.resources
							.getText(R.string.system_exception),
					Toast.LENGTH_SHORT).show();
			activity.emptyView.setText(R.string.system_exception);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.pullList.setEmptyView(activity.emptyView);
			// Every branch calls showFirstPage so the refresh indicator always stops.
			MyIntegralActivity.showFirstPage(activity);
		}
		activity.loadingDialog.dismiss();
	}
}
