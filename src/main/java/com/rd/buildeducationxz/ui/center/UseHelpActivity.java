/*
 * Shows a help web page whose URL comes from the current user's info. initView enables JavaScript
 * and sets a plain WebViewClient so pages open inside this WebView. initData loads the URL only
 * when user info exists, and otherwise leaves the view blank.
 */
package com.rd.buildeducationxz.ui.center;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;

/**
 * 使用帮助，页面地址来自用户信息
 */
public class UseHelpActivity extends AppBasicActivity {

    @ViewInject(R.id.web_view)
    private WebView mWebView;

    @Override
    protected void initView() {
        setTitleBar(true, "使用帮助", false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        if (MyDroid.getsInstance().getUserInfo() != null) {
            mWebView.loadUrl(MyDroid.getsInstance().getUserInfo().getUseHelpUrl());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_help_web;
    }
}
