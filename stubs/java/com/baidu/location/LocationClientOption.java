// Stand-in for the Baidu location SDK, used for runs and tests.
package com.baidu.location;

/** Settings of a LocationClient: whether GPS may be used, and which provider is asked first. */
public class LocationClientOption {
	public static final int GpsFirst = 1;

	boolean openGps;
	int priority;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * The type is ignored here, unlike the Baidu SDK, which converts each fix to the type set.
	 */
	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
	}
}
