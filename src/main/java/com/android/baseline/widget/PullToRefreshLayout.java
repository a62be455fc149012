/*
 * Extends jwenfeng's PullToRefreshLayout with its own pull handling, used whenever a
 * HeadRefreshView header is set; otherwise the touch handling and finishRefresh fall through to
 * the library. onInterceptTouchEvent watches drags. A downward drag past the touch slop, with the
 * content at its top, starts a pull. An upward drag at the bottom fires loadMore once per gesture.
 * onTouchEvent then grows the header, slides the content down by the header's visible height, and
 * on release either starts a refresh or collapses. Both listener types are called for refresh and
 * for load more.
 */
package com.android.baseline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

/**
 * 网页的下拉刷新：网页在顶部时继续下拉展开头部，松手超过刷新高度回调refresh；
 * 可加载更多时，网页在底部继续上拉回调loadMore。
 * 同一布局也按jwenfeng的PullToRefreshLayout使用（setHeaderView(View)、BaseRefreshListener），未设setmChildView时以首个内容子视图为准。
 */
public class PullToRefreshLayout extends com.jwenfeng.library.pulltorefresh.PullToRefreshLayout {
    /**
     * Set only by the HeadRefreshView overload. While it is null, the touch paths and
     * finishRefresh use the library's behaviour.
     */
    private HeadRefreshView headerView;
    private WebView childView;
    private MBaseRefreshListener refreshListener;
    private BaseRefreshListener baseRefreshListener;
    /**
     * Mirrors the value passed to the library, so this class's load-more check follows the same
     * setting. Defaults to true.
     */
    private boolean canLoadMore = true;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean pulling;
    private boolean loadMoreFired;

    public interface MBaseRefreshListener {
        void refresh(WebView webView);

        void loadMore();
    }

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(HeadRefreshView headerView) {
        if (this.headerView != null) {
            removeView(this.headerView);
        }
        this.headerView = headerView;
        // Index 0 places the header ahead of the content, starting at zero height.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public void setHeaderView(View header) {
        if (header instanceof HeadRefreshView) {
            setHeaderView((HeadRefreshView) header);
        } else {
            super.setHeaderView(header);
        }
    }

    public void setmChildView(WebView childView) {
        this.childView = childView;
    }

    public void setRefreshListener(MBaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void setRefreshListener(BaseRefreshListener listener) {
        super.setRefreshListener(listener);
        this.baseRefreshListener = listener;
    }

    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        super.setCanLoadMore(canLoadMore);
        this.canLoadMore = canLoadMore;
    }

    /**
     * 刷新结束，收起头部
     */
    @Override
    public void finishRefresh() {
        if (headerView != null) {
            headerView.setState(HeadRefreshView.STATE_PULL);
            showHeader(0);
        } else {
            super.finishRefresh();
        }
    }

    /**
     * 头部展开到height，内容随之下移
     */
    private void showHeader(int height) {
        headerView.setVisibleHeight(height);
        View content = content();
        if (content != null) {
            // The content is translated rather than laid out again, so it moves down by exactly
            // the header's clamped visible height.
            content.setTranslationY(headerView.getVisibleHeight());
        }
    }

    /**
     * A view set through setmChildView wins. Otherwise the first child that is not the header is
     * used.
     */
    private View content() {
        if (childView != null) {
            return childView;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void refresh() {
        if (refreshListener != null) {
            // childView is null here when the content was found by content() and not set through
            // setmChildView.
            refreshListener.refresh(childView);
        }
        if (baseRefreshListener != null) {
            baseRefreshListener.refresh();
        }
    }

    private void loadMore() {
        if (refreshListener != null) {
            refreshListener.loadMore();
        }
        if (baseRefreshListener != null) {
            baseRefreshListener.loadMore();
        }
    }

    private boolean refreshing() {
        return headerView != null && headerView.getState() == HeadRefreshView.STATE_REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (headerView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        View content = content();
        // Without content to test, or while a refresh is running, nothing is intercepted and
        // touches go to the content.
        if (content == null || refreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                pulling = false;
                loadMoreFired = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) returning false means the content is at its top.
                // Intercepting here sends the rest of the gesture to onTouchEvent.
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    pulling = true;
                    // Header growth is measured from this point, so the slop distance is not added
                    // to the header.
                    lastY = ev.getY();
                    return true;
                }
                // Example: with a 24px slop, a drag 30px upward while the content cannot scroll
                // further down fires loadMore. loadMoreFired then blocks repeats until the next
                // ACTION_DOWN.
                if (dy < -touchSlop && canLoadMore && !loadMoreFired && !content.canScrollVertically(1)) {
                    downY = ev.getY();
                    loadMoreFired = true;
                    loadMore();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only gestures intercepted as pulls are handled here. All others keep the library's
        // handling.
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger movement since the last event is added, the same damping as in
                // MScrollView.
                int height = headerView.getVisibleHeight() + (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                showHeader(height);
                headerView.setState(height >= headerView.getRefreshHeight() ? HeadRefreshView.STATE_RELEASE : HeadRefreshView.STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (headerView.getState() == HeadRefreshView.STATE_RELEASE) {
                    // The header stays open at the threshold height until finishRefresh is called.
                    headerView.setState(HeadRefreshView.STATE_REFRESHING);
                    showHeader(headerView.getRefreshHeight());
                    refresh();
                } else {
                    showHeader(0);
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed while a pull is in progress.
                return true;
        }
    }
}
