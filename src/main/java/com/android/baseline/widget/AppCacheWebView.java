/*
 * A WebView set up for JavaScript, DOM storage and wide-viewport pages, with a thin horizontal
 * progress bar laid over its top edge. Each onLoadUrl picks a cache mode and starts the load. When
 * the bar is enabled, it also starts a Runnable that reposts itself, copying getProgress() into
 * the bar every 100 ms until the value reaches 100, then hides the bar. destroy removes that
 * Runnable so it stops posting.
 */
package com.android.baseline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.android.baseline.util.APKUtil;

/**
 * 带顶部加载进度条的WebView；未要求刷新时优先使用缓存
 */
public class AppCacheWebView extends WebView {
    private final ProgressBar progressBar;
    private boolean showProgressBar = true;
    /**
     * Reposts itself every 100 ms while progress is below 100. At 100 it hides the bar and does
     * not repost, so a started poll ends by itself once the page finishes.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int progress = getProgress();
            progressBar.setProgress(progress);
            if (progress >= 100) {
                progressBar.setVisibility(GONE);
            } else {
                postDelayed(this, 100);
            }
        }
    };

    public AppCacheWebView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("deprecation")
    public AppCacheWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient makes link navigation load inside this view instead of handing the
        // URL to another app.
        setWebViewClient(new WebViewClient());
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        // WebView is an AbsoluteLayout subclass, so AbsoluteLayout params at x 0, y 0 pin the
        // 3dp-high, full-width bar to the top edge, over the page.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                APKUtil.dip2px(context, 3), 0, 0));
    }

    /**
     * 加载网页的WebView（即本视图）
     */
    public WebView getDXHWebView() {
        return this;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        if (!showProgressBar) {
            progressBar.setVisibility(GONE);
        }
    }

    public void onLoadUrl(String url) {
        onLoadUrl(url, false);
    }

    /**
     * @param isRefresh true从网络加载，false有缓存时用缓存
     */
    public void onLoadUrl(String url, boolean isRefresh) {
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
        // network only when none exists. LOAD_DEFAULT follows normal HTTP cache rules. The mode
        // stays on the shared settings for later loads too.
        getSettings().setCacheMode(isRefresh ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        loadUrl(url);
        if (showProgressBar) {
            progressBar.setProgress(0);
            progressBar.setVisibility(VISIBLE);
            // Removing before posting keeps a single poll loop running when loads start back to
            // back.
            removeCallbacks(progressUpdater);
            post(progressUpdater);
        }
    }

    /**
     * 清除网页缓存（含磁盘缓存）
     */
    public void clearCache() {
        clearCache(true);
    }

    @Override
    public void destroy() {
        // Stops the progress poll before the WebView is torn down, so the loop does not repost
        // onto a destroyed view.
        removeCallbacks(progressUpdater);
        super.destroy();
    }
}
