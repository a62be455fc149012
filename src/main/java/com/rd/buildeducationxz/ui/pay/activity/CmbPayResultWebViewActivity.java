/*
 * Renders the payment HTML passed in the "payHtml" extra and watches both page navigations and
 * resource requests for a URL containing "jycmbpayresult=". From the request hook,
 * "jycmbpayresult=ok" posts a PayEvent with msgWhat 1100 and error code 0; any other value posts
 * error code -3. In both cases this screen finishes and PaymentMethodActivity is closed. From the
 * navigation hook, success goes through the same path, while failure only shows a toast and
 * finishes.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 招商银行支付 Web 界面
 */
public class CmbPayResultWebViewActivity extends BasicActivity {

    private String payHtml;
    private XWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmb_pay_result_web_view);
        initView();
    }

    private void initView(){
        setTitleBar(true, getResources().getString(R.string.cmbpay_title), false);
        payHtml = getIntent().getStringExtra("payHtml");
        mWebView = (XWebView) findViewById(R.id.web_view);
        // The activity object is exposed to page scripts under the name "android".
        mWebView.addJavascriptInterface(this, "android");
        mWebView.setWebViewClient(new MyWebViewClient());
        // 加载支付Html
        if (!TextUtils.isEmpty(payHtml)){
            // Loaded only when the extra is non-empty; otherwise the view stays blank.
            mWebView.loadDataWithBaseURL(null, payHtml, "text/html", "UTF-8", null);
        }

    }

    /**
     * @discription 支付成功
     */
    private void resultPayOk(){
        PayEvent payEvent = new PayEvent();
        payEvent.setMsgWhat(1100);
        // Subscribers tell the two outcomes apart by error code: 0 here, -3 in resultPayFail.
        payEvent.setErrorMsg("支付成功");
        payEvent.setErrorCode(0);
        EventBus.getDefault().post(payEvent);
        finish();
        // 支付成功，结束收银台
        MyDroid.getsInstance().uiStateHelper.finishActivity(PaymentMethodActivity.class);
    }
    /**
     * @discription 支付失败
     */
    private void resultPayFail(){
        PayEvent payEvent = new PayEvent();
        payEvent.setMsgWhat(1100);
        payEvent.setErrorMsg("支付失败");
        payEvent.setErrorCode(-3);
        EventBus.getDefault().post(payEvent);
        finish();
        // 支付失败，结束收银台
        MyDroid.getsInstance().uiStateHelper.finishActivity(PaymentMethodActivity.class);
    }


    /**
     * Both overrides look for the same marker, so whichever sees it first decides the result.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("WebView", url);
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            // When the view reports no hit-test result, the URL is loaded into this view, and the
            // marker is not checked on that path.
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                view.loadUrl(url);
            } else if (!TextUtils.isEmpty(url) && url.contains("jycmbpayresult=")) {
                if (url.contains("jycmbpayresult=ok")){
                    resultPayOk();

                } else {
                    showToast("支付失败");
                    finish();
                }
                // Returning true stops the WebView from loading the result URL; false lets it load
                // normally.
                return true;
            }
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (request != null && request.getUrl() != null && !TextUtils.isEmpty(request.getUrl().toString())){
                String url = request.getUrl().toString();
                Log.e("WebView", url);
                if (!TextUtils.isEmpty(url) && url.contains("jycmbpayresult=")) {
                    // The URL is read into a final flag here so the Runnable needs only that
                    // value.
                    final boolean payOk = url.contains("jycmbpayresult=ok");
                    // This runs on a WebView thread: the result is handled once, on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Once finish has begun, a later matching request is ignored, so no
                            // second event is posted.
                            if (isFinishing()) {
                                return;
                            }
                            if (payOk){
                                // 支付成功
                                resultPayOk();

                            } else {
                                // 支付失败
                                resultPayFail();
                            }
                        }
                    });
                }
            }
            // The request itself is never blocked; the default handling still loads it.
            return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the view is released only once the activity is torn down.
        mWebView.destroy();
    }
}
