// Stand-in for the Baidu map SDK, used for runs and tests.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Holds the context and the general listener for the map and the address search. The key is not
 * checked: init always succeeds.
 */
public class BMapManager {
	private Context context;
	private MKGeneralListener generalListener;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.generalListener = listener;
		return true;
	}

	public void destroy() {
		generalListener = null;
	}

	/** The context that the address search geocodes with. */
	public Context getContext() {
		return context;
	}

	/** The listener given to init, or null. */
	public MKGeneralListener getGeneralListener() {
		return generalListener;
	}
}
