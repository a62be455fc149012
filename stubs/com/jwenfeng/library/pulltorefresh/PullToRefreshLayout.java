package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for jwenfeng's PullToRefreshLayout (not served here), written from the app's calls.
 * A layout around its content (its first child) with a header view given as a plain View (the app
 * gives baseline's HeadRefreshView): pulling the content down at its top reveals the header and,
 * released past the header's height, keeps it shown and calls refresh() until finishRefresh();
 * with loading more on, pulling up at the content's end past that height calls loadMore().
 */
public class PullToRefreshLayout extends FrameLayout {

    private final int minDistance;
    private final int touchSlop;
    private View content;
    private View headerView;
    private BaseRefreshListener refreshListener;
    private boolean canLoadMore = true;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        minDistance = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        header.setVisibility(GONE);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
        offset(0);
    }

    private int distance() {
        return headerView != null && headerView.getHeight() > 0 ? headerView.getHeight() : minDistance;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            pulling = (dy > touchSlop && !content.canScrollVertically(-1))
                    || (dy < -touchSlop && canLoadMore && !content.canScrollVertically(1));
            return pulling;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        float dy = (event.getY() - downY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset(canLoadMore ? dy : Math.max(0, dy));
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (dy >= distance() && refreshListener != null) {
                    refreshing = true;
                    offset(distance());
                    refreshListener.refresh();
                } else {
                    offset(0);
                    // In this stub the content springs back to rest before loadMore() runs, and no
                    // footer is ever shown. In jwenfeng's PullToRefreshLayout, a loading footer
                    // stays out until finishLoadMore() is called.
                    if (canLoadMore && -dy >= distance() && refreshListener != null) {
                        refreshListener.loadMore();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                offset(0);
                return true;
            default:
                return true;
        }
    }

    private void offset(float value) {
        if (content != null) {
            content.setTranslationY(value);
        }
        if (headerView != null) {
            headerView.setVisibility(value > 0 ? VISIBLE : GONE);
            headerView.setTranslationY(value - distance());
        }
    }
}
