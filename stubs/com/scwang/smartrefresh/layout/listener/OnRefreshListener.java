package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshListener: called when the user pulled to refresh
 * (or autoRefresh ran).
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
