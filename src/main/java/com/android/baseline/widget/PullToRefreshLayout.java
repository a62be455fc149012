package com.android.baseline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * 网页的下拉刷新：网页在顶部时继续下拉展开头部，松手超过刷新高度回调refresh；
 * 可加载更多时，网页在底部继续上拉回调loadMore。
 */
public class PullToRefreshLayout extends LinearLayout {
    private HeadRefreshView headerView;
    private WebView childView;
    private MBaseRefreshListener refreshListener;
    private boolean canLoadMore = true;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean pulling;

    public interface MBaseRefreshListener {
        void refresh(WebView webView);

        void loadMore();
    }

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(HeadRefreshView headerView) {
        if (this.headerView != null) {
            removeView(this.headerView);
        }
        this.headerView = headerView;
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setmChildView(WebView childView) {
        this.childView = childView;
    }

    public void setRefreshListener(MBaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * 刷新结束，收起头部
     */
    public void finishRefresh() {
        if (headerView != null) {
            headerView.setState(HeadRefreshView.STATE_PULL);
            headerView.setVisibleHeight(0);
        }
    }

    private boolean refreshing() {
        return headerView != null && headerView.getState() == HeadRefreshView.STATE_REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (childView == null || headerView == null || refreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !childView.canScrollVertically(-1)) {
                    pulling = true;
                    lastY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && canLoadMore && !childView.canScrollVertically(1) && refreshListener != null) {
                    downY = ev.getY();
                    refreshListener.loadMore();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int height = headerView.getVisibleHeight() + (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                headerView.setVisibleHeight(height);
                headerView.setState(height >= headerView.getRefreshHeight() ? HeadRefreshView.STATE_RELEASE : HeadRefreshView.STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (headerView.getState() == HeadRefreshView.STATE_RELEASE) {
                    headerView.setState(HeadRefreshView.STATE_REFRESHING);
                    headerView.setVisibleHeight(headerView.getRefreshHeight());
                    if (refreshListener != null) {
                        refreshListener.refresh(childView);
                    }
                } else {
                    headerView.setVisibleHeight(0);
                }
                return true;
            default:
                return true;
        }
    }
}
