/*
 * Applies a shared list setup to an XRecyclerView, switching on pull-to-refresh and load-more. The
 * linear variant also installs a vertical LinearLayoutManager built from the view's own context.
 */
package com.android.baseline.util;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 列表的通用设置：开启下拉刷新和加载更多
 */
public class XRecyclerViewUtil {

    public static void setRecyclerView(XRecyclerView recyclerView) {
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
    }

    /**
     * 同时设置为纵向线性列表
     */
    public static void setRecyclerViewWithLinear(XRecyclerView recyclerView) {
        setRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }
}
