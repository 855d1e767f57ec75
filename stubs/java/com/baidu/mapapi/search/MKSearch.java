// Stand-in for the Baidu map SDK, used for runs and tests.
package com.baidu.mapapi.search;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKGeneralListener;

import java.io.IOException;
import java.util.List;

/**
 * Address search through Android's Geocoder, asked off the main thread; the listener answers on
 * the main thread.
 */
public class MKSearch {
	/** No point was found for the address. */
	public static final int ERROR_RESULT_NOT_FOUND = 100;
	/** The geocoder could not be reached. */
	public static final int ERROR_NETWORK_CONNECT = 2;

	private BMapManager manager;
	private MKSearchListener listener;
	private Geocoder geocoder;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		this.geocoder = manager.getGeocoder();
		return true;
	}

	public int geocode(final String address, final String city) {
		// The city is only put in front of the query text, whereas Baidu's geocode uses it to
		// limit the search to that city.
		final String name = (city == null ? "" : city) + address;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= 33) {
					geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
						@Override
						public void onGeocode(List<Address> addresses) {
							answer(addresses, 0);
						}

						@Override
						public void onError(String errorMessage) {
							answer(null, ERROR_NETWORK_CONNECT);
						}
					});
				} else {
					try {
						answer(geocoder.getFromLocationName(name, 1), 0);
					} catch (IOException e) {
						answer(null, ERROR_NETWORK_CONNECT);
					}
				}
			}
		}).start();
		return 0;
	}

	private void answer(final List<Address> addresses, final int error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (error == ERROR_NETWORK_CONNECT) {
					MKGeneralListener general = manager.getGeneralListener();
					if (general != null) general.onGetNetworkState(ERROR_NETWORK_CONNECT);
				}
				if (addresses == null || addresses.isEmpty()) {
					listener.onGetAddrResult(null, error != 0 ? error : ERROR_RESULT_NOT_FOUND);
					return;
				}
				Address found = addresses.get(0);
				MKAddrInfo info = new MKAddrInfo();
				info.geoPt = new GeoPoint((int) (found.getLatitude() * 1E6), (int) (found.getLongitude() * 1E6));
				listener.onGetAddrResult(info, 0);
			}
		});
	}
}
