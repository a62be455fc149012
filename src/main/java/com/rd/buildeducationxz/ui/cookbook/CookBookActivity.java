/*
 * Shows the meal plan as a web page in an XWebView, and lets the page and the native title bar
 * drive each other. The page calls back through the "android" bridge to set the title, to show or
 * hide the right button, or to open an image preview. Native clicks call into the page's
 * selectTodayFun and hideCalendar functions. The shared flag isShowCalendar is set from the page's
 * title and decides whether the back arrow closes the page's calendar or leaves the screen.
 */
package com.rd.buildeducationxz.ui.cookbook;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.constants.UrlParams;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

/**
 * 食谱
 */
public class CookBookActivity extends AppBasicActivity implements View.OnClickListener{

    @ViewInject(R.id.xWebView)
    private XWebView xWebView;
    /**
     * Written only by ChangeNaviTitle on the UI thread, and read by the back arrow listener.
     */
    private boolean isShowCalendar=false;

    @Override
    protected void initView() {
        setTitleBar(true,"食谱",true);
        setRightDrawable(R.mipmap.icon_today);
        setRightListener(this);
        initWebView();
        setListener();
    }

    @Override
    protected void initData() {
        // The URL is built from the logged-in user's meal URL, so user info must be set before
        // this screen loads its data.
        xWebView.loadUrl(UrlParams.getCookBookParams(this, MyDroid.getsInstance().getUserInfo().getMealUrl()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cook_book;
    }

    private void setListener() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowCalendar){
                    hideCalendar();
                }else{
                    onBackPressed();
                }
            }
        });
    }

    private void initWebView() {
        // Registered under the name "android", so the page calls these methods as
        // android.ChangeNaviTitle(...) and so on; JavaScript itself is switched on by the next
        // line.
        xWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
        xWebView.getSettings().setJavaScriptEnabled(true);
    }

    //本地与JavaScript交互的接口
    public class JavaScriptInterface {
        @JavascriptInterface
        public void ChangeNaviTitle(final String title) {
            // Bridge methods are invoked off the UI thread, so the view changes are posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleTxt.setText(title);
                    // Only the exact title "选择日期" marks the calendar as open; any other title
                    // clears the flag.
                    if(title.equals("选择日期")){
                        isShowCalendar=true;
                    }else{
                        isShowCalendar=false;
                    }
                }
            });
        }

        @JavascriptInterface
        public void ChangeNavBarRightBtn(final String param) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "2" hides the today button; any other value, including an empty string,
                    // shows it.
                    if(param.equals("2")){
                        rightBtn.setVisibility(View.GONE);
                    }else{
                        rightBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void previewImage(String urls) {
            PicturePreviewActivity.actionStart(CookBookActivity.this,urls);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_right_btn:
                selectToday();
                break;
        }
    }

    private void selectToday() {
        xWebView.loadUrl("javascript:selectTodayFun()");
    }

    private void hideCalendar() {
        xWebView.loadUrl("javascript:hideCalendar()");
    }
}
