/*
 * Highlights the page-indicator dot of the selected welcome page and marks every other dot
 * unfocused. Scroll events are ignored.
 */
package com.solvidor.activity;

import android.support.v4.view.ViewPager;

import com.solvidor.R;

final class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
	final WelcomeActivity activity;

	private WelcomePageChangeListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	WelcomePageChangeListener(WelcomeActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public final void onPageSelected(int position) {
		// Example: with three dots and position 1, dots[1] gets the focused drawable and dots[0]
		// and dots[2] get the unfocused one. position must be below dots.length.
		for (int i = 0; i < activity.dots.length; i++) {
			activity.dots[position].setBackgroundResource(R.drawable.page_indicator_focused);
			if (position != i) {
				activity.dots[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}
}
