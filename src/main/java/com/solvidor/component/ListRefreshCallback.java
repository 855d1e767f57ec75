/*
 * The single method returns void, so implementers load and append the next page themselves.
 */
package com.solvidor.component;

/**
 * 列表滑到底部或点击“加载更多”时加载下一页
 */
public interface ListRefreshCallback {
	void loadNextPage();
}
