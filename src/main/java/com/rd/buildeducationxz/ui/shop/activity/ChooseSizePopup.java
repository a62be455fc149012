/*
 * Shows a full-screen popup holding a web page where the user edits a cart item's options. The
 * page is bridged to the app through a JavaScript interface named "android". The page asks for the
 * current item through RequestJsEditGoodsInfo, which pushes the user and goods fields back into
 * the page. When editing completes, RequestJSEditGoodsCompletion parses the returned JSON, keeps
 * the original shopping cart ID, posts a CartGoodsEven on EventBus and closes the popup. Bridge
 * calls arrive off the main thread, so each one that touches views or the WebView first moves to
 * the UI thread or to mHandler. setGoodsInfo should be called before the page asks for the item.
 */
package com.rd.buildeducationxz.ui.shop.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.baseline.framework.ui.view.MPopView;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.AppCacheWebView;
import com.google.gson.Gson;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.CartGoodsEven;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.model.GoodsInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.util.ProgressDialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChooseSizePopup {
    private Activity mContext;
    private MPopView mPopView;
    private AppCacheWebView mWebView;
    private GoodsInfo goodsInfo;

    private ProgressDialogUtil progressDialogUtil;
    private View targetView;
    /**
     * Bound to the looper of the thread that constructs this popup. It is used to leave the
     * JavaScript bridge thread before the WebView is touched.
     */
    private Handler mHandler = new Handler();

    public ChooseSizePopup(Activity context, View targetView) {
        this.mContext = context;
        this.targetView = targetView;

        progressDialogUtil = new ProgressDialogUtil(mContext);
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * 展示
     */
    public void show() {
        // The popup and its WebView are built only while mPopView is null, that is, on the first
        // show and after dismiss clears it. Later calls only show the existing view again.
        if (mPopView == null) {
            View view = mContext.getLayoutInflater().inflate(R.layout.activity_choose_size_layout, null);
            // A tap on the backdrop hides the popup directly without destroying the WebView.
            // mPopView stays set, so the next show reuses the page that is already loaded.
            view.setOnClickListener(view1 -> {
                if (mPopView != null) mPopView.dismiss();
            });
            mPopView = new MPopView(view, -1, -1, true);
            // Restores the window dimming set by setWindowAlpha whenever the popup closes,
            // whatever path closes it.
            mPopView.setOnDismissListener(() -> APKUtil.removeWindowAlpha(mContext));

            initView(view);
        }
        APKUtil.setWindowAlpha(mContext);
        mPopView.showAtLocation(targetView, Gravity.BOTTOM, 0, 0);
    }

    private void initView(View view) {
        mWebView = view.findViewById(R.id.webview);
        mWebView.setShowProgressBar(false);
        mWebView.getDXHWebView().addJavascriptInterface(this, "android");
        mWebView.getDXHWebView().setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        String editProductUrl = Constants.PATH_SHOP_CART;
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        // When a user is logged in, that user's edit-product URL replaces the default shop cart
        // path. The chosen URL is then passed through getUserIDURoleFromVersion before it loads.
        if (userInfo != null) editProductUrl = userInfo.getEditProductUrl();
        mWebView.onLoadUrl(MyDroid.getsInstance().getUserIDURoleFromVersion(editProductUrl));
        progressDialogUtil.showProgress();

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The spinner is hidden once loading reaches 90 percent instead of waiting for
                // 100.
                if (newProgress >= 90) {
                    progressDialogUtil.hideProgress();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 隐藏
     */
    private void dismiss() {
        if (mPopView != null) {
            // The WebView is emptied and destroyed, and mPopView is cleared, so the next show
            // builds a fresh popup and page.
            mWebView.getDXHWebView().loadUrl("");
            mWebView.destroy();
            mPopView.dismiss();
            mPopView = null;
        }
    }

    /**
     * h5页面请求时发送当前商品的详细数据
     */
    @JavascriptInterface
    public void RequestJsEditGoodsInfo() {
        // Runs on the bridge thread; the actual WebView call is posted to mHandler by
        // SubmitJsCollectGoods.
        SubmitJsCollectGoods(goodsInfo);
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void RequestJSHideH5View() {
        mContext.runOnUiThread(() -> {
            dismiss();
        });
    }

    /**
     * 提示消息，直接强提示
     */
    @JavascriptInterface
    public void ShowJSMessage(String Message) {
        mContext.runOnUiThread(() -> ToastCommom.createToastConfig().show(mContext, Message));
    }

    @JavascriptInterface
    public void RequestJSEditGoodsCompletion(String EditToGoodsInfo) {
        mContext.runOnUiThread(() -> {
            // 平台返回的购物车商品信息
            if (!TextUtils.isEmpty(EditToGoodsInfo)) {
                GoodsInfo goodsInfo = new Gson().fromJson(EditToGoodsInfo, GoodsInfo.class);
                if (goodsInfo != null) {
                    goodsInfo.setGoodsImageUrl(goodsInfo.getGoodsURL());
                    // The local goodsInfo shadows the field, so this.goodsInfo is used. The
                    // shopping cart ID comes from the item given to setGoodsInfo, not from the
                    // page's JSON.
                    goodsInfo.setShoppingCarID(this.goodsInfo.getShoppingCarID());
                    EventBus.getDefault().post(new CartGoodsEven(goodsInfo));
                }
            }
            // The popup closes whether or not a usable result came back.
            dismiss();
        });
    }

    /**
     *  发送商品的详细数据给h5页面
     */
    private void SubmitJsCollectGoods(GoodsInfo goodsInfo) {
        mHandler.post(() -> {
            // Without an item or a logged-in user, nothing is sent to the page.
            if (goodsInfo == null) return;
            if (MyDroid.getsInstance().getUserInfo() != null) {
                UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                // Calls the page's SubmitJSEditGoodsInfo with five quoted string arguments: user
                // ID, role, goods ID, goods count and package ID.
                mWebView.getDXHWebView().loadUrl("javascript:SubmitJSEditGoodsInfo(" + jsString(userInfo.getUserID()) + ", " + jsString(userInfo.getuRole()) +
                        ", " + jsString(goodsInfo.getGoodsID()) + ", " + jsString(goodsInfo.getGoodsCount()) + ", " + jsString(goodsInfo.getGoodsPackageID()) + ")");
            }
        });
    }

    /**
     * 转为带转义的js字符串字面量
     */
    private static String jsString(Object value) {
        // String.valueOf turns every value into text before quoting, including numbers and null: a
        // count of 2 becomes "2" and null becomes "null". quote escapes quotes and backslashes, so
        // each value stays a single string literal in the generated call.
        return JSONObject.quote(String.valueOf(value));
    }
}
