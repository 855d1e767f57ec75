// Stand-in for the Baidu map SDK, used for runs and tests.
package com.baidu.mapapi.search;

import com.baidu.mapapi.GeoPoint;

/** The answer of a geocode: the point found for the address. */
public class MKAddrInfo {
	public GeoPoint geoPt;
}
