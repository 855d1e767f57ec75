// Stand-in for the Baidu map SDK, used for runs and tests.
package com.baidu.mapapi.map;

import com.baidu.mapapi.GeoPoint;

/** Keeps the zoom level and the centre of its MapView (the stand-in map draws no tiles). */
public class MapController {
	private int zoom;
	private GeoPoint center;

	MapController() {
	}

	public void setZoom(int zoomLevel) {
		zoom = zoomLevel;
	}

	/**
	 * This only stores the point, whereas the Baidu controller moves the map to it.
	 */
	public void animateTo(GeoPoint point) {
		center = point;
	}
}
