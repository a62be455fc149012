/*
 * A NestedScrollView that adds pull-to-refresh around a HeadRefreshView. dispatchTouchEvent
 * watches each gesture. At scrollY 0, a downward drag grows the header by half the finger distance
 * and switches it between the pull and release states. On lift, the gesture either starts a
 * refresh or collapses the header. While a refresh runs, touches pass straight through until
 * refreshComplete resets the header. onScrollChanged forwards each new scroll offset to the scroll
 * listener.
 */
package com.android.baseline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * 可下拉刷新的滚动视图：顶部继续下拉时展开头部（HeadRefreshView，放在内容的最上方），
 * 超过刷新高度松手即回调onRefresh；滚动时回调onScroll。
 */
public class MScrollView extends NestedScrollView {
    protected HeadRefreshView headView;
    private OnScrollListener onScrollListener;
    private OnScrollRefreshListener onScrollRefreshListener;
    /**
     * Raw Y of the previous event. -1 means no gesture is tracked, which makes the first move's
     * delta 0.
     */
    private float lastY = -1;

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface OnScrollRefreshListener {
        void onRefresh();
    }

    public MScrollView(Context context) {
        super(context);
    }

    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 头部收起，下拉时展开
     */
    public void setHeadView(HeadRefreshView headView) {
        this.headView = headView;
        // Starts the header collapsed. The header needs layout params already, or setVisibleHeight
        // does nothing.
        headView.setVisibleHeight(0);
    }

    /**
     * 内嵌的列表随本视图一起滚动
     */
    public void setmChildView(View childView) {
        // Turning off the child's own nested scrolling leaves the scrolling to this view.
        childView.setNestedScrollingEnabled(false);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnScrollRefreshListener(OnScrollRefreshListener onScrollRefreshListener) {
        this.onScrollRefreshListener = onScrollRefreshListener;
    }

    /**
     * 刷新结束，收起头部
     */
    public void refreshComplete() {
        if (headView != null) {
            headView.setState(HeadRefreshView.STATE_PULL);
            headView.setVisibleHeight(0);
        }
    }

    /**
     * 显示刷新中的头部并回调onRefresh
     */
    protected void startRefresh() {
        if (headView != null) {
            headView.setState(HeadRefreshView.STATE_REFRESHING);
            // Holds the header open at the threshold height while the refresh runs.
            headView.setVisibleHeight(headView.getRefreshHeight());
        }
        if (onScrollRefreshListener != null) {
            onScrollRefreshListener.onRefresh();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no header, or while refreshing, touches go to normal scrolling only.
        if (headView == null || headView.getState() == HeadRefreshView.STATE_REFRESHING) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int visible = headView.getVisibleHeight();
                // Pulling applies only at the top. It also continues while the header is open and
                // the finger moves up, so an upward move shrinks the header before the content
                // scrolls.
                if (getScrollY() == 0 && (dy > 0 || visible > 0)) {
                    // Half the finger distance is added, which makes the pull resist. Example: a
                    // 40px header and a 30px downward move give 55px. If the 60dp threshold is
                    // 180px, the header stays in the pull state.
                    int height = visible + (int) (dy / 2);
                    headView.setVisibleHeight(height);
                    headView.setState(height >= headView.getRefreshHeight() ? HeadRefreshView.STATE_RELEASE : HeadRefreshView.STATE_PULL);
                    // Consuming the move keeps the scroll view from also scrolling while the
                    // header resizes.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // Lifting past the threshold starts a refresh. Any other lift, a cancel included,
                // collapses the header.
                if (headView.getState() == HeadRefreshView.STATE_RELEASE) {
                    startRefresh();
                } else {
                    headView.setVisibleHeight(0);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
