/*
 * Opens the electronic invoice request page in a WebView with JavaScript and DOM storage turned
 * on. initData passes the logged-in user's invoice URL through MyDroid's helper, appends the order
 * ID, price and student name from the intent, and loads the result.
 */
package com.rd.buildeducationxz.ui.invoice;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;

/**
 * 申请电子发票：打开用户信息中的发票页面，带上缴费单号、金额和学生姓名
 */
public class InvoiceActivity extends AppBasicActivity {

    @ViewInject(R.id.web_view)
    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_help_web;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "申请电子发票", false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        if (MyDroid.getsInstance().getUserInfo() == null) {
            // With no logged-in user, nothing is loaded.
            return;
        }
        String url = MyDroid.getsInstance().getUserIDURoleFromVersion(MyDroid.getsInstance().getUserInfo().getInvoiceUrl());
        // Parameters start with "&", so the helper's result must already carry a query string.
        // Each value is URL-encoded, and a missing price or name becomes the text "null" through
        // String.valueOf.
        url += "&orderId=" + Uri.encode(getIntent().getStringExtra("orderId"))
                + "&price=" + Uri.encode(String.valueOf(getIntent().getCharSequenceExtra("price")))
                + "&studentName=" + Uri.encode(String.valueOf(getIntent().getCharSequenceExtra("studentName")));
        mWebView.loadUrl(url);
    }
}
