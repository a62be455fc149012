/*
 * Shows one web page whose address comes from the "loadURL" intent extra, keeps the title bar in
 * step with the page title, and exposes a JavaScript bridge named "android". Through that bridge
 * the page can set the title, open an image preview, or hand a URL to the file reader screen.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.ui.message.activity.FileReaderActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

public class PureWebViewActivity extends AppBasicActivity{
    @ViewInject(R.id.xWebView)//网页加载控件
    private XWebView xWebView;

    private String mLoadURL;//加载网址

    @Override
    protected void initView() {
        setTitleBar(true,"",false);
    }

    @Override
    protected void initData() {
        mLoadURL=getIntent().getStringExtra("loadURL");//获取跳转过程中的参数
        // A missing or empty address shows an error, and the web view is never set up.
        if(TextUtils.isEmpty(mLoadURL)){
            showError("加载地址不能为空");
        }else{
            initWebView();
        }
    }

    /**
     * 初始化网页加载
     */
    private void initWebView(){
        // Registered before loadUrl, so the bridge is already present when the first page runs its
        // scripts.
        xWebView.addJavascriptInterface(new PureWebViewJavaScriptInterface(),"android");//向页面js绑定接口
        xWebView.loadUrl(mLoadURL);//设置网页地址
        xWebView.setOnPageLoadListener(new XWebView.OnPageLoadListener() {
            @Override
            public void onPageStarted(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view) {
                // Both title callbacks switch to the UI thread before touching the title bar; an
                // empty title leaves the current text unchanged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!TextUtils.isEmpty(view.getTitle())){
                            setTitleText(view.getTitle());
                        }
                    }
                });
            }

            @Override
            public void onReceivedError(final WebView view) {
            }

            @Override
            public void onPageLoad(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(final String title) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(title)) {
                            setTitleText(title);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pure_web_view;
    }

    /**
     * 网页js接口
     */
    public class PureWebViewJavaScriptInterface {
        //修改标题显示栏
        @JavascriptInterface
        public void ChangeNaviTitle(final String title){
            // Bridge methods are called on a WebView background thread, hence the runOnUiThread
            // wrapper around title bar changes.
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    // Unlike the page callbacks, a title sent from script is applied even when
                    // empty.
                    setTitleText(title);
                }
            });
        }

        //预览图片
        @JavascriptInterface
        public void previewImage(final String imageUrl){
            PicturePreviewActivity.actionStart(PureWebViewActivity.this, imageUrl);
        }

        //下载文件
        @JavascriptInterface
        public void RequestJsDownloadFile(final String url){
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    // The URL is passed on with an empty third argument; this screen does no
                    // downloading itself.
                    FileReaderActivity.startFileReaderUrl(PureWebViewActivity.this,url,"");
                }
            });
        }
    }
}
