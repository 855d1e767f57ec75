// Stand-in for the Baidu map SDK, used for runs and tests.
package com.baidu.mapapi;

/** A point in microdegrees (degrees times 1E6). */
public class GeoPoint {
	/**
	 * There are no getters here, unlike the Baidu GeoPoint's getLatitudeE6 and getLongitudeE6.
	 */
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
