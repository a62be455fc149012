/*
 * A WebView with JavaScript, DOM storage and a wide-viewport overview layout turned on, which
 * forwards page lifecycle events to one optional OnPageLoadListener. The WebViewClient relays page
 * start, finish and errors, and the WebChromeClient relays progress and the page title. Each relay
 * calls the superclass first and checks the listener when the event fires, so the listener can be
 * set or replaced after construction.
 */
package com.android.baseline.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 开启脚本与本地存储的WebView，页面加载过程回调OnPageLoadListener
 */
public class XWebView extends WebView {
    private OnPageLoadListener onPageLoadListener;

    public interface OnPageLoadListener {
        void onReceivedTitle(String title);

        void onPageStarted(WebView view, String url);

        void onPageFinished(WebView view);

        void onPageLoad(WebView view, int newProgress);

        void onReceivedError(WebView view);
    }

    public XWebView(Context context) {
        this(context, null);
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode scales pages that declare a wider layout to fit the
        // screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (onPageLoadListener != null) {
                    onPageLoadListener.onPageStarted(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The url is dropped; the listener receives only the view.
                super.onPageFinished(view, url);
                if (onPageLoadListener != null) {
                    onPageLoadListener.onPageFinished(view);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures are reported; errors in subresources such as images or
                // scripts are ignored. This overload is called from API 23 onward.
                if (onPageLoadListener != null && request.isForMainFrame()) {
                    onPageLoadListener.onReceivedError(view);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onPageLoadListener != null) {
                    // newProgress runs from 0 to 100.
                    onPageLoadListener.onPageLoad(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (onPageLoadListener != null) {
                    onPageLoadListener.onReceivedTitle(title);
                }
            }
        });
    }

    public void setOnPageLoadListener(OnPageLoadListener onPageLoadListener) {
        this.onPageLoadListener = onPageLoadListener;
    }
}
