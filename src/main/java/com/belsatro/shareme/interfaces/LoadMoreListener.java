/*
 * Two callbacks: one to refresh, one when more items are requested.
 */
package com.belsatro.shareme.interfaces;

public interface LoadMoreListener {
	void onRefresh();
	void onLoadMoreRequested();
}
