/*
 * A vertical layout holding one ListView and a "load more" footer, which is attached only while
 * setHasMore(true) is in force. Tapping the footer, or scrolling until the last item shows, asks
 * the ListRefreshCallback for the next page. The owner must call stopLoading once that page
 * arrives, or no further page is requested.
 */
package com.solvidor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带“加载更多”底栏的列表：还有数据时显示底栏，滑到底部或点击底栏时加载下一页
 */
public class PullDownListView extends LinearLayout implements AbsListView.OnScrollListener, View.OnClickListener {
	/** 列表 */
	public ListView listView;
	/** 加载更多底栏 */
	private TextView footerView;
	private ListRefreshCallback refreshCallback;
	/**
	 * Mirrors whether footerView is attached to the list; setHasMore compares against it so the
	 * footer is never added or removed twice.
	 */
	private boolean hasMore = false;
	/**
	 * True from a request until stopLoading; onScroll fires many times while the end stays in
	 * view, and this keeps those calls to one request.
	 */
	private boolean loading = false;

	public PullDownListView(Context context) {
		this(context, null);
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		listView = new ListView(context);
		listView.setOnScrollListener(this);
		addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 24, 0, 24);
		footerView.setTextColor(0xff666666);
		footerView.setText("加载更多");
		footerView.setOnClickListener(this);
	}

	public void setRefreshCallback(ListRefreshCallback callback) {
		this.refreshCallback = callback;
	}

	/**
	 * 本次加载结束
	 */
	public void stopLoading() {
		loading = false;
		footerView.setText("加载更多");
	}

	/**
	 * 是否还有下一页：有则显示加载更多底栏
	 */
	public void setHasMore(boolean more) {
		if (more && !hasMore) {
			// Passing false makes the footer unselectable as a list row; taps reach it through the
			// click listener set in the constructor.
			listView.addFooterView(footerView, null, false);
		} else if (!more && hasMore) {
			listView.removeFooterView(footerView);
		}
		hasMore = more;
	}

	/**
	 * 关闭时收起加载更多，直到再次有下一页
	 */
	public void setPullEnabled(boolean enabled) {
		// Enabling does nothing here; the footer comes back only through setHasMore(true).
		if (!enabled) {
			setHasMore(false);
		}
	}

	public void setEmptyView(View view) {
		listView.setEmptyView(view);
	}

	public void addFooterView(View view) {
		// 已在布局中的视图直接显示，不能再作为底栏
		if (view.getParent() == null) {
			listView.addFooterView(view, null, false);
		}
	}

	private void loadNextPage() {
		if (hasMore && !loading && refreshCallback != null) {
			loading = true;
			footerView.setText("正在加载…");
			refreshCallback.loadNextPage();
		}
	}

	@Override
	public void onClick(View v) {
		loadNextPage();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first visible 8, 3 visible, 11 items counting the footer gives 11 >= 11, so the
		// end is shown. The visibleItemCount check skips layouts with nothing visible, where 0 + 0
		// >= 0 would hold.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadNextPage();
		}
	}
}
