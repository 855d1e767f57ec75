package com.solvidor.activity;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSearchListener;

/**
 * Takes the geocode answer: centres the map on the point and shows popView (the title) there. A
 * failure only toasts. The progress dialog is dismissed either way.
 */
final class AddrSearchListener implements MKSearchListener {

	final LocationActivity activity;

	AddrSearchListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGetAddrResult(MKAddrInfo result, int iError) {
		// Any nonzero error code, a null result or a result without geoPt counts as not found.
		if (iError != 0 || result == null || result.geoPt == null) {
			Toast.makeText(activity, "未找到该地址，定位失败", Toast.LENGTH_LONG).show();
		} else {
			// animateTo puts the point at the map centre, which is why popView is laid out with
			// Gravity.CENTER.
			activity.mapView.getController().animateTo(result.geoPt);
			// 弹出覆盖物显示在地图中心，即该地址处
			activity.mapView.addView(activity.popView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		activity.progressDialog.dismiss();
	}
}
