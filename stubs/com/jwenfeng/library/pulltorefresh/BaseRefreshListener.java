package com.jwenfeng.library.pulltorefresh;

/**
 * Stand-in for PullToRefreshLayout's BaseRefreshListener: a pull down asks to refresh, a pull up
 * (when loading more is on) to load more.
 */
public interface BaseRefreshListener {

    void refresh();

    void loadMore();
}
