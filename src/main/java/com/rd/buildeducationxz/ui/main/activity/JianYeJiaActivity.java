/*
 * Opens the profile's new-life URL in an AppCacheWebView, but only for a logged-in user whose
 * profile carries the new-life flag; MyDroid rewrites the URL with getUserIDURoleFromVersion
 * before it loads. Page scripts can call this activity under the name "android".
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.widget.AppCacheWebView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.UserInfo;

public class JianYeJiaActivity extends BasicActivity {


    private String url;
    private AppCacheWebView mWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianyejia_layout);
        initView();
    }


    private void initView() {
        setTitleBar(true, getResources().getString(R.string.jianye_jia_message), false);
        mWebView = findViewById(R.id.web_view);
        mWebView.getDXHWebView().addJavascriptInterface(this, "android");
        if (MyDroid.getsInstance().isLogined()) {
            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
            if (userInfo.isNewLife()) {
                url = userInfo.getNewLifeUrl();
            }
        }
        // When logged out, without the flag or with an empty URL, the web view stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.onLoadUrl(MyDroid.getsInstance().getUserIDURoleFromVersion(url));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

}
