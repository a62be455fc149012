/*
 * Load-more detection for an MScrollView. The caller invokes validateScrollStatus on scroll, and
 * once the content's bottom is in view it calls onLoadMoreData. The loading and full flags block
 * further calls until loadMoreComplete, loadMoreFull or resetLoadMore changes them. onRefreshData
 * is not called anywhere in this class.
 */
package com.android.baseline.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * MScrollView的加载更多：滚动到底部时回调onLoadMoreData，加载中或已全部加载时不再回调
 */
public class MScrollViewUtil {
    private MScrollView scrollView;
    private OnRefreshListener listener;
    private boolean loading;
    private boolean full;

    public interface OnRefreshListener {
        void onRefreshData();

        void onLoadMoreData();
    }

    public void setScrollView(MScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * @param view 页面根视图，未设置滚动视图时从中查找
     */
    public void init(View view, OnRefreshListener listener) {
        this.listener = listener;
        if (scrollView == null) {
            // A scroll view set through setScrollView takes precedence over the search.
            scrollView = findScrollView(view);
        }
    }

    /**
     * Depth-first search in child order. Returns the first MScrollView found, or null.
     */
    private MScrollView findScrollView(View view) {
        if (view instanceof MScrollView) {
            return (MScrollView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MScrollView found = findScrollView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 滚动时调用：到达底部则加载更多
     */
    public void validateScrollStatus() {
        if (loading || full || listener == null || scrollView == null || scrollView.getChildCount() == 0) {
            return;
        }
        View content = scrollView.getChildAt(0);
        // Example: content bottom 2000, view height 800 and scrollY 1200 give 0, so the end is
        // reached. With scrollY 1100, 100 remains and nothing happens.
        if (content.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) <= 0) {
            // Set before the callback, so scroll events during the load do not fire it again.
            loading = true;
            listener.onLoadMoreData();
        }
    }

    public void loadMoreComplete() {
        loading = false;
    }

    /**
     * 已全部加载
     */
    public void loadMoreFull() {
        loading = false;
        full = true;
    }

    public void resetLoadMore() {
        loading = false;
        full = false;
    }
}
