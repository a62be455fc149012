/*
 * Loads a payment page from the "loadurl" extra in a web view, keeps the title bar in step with
 * the page title, and handles link loads itself. Links starting with an alipay prefix go to the
 * system as a view intent, with an install prompt when starting it throws. http(s) links load in
 * the same view, and other schemes are dropped. With the "closepage" extra set, the screen
 * finishes when it is restarted, such as on return from another app.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;

/**
 * 支付H5Activity
 */
public class PayH5WebViewActivity extends AppBasicActivity {
    @ViewInject(R.id.xWebView)
    private XWebView xWebView;
    private String mLoadURL;//加载的地址

    private boolean mCloseCurrectPage;//关闭当前页面


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pure_web_view;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "", false);
    }

    @Override
    protected void initData() {
        // Defaults to false, so the page stays open on restart unless the caller sets it.
        mCloseCurrectPage = getIntent().getBooleanExtra("closepage",false);//关闭当前页面参数
        mLoadURL = getIntent().getStringExtra("loadurl");
        if (TextUtils.isEmpty(mLoadURL)) {
            showError("加载地址不能为空");
        }
        initWebView();
    }

    private void initWebView() {
        xWebView.loadUrl(mLoadURL);
        xWebView.setOnPageLoadListener(new XWebView.OnPageLoadListener() {
            @Override
            public void onPageLoad(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(final String title) {
                // Title callbacks are posted to the UI thread before the title bar is touched, and
                // an empty title leaves the current one in place.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(title)) {
                            setTitleText(title);
                        }
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view) {

            }

            @Override
            public void onPageStarted(WebView view, String url) {

            }

            @Override
            public void onPageFinished(final WebView view) {
                // Once loading finishes the title is read again from the WebView itself, with the
                // same empty check.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(view.getTitle())) {
                            setTitleText(view.getTitle());
                        }
                    }
                });
            }
        });
        xWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                final Activity context = PayH5WebViewActivity.this;
                // The "alipay" prefix also matches "alipays:". If startActivity throws, the
                // dialog's install button opens a download page through another view intent.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(PayH5WebViewActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // Loading http and https links by hand keeps them in this screen; every branch
                    // returns true, so the WebView never loads a URL on its own as well.
                    view.loadUrl(url);
                } else {
                    // Any other scheme is swallowed: returning true stops the WebView from loading
                    // it, and nothing else opens.
                    return true;
                }
                return true;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Tested in onRestart rather than onResume, so the first display of the page does not
        // close it.
        if (mCloseCurrectPage){
            finish();
        }
    }
}
