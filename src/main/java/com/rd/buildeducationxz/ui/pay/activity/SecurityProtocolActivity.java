/*
 * Shows the service agreement screen. The WebView injected into mWebView through @ViewInject loads
 * a bundled HTML page from the app's assets folder.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;

public class SecurityProtocolActivity extends BasicActivity {

    @ViewInject(R.id.content)
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_protocol_layout);
        setTitleBar(true, "服务协议", false);
        //加载本地./assets下文件
        mWebView.loadUrl("file:///android_asset/test.htm");
    }
}
