// Stand-in for the Baidu location SDK, used for runs and tests.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands on Android's last known fix (GPS and network providers) to the registered listeners, on
 * the main thread, when started and on each requestLocation. Without a fix nothing is delivered.
 * Coordinates are given as the provider has them (the coordinate type is not converted).
 */
public class LocationClient {
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) return;
			Location fix = lastKnownFix();
			if (fix == null) return;
			BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		mainHandler.post(deliver);
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) return 1;
		mainHandler.post(deliver);
		return 0;
	}

	/**
	 * Reads only Android's cached fix, whereas the Baidu client works out a fresh position itself,
	 * so a device with no cached fix gets no callback.
	 */
	private Location lastKnownFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) return null;
		String[] providers;
		if (!option.openGps) {
			providers = new String[] { LocationManager.NETWORK_PROVIDER };
		} else if (option.priority == LocationClientOption.GpsFirst) {
			providers = new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		} else {
			providers = new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
		}
		for (String provider : providers) {
			try {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null) return fix;
			} catch (SecurityException e) {
				// no location permission: no fix from this provider
			} catch (IllegalArgumentException e) {
				// the device lacks this provider
			}
		}
		return null;
	}
}
