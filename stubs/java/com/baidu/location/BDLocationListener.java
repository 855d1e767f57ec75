// Stand-in for the Baidu location SDK, used for runs and tests.
package com.baidu.location;

/** Told of each fix by LocationClient, on the main thread. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	/**
	 * The LocationClient stub never calls this; only onReceiveLocation is delivered.
	 */
	void onReceivePoi(BDLocation poiLocation);
}
