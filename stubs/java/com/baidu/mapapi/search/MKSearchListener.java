// Stand-in for the Baidu map SDK, used for runs and tests.
package com.baidu.mapapi.search;

/** Answer of MKSearch.geocode, on the main thread: iError 0 with the result, else null. */
public interface MKSearchListener {
	/**
	 * This has only the geocode answer, whereas the Baidu interface also has POI and route
	 * callbacks.
	 */
	void onGetAddrResult(MKAddrInfo result, int iError);
}
