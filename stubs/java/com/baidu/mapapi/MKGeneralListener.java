// Stand-in for the Baidu map SDK, used for runs and tests.
package com.baidu.mapapi;

/** Told of network trouble (onGetNetworkState) and of the key check (onGetPermissionState). */
public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
