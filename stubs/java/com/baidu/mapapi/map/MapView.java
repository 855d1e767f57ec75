// Stand-in for the Baidu map SDK, used for runs and tests.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain view standing for the map: it draws no tiles, holds its controller and shows the views
 * added to it (such as a popup) like any FrameLayout.
 */
public class MapView extends FrameLayout {
	private final MapController controller = new MapController();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * This is empty here, whereas the Baidu map shows zoom buttons when it is on.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void destroy() {
		removeAllViews();
	}
}
