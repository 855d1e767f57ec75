/*
 * Scrolls picScrollView to its right edge, at content width minus viewport width, e.g. 900 − 600 =
 * 300. If the content fits, the difference is 0 or less and nothing scrolls.
 */
package com.solvidor.activity;

final class ScrollToEndRunnable implements Runnable {
	final ReleaseActivity activity;

	ScrollToEndRunnable(ReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int i = this.activity.picLayout.getMeasuredWidth()
				- this.activity.picScrollView.getWidth();
		if (i > 0)
			this.activity.picScrollView.scrollTo(i, 0);
	}
}
