/*
 * Backs a ViewPager with a list of prebuilt views, where each page object is the view itself:
 * instantiateItem adds it to the pager, destroyItem removes it, and isViewFromObject matches by
 * identity.
 */
package com.solvidor.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager适配器
 */
final class HomePagerAdapter extends PagerAdapter {
	private List pages;

	public HomePagerAdapter(HomeActivity activity, List pages) {
		this.activity = activity;
		this.pages = pages;
	}

	final HomeActivity activity;

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public final void finishUpdate(View container) {
	}

	@Override
	public final int getCount() {
		// A null list counts as zero pages, so the pager shows nothing instead of failing.
		return pages != null ? pages.size() : 0;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position));
		// Returning the view itself is what lets isViewFromObject compare by reference.
		return pages.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public final Parcelable saveState() {
		// No page state is kept, so there is nothing for restoreState to read back.
		return null;
	}

	@Override
	public final void startUpdate(View container) {
	}
}
