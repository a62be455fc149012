/*
 * Adds pull-to-refresh and load-more to a scroll view. The refresh callback registered in
 * setOnRefreshListener resets the no-more flag and the footer before calling onRefresh. Scrolling
 * to the bottom sets loading, shows the loading footer and calls onLoadMore once. The caller must
 * then call loadMoreComplete or loadMoreFull; until it does, no further load is triggered.
 */
package com.android.baseline.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.baseline.widget.MScrollView;

/**
 * 下拉刷新、滚动到底部加载更多的滚动视图；头部和底部视图放在内容中
 */
public class RefreshScrollView extends MScrollView {
    private FootLoadMoreView loadMoreView;
    private OnRefreshListener onRefreshListener;
    /**
     * loading blocks repeated load-more calls until the caller finishes, and full blocks them
     * until the next refresh.
     */
    private boolean loading;
    private boolean full;

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public RefreshScrollView(Context context) {
        super(context);
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshView(HeadRefreshView refreshView) {
        setHeadView(refreshView);
    }

    public void setLoadMoreView(FootLoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setContentView(View contentView) {
        setmChildView(contentView);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        this.onRefreshListener = listener;
        setOnScrollRefreshListener(() -> {
            full = false;
            setFootState(FootLoadMoreView.STATE_NORMAL);
            listener.onRefresh();
        });
    }

    /**
     * 不需要下拉，直接进入刷新
     */
    public void autoRefresh() {
        startRefresh();
    }

    public void loadMoreComplete() {
        loading = false;
        setFootState(FootLoadMoreView.STATE_NORMAL);
    }

    public void loadMoreFull() {
        loading = false;
        full = true;
        setFootState(FootLoadMoreView.STATE_FULL);
    }

    private void setFootState(int state) {
        if (loadMoreView != null) {
            loadMoreView.setState(state);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 刷新中不加载更多：刷新时列表清空，滚动位置随之收回到底部
        if (loading || full || onRefreshListener == null || getChildCount() == 0
                || headView != null && headView.getState() == HeadRefreshView.STATE_REFRESHING) {
            return;
        }
        // Measures the content's bottom minus the viewport's bottom. For example, a child bottom
        // of 2000, a height of 800 and a scroll of 1200 give 0, so reaching the end fires a load.
        if (getChildAt(0).getBottom() - (getHeight() + t) <= 0) {
            loading = true;
            setFootState(FootLoadMoreView.STATE_LOADING);
            onRefreshListener.onLoadMore();
        }
    }
}
