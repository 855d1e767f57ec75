/*
 * Pages a fixed list of prebuilt views: instantiateItem adds the view for a position and returns
 * that same view as the page key, isViewFromObject compares by identity, and destroyItem removes
 * it.
 */
package com.solvidor.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 以现成的View为页面的ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * A view has one parent at a time, so each page can only be added while it is not already
	 * attached.
	 */
	private final List<View> pages;

	public ViewPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
