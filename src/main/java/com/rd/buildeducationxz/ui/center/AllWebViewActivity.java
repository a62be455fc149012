/*
 * Shows a web page on a screen titled with a fixed label. The layout supplies the injected
 * XWebView, and during data setup the page named by the intent's "url" extra is loaded into it.
 */
package com.rd.buildeducationxz.ui.center;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;

public class AllWebViewActivity extends AppBasicActivity {

    @ViewInject(R.id.xWebView)
    XWebView xWebView;

    @Override
    protected void initView() {
        setTitleBar(true, "详情", false);
    }

    @Override
    protected void initData() {
        String url=getIntent().getStringExtra("url");
        xWebView.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_web_view;
    }
}
