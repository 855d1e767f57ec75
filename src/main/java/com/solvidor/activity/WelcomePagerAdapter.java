/*
 * Serves the welcome pages held in activity.pages to a ViewPager. It adds a page's view when the
 * page is created and removes it by position when the page is destroyed.
 */
package com.solvidor.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class WelcomePagerAdapter extends PagerAdapter {
	final WelcomeActivity activity;

	private WelcomePagerAdapter(WelcomeActivity activity) {
		this.activity = activity;
	}

	WelcomePagerAdapter(WelcomeActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.pages.get(position));
	}

	@Override
	public final void finishUpdate(View container) {}

	@Override
	public final int getCount() {
		// The count follows pages.size(), so an empty pages list gives a pager with no pages.
		return activity.pages.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(activity.pages.get(position));
		// The page view itself is returned as the key, which is why isViewFromObject can compare
		// by identity.
		return activity.pages.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {}

	@Override
	public final Parcelable saveState() {
		// Returning null saves no pager state, matching the empty restoreState.
		return null;
	}

	@Override
	public final void startUpdate(View container) {}

}
