package com.android.baseline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.baseline.util.APKUtil;

/**
 * 带加载进度条的网页视图；未要求刷新时优先使用缓存
 */
public class AppCacheWebView extends FrameLayout {
    private final WebView webView;
    private final ProgressBar progressBar;
    private boolean showProgressBar = true;
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int progress = webView.getProgress();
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

    public AppCacheWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APKUtil.dip2px(context, 3)));
    }

    public WebView getDXHWebView() {
        return webView;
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
        webView.getSettings().setCacheMode(isRefresh ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(url);
        if (showProgressBar) {
            progressBar.setProgress(0);
            progressBar.setVisibility(VISIBLE);
            removeCallbacks(progressUpdater);
            post(progressUpdater);
        }
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    public void destroy() {
        removeCallbacks(progressUpdater);
        removeView(webView);
        webView.destroy();
    }
}
