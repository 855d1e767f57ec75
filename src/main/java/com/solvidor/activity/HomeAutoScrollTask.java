/*
 * Advances the shared banner index by one, wrapping at the ad count (with three ads, index 2
 * becomes 0), then posts an empty message to the banner handler while holding the pager lock.
 */
package com.solvidor.activity;

/**
 * 自动滑动
 */
final class HomeAutoScrollTask implements Runnable {
	final HomeActivity activity;
	
	private HomeAutoScrollTask(HomeActivity activity) {
		this.activity = activity;
	}

	HomeAutoScrollTask(HomeActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void run() {
		synchronized (HomeActivity.bannerPager) {
			HomeActivity.bannerIndex = (HomeActivity.bannerIndex + 1)
					% this.activity.topAds.size();
			HomeActivity.bannerHandler.obtainMessage().sendToTarget();
		}
	}
}
