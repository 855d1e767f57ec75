// Stand-in for the Baidu map SDK, used for runs and tests.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

/**
 * Holds the general listener and the geocoder for the map and the address search. The
 * key is not checked: init always succeeds.
 */
public class BMapManager {
	private MKGeneralListener generalListener;
	private final Geocoder geocoder;

	public BMapManager(Context context) {
		this.geocoder = new Geocoder(context);
	}

	/**
	 * Unlike the Baidu SDK, this never reports the key check through onGetPermissionState.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		this.generalListener = listener;
		return true;
	}

	public void destroy() {
		generalListener = null;
	}

	/**
	 * The Android geocoder that every address search of this manager asks (one for the manager, so
	 * that its answers can be set before a search starts).
	 */
	public Geocoder getGeocoder() {
		return geocoder;
	}

	/** The listener given to init, or null. */
	public MKGeneralListener getGeneralListener() {
		return generalListener;
	}
}
