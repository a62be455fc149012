/*
 * Shows the about-us page in a web view under a titled bar. The layout is set in onCreate;
 * afterSetContentView then registers the activity with the default EventBus, binds the web view
 * and loads the URL taken from the logged-in user's info.
 */
package com.rd.buildeducationxz.ui.center;

import android.os.Bundle;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 关于
 */
public class AboutUsActivity extends BasicActivity {
    private XWebView xWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * init view
     */
    private void initView() {
        setTitleBar(true, R.string.activity_setting_about, false);
        xWebView = (XWebView) findViewById(R.id.xWebView);
    }

    /**
     * init data
     */
    private void initData() {
        // Without user info no URL is loaded and the web view stays blank.
        if(MyDroid.getsInstance().getUserInfo() != null){
            xWebView.loadUrl(MyDroid.getsInstance().getUserInfo().getAboutUsUrl());
        }
    }
}
