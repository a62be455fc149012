/*
 * A horizontal, centred header row that shows a spinner and a grey hint for pull-to-refresh.
 * setState maps the three states to the hint text and shows the spinner only while refreshing. The
 * pulling containers grow or collapse the row through setVisibleHeight, which writes its layout
 * height. getRefreshHeight is the 60dp threshold those containers compare against.
 */
package com.android.baseline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;

/**
 * 下拉刷新的头部：下拉刷新 / 释放立即刷新 / 正在刷新...
 */
public class HeadRefreshView extends LinearLayout {
    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;

    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * -1 matches no state, so the equality check does not skip the constructor's
     * setState(STATE_PULL).
     */
    private int state = -1;

    public HeadRefreshView(Context context) {
        this(context, null);
    }

    public HeadRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(0);
        int size = APKUtil.dip2px(context, 20);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        // Left padding of half the spinner size, 10dp, spaces the text away from the spinner.
        textView.setPadding(size / 2, 0, 0, 0);
        addView(textView);
        setState(STATE_PULL);
    }

    /**
     * 触发刷新需要下拉的高度
     */
    public int getRefreshHeight() {
        return APKUtil.dip2px(getContext(), 60);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Repeated calls with the same state, as on every move event, skip the text and visibility
        // updates.
        if (this.state == state) {
            return;
        }
        this.state = state;
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        // Any value other than REFRESHING or RELEASE shows the pull hint.
        textView.setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_RELEASE ? "释放立即刷新" : "下拉刷新");
    }

    /**
     * 设置头部显示的高度
     */
    public void setVisibleHeight(int height) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view is added to a parent it has no layout params, and the call does nothing.
        if (params == null) {
            return;
        }
        // Negative heights clamp to 0, so dragging back past zero collapses the header.
        params.height = Math.max(height, 0);
        setLayoutParams(params);
    }

    public int getVisibleHeight() {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        // A fixed height is returned as set. MATCH_PARENT and WRAP_CONTENT, being negative
        // constants, read as 0. Without params the current height is used.
        return params == null ? getHeight() : Math.max(params.height, 0);
    }
}
