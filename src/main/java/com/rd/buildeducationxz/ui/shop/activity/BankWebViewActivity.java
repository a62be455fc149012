/*
 * Shows a bank payment page inside a WebView. The intent extra "bankaddress" is treated as HTML
 * markup, not as a URL, and is rendered with loadDataWithBaseURL. A progress indicator is shown
 * before loading and hidden when the page finishes. Leaving by the back key or by the title bar's
 * left control goes through exit. exit always returns RESULT_OK with an empty intent, so the
 * caller learns only that the page was closed, not how payment ended.
 */
package com.rd.buildeducationxz.ui.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.ViewUtils;
import com.rd.buildeducationxz.R;

public class BankWebViewActivity extends BasicActivity {
    @ViewInject(R.id.webview)
    private WebView bankWeb;
    @ViewInject(R.id.web_bottom)
    private RelativeLayout webBottom;

    private String bankUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Fills the @ViewInject fields bankWeb and webBottom from the layout that was just set.
        ViewUtils.inject(this);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();

        setTitleBar(true,"银联支付",false);
        webBottom.setVisibility(View.GONE);

        bankUrl=getIntent().getStringExtra("bankaddress");

        initWebSetting();

        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });
        initData();
    }

    private void initData(){
        // If the extra holds no HTML, nothing loads and no progress is shown, which leaves the
        // page blank.
        if (!TextUtils.isEmpty(bankUrl)) {
            showProgress(getString(R.string.loading_text));
            // The markup itself is passed as data. With a null base URL, relative links in it
            // resolve against about:blank.
            bankWeb.loadDataWithBaseURL(null, bankUrl, "text/html", "UTF-8", null);
        }
    }

    /**
     * 设置WebView
     */
    private void initWebSetting() {
        WebSettings webSettings = bankWeb.getSettings();
        // Overview mode and a wide viewport scale the page to fit the screen width, and zoom is
        // allowed without on-screen zoom buttons.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        bankWeb.setWebViewClient(new MyWebViewClient());
        bankWeb.setWebChromeClient(new MyWebChromeClient());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // The densities 120, 160 and 240 are the standard low, medium and high dpi buckets, and
        // each one maps to a default zoom. Any other density keeps the WebView's own default.
        if (mDensity == 120) {
            bankWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            bankWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            bankWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
    }


    @Override
    public void onBackPressed() {
        exit();
    }

    public void exit(){
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default result lets the WebView load every link itself instead of
            // handing it to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the progress shown in initData; this is the only place where it is hidden.
            hideProgress();
        }

    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
