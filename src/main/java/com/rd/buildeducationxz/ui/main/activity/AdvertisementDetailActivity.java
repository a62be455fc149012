/*
 * Shows an advertisement passed in as the "Advertisement" extra. initView reads it so the title
 * bar can use its title, falling back to 详情. initData then loads its link URL directly, or, when
 * there is no link, requests the content by publish id through HomeLogic. onResponse renders the
 * returned HTML.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.home.Advertisement;

/**
 * 广告详情：有链接时打开链接，否则按发布id取广告正文显示
 */
public class AdvertisementDetailActivity extends AppBasicActivity {

    @ViewInject(R.id.web_view)
    private WebView mWebView;

    private HomeLogic homeLogic;
    private Advertisement advertisement;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_help_web;
    }

    @Override
    protected void initView() {
        // Read here rather than in initData because the title bar needs it; initData relies on
        // this field already being set.
        advertisement = (Advertisement) getIntent().getSerializableExtra("Advertisement");
        setTitleBar(true, advertisement != null && !TextUtils.isEmpty(advertisement.getTitle()) ? advertisement.getTitle() : "详情", false);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // Without an advertisement the page stays blank and no request is sent.
        if (advertisement == null) {
            return;
        }
        // A non-empty link takes priority; the publish id is used only when the link is empty or
        // null.
        if (!TextUtils.isEmpty(advertisement.getLinkUrl())) {
            mWebView.loadUrl(advertisement.getLinkUrl());
        } else {
            showProgress(getString(R.string.loading_text));
            homeLogic.getAdPublishDetail(advertisement.getAdPublishId());
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getAdPublishDetail:
                hideProgress();
                if (checkResponse(msg)) {
                    String content = APKUtil.getValueByJsonObject(((InfoResult) msg.obj).getData(), "content");
                    // The returned content is rendered as HTML with no base URL; null content
                    // gives an empty page.
                    mWebView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
                }
                break;
        }
    }
}
