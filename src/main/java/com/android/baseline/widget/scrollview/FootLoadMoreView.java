/*
 * A centred grey footer text that shows one of three load states.
 */
package com.android.baseline.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;

/**
 * 加载更多的底部：上拉加载更多 / 加载中... / 没有更多了
 */
public class FootLoadMoreView extends TextView {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FULL = 2;

    public FootLoadMoreView(Context context) {
        this(context, null);
    }

    public FootLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        int padding = APKUtil.dip2px(context, 12);
        setPadding(0, padding, 0, padding);
        // Starts in the normal state so the footer shows text before any loading begins.
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        // Any value other than STATE_LOADING or STATE_FULL, including unknown values, falls back
        // to the pull-up prompt.
        setText(state == STATE_LOADING ? "加载中..." : state == STATE_FULL ? "没有更多了" : "上拉加载更多");
    }
}
