/*
 * Two callbacks: one asks for a refresh, the other for more items.
 */
package com.obveren.myutils.tool.pulltorefresh;

/**
 * 下拉刷新 / 上拉加载回调, 在主线程调用
 */
public interface PullToRefreshListener {
    void onRefresh();

    void onLoadMore();
}
