/*
 * Full-area status view for in-page loading. A vertical centered layout holds a spinner above a
 * text line: onLoading shows both, onFailure shows only the text, and onSuccess hides the whole
 * view.
 */
package com.android.baseline.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面内的加载状态：加载中（转圈+文字）、失败（文字）、成功（隐藏）
 */
public class LoadingView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // A clickable view consumes touches, so controls beneath it cannot be tapped while it is
        // visible.
        setClickable(true);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        addView(progressBar);
        addView(textView);
    }

    /**
     * 界面（Activity或Fragment）找到加载视图时调用，之后保持隐藏直到onLoading
     */
    public void register(Object owner) {
        // The owner argument is not read; the call only hides the view.
        setVisibility(GONE);
    }

    /**
     * @param data 本次加载的数据标记，保存在tag中
     */
    public void onLoading(String msg, Object data) {
        // The data is stored in the tag so it can be read back later, for example to retry the
        // same load after a failure.
        setTag(data);
        progressBar.setVisibility(VISIBLE);
        textView.setText(msg);
        setVisibility(VISIBLE);
    }

    public void onFailure(String msg) {
        progressBar.setVisibility(GONE);
        textView.setText(msg);
        setVisibility(VISIBLE);
    }

    public void onSuccess() {
        setVisibility(View.GONE);
    }
}
