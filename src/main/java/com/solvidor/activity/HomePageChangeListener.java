/*
 * Keeps the home banner's indicator dots and the shared bannerIndex in step with the ViewPager:
 * each selection unfocuses the previous page's dot and focuses the new one.
 */
package com.solvidor.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvidor.R;

/**
 * 处理滑页
 */
final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeActivity activity;
	/**
	 * Last selected page, starting at 0 to match the initial page, so the next selection knows
	 * which dot to reset.
	 */
	private int currentPage;
	
	private HomePageChangeListener(HomeActivity activity) {
		this.activity = activity;
		currentPage = 0;
	}

	HomePageChangeListener(HomeActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// 修改当前页面index
		HomeActivity.bannerIndex = position;
		((View) activity.adDots.get(currentPage))
				.setBackgroundResource(R.drawable.page_indicator_unfocused);
		((View) activity.adDots.get(position))
				.setBackgroundResource(R.drawable.page_indicator_focused);
		// Updated only after both dots change, because the unfocus step above needs the old value.
		currentPage = position;
	}
}
