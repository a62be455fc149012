/*
 * Subclass of the widget package's HeadRefreshView, passing both constructors straight through.
 */
package com.android.baseline.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新的头部（PullToRefreshLayout使用）
 */
public class HeadRefreshView extends com.android.baseline.widget.HeadRefreshView {

    public HeadRefreshView(Context context) {
        super(context);
    }

    public HeadRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
