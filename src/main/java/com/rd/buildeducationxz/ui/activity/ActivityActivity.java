/*
 * Hosts an activity web page in an XWebView, serves as the page's bridge to the app, and runs the
 * payment flow for activity orders. The page calls into JavaScriptInterface to pass share data,
 * toggle title-bar buttons, request the children list, force a new login or open the payment
 * sheet. Payment picks a pay way, routes to WeChat, Alipay, a Cmb web page or a password-based
 * bank card pay, then reports the result to homeLogic. Replies arrive as EventBus events on the
 * main thread, and success is pushed back to the page through successInfo. The order fields
 * orderId, chargeAmount, title, mPayType and mBankId are shared by the dialogs, the callbacks and
 * the event handlers.
 */
package com.rd.buildeducationxz.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.PaymenyDialog.PaymentDialog;
import com.android.baseline.widget.webview.XWebView;
import com.google.gson.Gson;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PayEvent;
import com.rd.buildeducationxz.api.even.XingYePayEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.constants.UrlParams;
import com.rd.buildeducationxz.logic.bank.BankLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.ActivityInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.CmbPayInfo;
import com.rd.buildeducationxz.model.PayPasswordStatusInfo;
import com.rd.buildeducationxz.model.home.VistorActivityUrlInfo;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.main.activity.PayH5WebViewActivity;
import com.rd.buildeducationxz.ui.messagenew.ActivityPayWayActivity;
import com.rd.buildeducationxz.ui.pay.activity.CmbPayResultWebViewActivity;
import com.rd.buildeducationxz.ui.pay.dialog.PayDialog;
import com.rd.buildeducationxz.ui.pay.model.WechatPay;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network replies come back through the three onDataEven overloads, so this class must stay
 * subscribed to EventBus for payments to finish; the subscription itself is not in this class.
 */
public class ActivityActivity extends AppBasicActivity implements View.OnClickListener {

    private HomeLogic homeLogic;
    private BankLogic bankLogic;
    private String activityUrl = "";
    /**
     * Sent unchanged to every PayDialog; it is refreshed from the server on each onResume through
     * the payPasswordStatus reply.
     */
    private String payPasswordStatus = "0";
    private String isActivityList = "1";
    @ViewInject(R.id.empty_view_rl)
    private View emptyView;

    @ViewInject(R.id.xWebView)
    private XWebView xWebView;
    /**
     * Filled only by the page through setActivityUrl; while it is null the share button does
     * nothing.
     */
    private ActivityInfo activityInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity;
    }

    @Override
    protected void initView() {
        // The share and detail buttons start invisible; only the page shows them, through
        // ShowNavButton.
        setTitleBar(true, "活动", false);
        leftBtn.setOnClickListener(this);
        rightShareBtn.setVisibility(View.INVISIBLE);
        rightShareBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.share, 0);
        rightShareBtn.setOnClickListener(this);
        rightBtn.setVisibility(View.INVISIBLE);
        rightBtn.setText("活动详情");
        rightBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        // When the extra is absent this is null, and initWebView treats null and empty alike by
        // asking the server for a visitor URL.
        activityUrl = getIntent().getStringExtra("activityUrl");
        // Dismissing the sheet in any way, whether by paying, confirming the leave prompt or
        // otherwise, calls the page's reCircleFun.
        paymentDialog = new PaymentDialog(this, R.style.MyDialogStyleBottom);
        paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reCircleFun();
            }
        });

        // weChatPay builds its PayReq with the same app id, so the two values must stay the same.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        initWebView();

    }

    @Override
    public void onClick(View v) {
        // The left button walks back through the page history first and only leaves the screen at
        // the first page.
        switch (v.getId()) {
            case R.id.title_left_btn:
                if (xWebView.canGoBack()) {
                    xWebView.goBack();
                } else {
                    onBackPressed();
                }
                break;
            // The detail button goes back one page and swaps itself for the share button;
            // onPageFinished hides both again once the history is empty.
            case R.id.title_right_btn:
                if (xWebView.canGoBack()) {
                    xWebView.goBack();
                }
                rightShareBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.title_share_btn:
                if (activityInfo != null) {
                    showShareDialog();
                }
                break;
        }
    }

    /**
     * A logged-in user always gets the URL stored on the user's profile, and the local variable
     * hides the activityUrl field. A guest uses the intent URL, and when that is empty the page
     * loads later, in the getVisitorHomeActivityUrl reply. The empty view is hidden only after a
     * URL is actually loaded.
     */
    private void initWebView() {
        if (MyDroid.getsInstance().isLogined()) {
            String activityUrl = MyDroid.getsInstance().getUserInfo().getActivityUrl();
            xWebView.loadUrl(UrlParams.getActivityParams(this, activityUrl));
            emptyView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(activityUrl)) {
                homeLogic.getVisitorHomeActivityUrl();
            } else {
                xWebView.loadUrl(UrlParams.getVistorActivityParams(this, activityUrl));
                emptyView.setVisibility(View.GONE);
            }
        }
        // The page reaches the bridge as window.android, and every @JavascriptInterface method
        // below is callable from it.
        xWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
        xWebView.getSettings().setJavaScriptEnabled(true);
        xWebView.getSettings().setDomStorageEnabled(true);
        xWebView.setOnPageLoadListener(new XWebView.OnPageLoadListener() {
            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onPageStarted(WebView view, String url) {

            }

            @Override
            public void onPageFinished(WebView view) {
                // With no history the page is the entry page, so both title-bar actions are hidden
                // no matter what the page asked for earlier.
                if (!view.canGoBack()) {
                    rightBtn.setVisibility(View.INVISIBLE);
                    rightShareBtn.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void onPageLoad(WebView view, int progrss) {

            }

            @Override
            public void onReceivedError(WebView webView) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the page's reCircleFun whenever the screen comes back, for example after a payment
        // app or web page returns.
        reCircleFun();
        // Refreshes payPasswordStatus so the next bank card PayDialog gets the current value.
        bankLogic.payPasswordStatus();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another activity while an order exists asks for the order detail; the
        // activityOrderDetail reply decides whether the page is told of success.
        if (!StringUtils.isEmpty(orderId)) {
            getByApplyId();
        }

    }

    /**
     * The WebView calls these methods on a background thread, not the UI thread, so each one that
     * touches views wraps the change in runOnUiThread.
     */
    public class JavaScriptInterface {

        @android.webkit.JavascriptInterface
        public void setActivityUrl(String msg) {
            Log.e("JavaScriptInterface", msg);
            // Gson expects msg to be a JSON object matching ActivityInfo; the parsed value is what
            // showShareDialog passes to the share dialog.
            activityInfo = new Gson().fromJson(msg, ActivityInfo.class);

        }

        @android.webkit.JavascriptInterface
        public void ShowNavButton(final String type) {
            Log.e("JavaScriptInterface", "ShowNavButton type=" + type);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only "0" and "1" change anything: "0" shows share and removes the detail
                    // button, "1" does the reverse, and any other value leaves both as they are.
                    if (type.equals("0")) {
                        rightBtn.setVisibility(View.GONE);
                        rightShareBtn.setVisibility(View.VISIBLE);
                    } else if (type.equals("1")) {
                        rightBtn.setVisibility(View.VISIBLE);
                        rightShareBtn.setVisibility(View.GONE);
                    }
                }
            });

        }

        @android.webkit.JavascriptInterface
        public void hiddenNavButton() {
            Log.e("JavaScriptInterface", "hiddenNavButton");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the share button is hidden here; the detail button keeps its current
                    // visibility.
                    rightShareBtn.setVisibility(View.INVISIBLE);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void ChangeNaviTitle(final String title) {
            Log.e("JavaScriptInterface", "ChangeNaviTitle=" + title);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitleText(title);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void ShowJSMessage(String msg) {
            showToast(msg);
        }


        @android.webkit.JavascriptInterface
        public void uploaderChildren() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<ChildInfo> childList = MyDroid.getsInstance().getUserInfo().getChildList();
                        if (childList == null) {
                            childList = new ArrayList<>();
                        }
                        List<Map<String, Object>> listMaps = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < childList.size(); i++) {
                            ChildInfo childInfo = childList.get(i);
                            if (!TextUtils.isEmpty(childInfo.getChildID())) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("childName", childInfo.getChildName());
                                map.put("childID", childInfo.getChildID());
                                map.put("schoolID", childInfo.getSchool() != null ? childInfo.getSchool().getSchoolID() : "");
                                map.put("gradeId", childInfo.getChildClass() != null ? childInfo.getChildClass().getGradeId() : "");
                                map.put("classID", childInfo.getChildClass() != null ? childInfo.getChildClass().getClassID() : "");
                                map.put("graduationYear", childInfo.getGraduationYear());
                                listMaps.add(map);
                            }
                        }
                        String childJson = new Gson().toJson(listMaps);
                        // The JSON is wrapped in single quotes, so the page receives it as a
                        // string and has to parse it itself.
                        String jScript = "javascript:getAppChildren" + "('" + childJson + "')";
                        xWebView.evaluateJavascript(jScript, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                System.out.println(value);
                            }
                        });
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
            });

        }

        @android.webkit.JavascriptInterface
        public void MustLogin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MyDroid.getsInstance().saveLoginUser(null);
                        MyDroid.getsInstance().uiStateHelper.finishAll();
                        startActivity(new Intent(ActivityActivity.this, LoginNewActivity.class));
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void isActivityList(String isActivityList) {
            // Stores the page's value in the activity field of the same name; the inner class
            // parameter hides that field, which is why it is qualified.
            ActivityActivity.this.isActivityList = isActivityList;
        }

        @android.webkit.JavascriptInterface
        public void showPaymentView(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                orderId = jsonObject.optString("id");
                chargeAmount = jsonObject.optString("chargeAmount");
                title = jsonObject.optString("title");
                ActivityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only one payment sheet can be up at a time, so a second call from the
                        // page while it is visible is ignored.
                        if (paymentDialog != null && !paymentDialog.isShowing()) {


                            paymentDialog.setData(title, chargeAmount);
                            paymentDialog.show();
                            paymentDialog.setOnClickListener(new PaymentDialog.OnClickListener() {
                                @Override
                                public void onPayWayClick() {

                                    // Request code 10 is what onActivityResult checks to read the
                                    // chosen pay way back.
                                    startActivityForResult(new Intent(ActivityActivity.this, ActivityPayWayActivity.class)
                                            .putExtra("orderId", orderId)
                                            .putExtra("chargeAmount", chargeAmount)
                                            .putExtra("activityTitle", title), 10);
                                }

                                @Override
                                public void onPayClick() {
                                    reCircleFun();
                                    int payType = -1;

                                    // Maps the chosen pay-way code to a dispatch case, with "2"
                                    // and "3" crossed over: "2" becomes 3, the bank card with
                                    // password, and "3" becomes 2, Cmb. Any other value leaves -1,
                                    // which reaches the default toast asking for a pay way.
                                    switch (mPayType) {
                                        case "0":
                                            payType = 0;
                                            break;
                                        case "1":
                                            payType = 1;
                                            break;
                                        case "2":
                                            payType = 3;
                                            break;
                                        case "3":
                                            payType = 2;
                                            break;
                                    }
                                    switch (payType) {
                                        case 1:
                                            getAliPayInfoForActivity(orderId);
                                            break;
                                        case 0:
                                            getWeChatPayInfoForActivity(orderId, chargeAmount);
                                            break;
                                        case 2:
                                            getCmbPayInfoForActivity(orderId, chargeAmount);
                                            break;
                                        case 3:
                                            // The bank card route needs a card id, which only
                                            // arrives through a XingYePayEven, so without one the
                                            // user is asked to pick a card and nothing is sent.
                                            if (TextUtils.isEmpty(mBankId)) {
                                                showToast("请选择银行卡");
                                                return;
                                            }
                                            // PayDialog collects the password, and its callback
                                            // sends orderId, the password and mBankId to
                                            // bankPayOrderActivity; the bankPayOrderActivity reply
                                            // then reports the order with pay type "2".
                                            dialog = new PayDialog(ActivityActivity.this, title, chargeAmount, payPasswordStatus);
                                            dialog.setPayDialogCallback(new PayDialog.PayDialogCallback() {
                                                @Override
                                                public void onPayDialogCallback(String passWord) {
                                                    bankPayOrderActivity(orderId, passWord, mBankId);
                                                }
                                            });
                                            dialog.show();
                                            break;
                                        default:
                                            showToast("请选择付款方式");
                                            break;
                                    }
                                }

                                @Override
                                public void onDeleteClick() {
                                    // Confirming dismisses both the prompt and the payment sheet
                                    // and calls reCircleFun; cancelling only closes the prompt and
                                    // leaves the sheet open.
                                    AlertDialogUtils.show(ActivityActivity.this, "", "您的报名尚未完成，确定要离开此页面吗？",
                                            "确定", "取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    reCircleFun();
                                                    dialog.dismiss();
                                                    paymentDialog.dismiss();
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                }
                            });
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the share dialog at the bottom of the screen for activityInfo, with share type "6"; it
     * is only reached when activityInfo is not null.
     */
    private void showShareDialog() {

        ShareDialog dialog = new ShareDialog(this, true);
        dialog.setType("6");
        dialog.setActivity(activityInfo);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The full screen width is written into the window's current attributes before show.
        lp.width = MethodUtil.getScreenWidth(this);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    //微信
    private void getWeChatPayInfoForActivity(String orderId, String chargeAmount) {
        // Each pay request shows a progress dialog; the first onDataEven(Message) to arrive hides
        // it, whatever its type.
        showProgress(getString(R.string.loading_text));
        homeLogic.getWeChatPayInfoForActivity(orderId, chargeAmount);
    }

    //支付宝
    private void getAliPayInfoForActivity(String orderId) {
        showProgress(getString(R.string.loading_text));
        homeLogic.getAliPayInfoForActivity(orderId);
    }

    //招商银行
    private void getCmbPayInfoForActivity(String orderId, String chargeAmount) {
        showProgress(getString(R.string.loading_text));
        homeLogic.getcmbPayInfoActivity(orderId, chargeAmount);
    }

    //银行卡
    private void bankPayOrderActivity(String orderId, String passWord, String mBankId) {
        showProgress(getString(R.string.loading_text));
        homeLogic.bankPayOrderActivity(orderId, passWord, mBankId);
    }

    /**
     * Order state shared by the bridge, the payment sheet callbacks and the event handlers.
     * mPayType starts at "-1" and mBankId at "", so paying before a choice reaches the default
     * toast or the card prompt.
     */
    private String mPayType = "-1";
    private String mBankId = "";
    private String orderId = "";
    private String chargeAmount = "";
    private String title = "";
    private PayDialog dialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pay-way picker started from the payment sheet uses request code 10; a cancelled
        // pick leaves mPayType and the label unchanged.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                mPayType = data.getStringExtra("chosePayType");
                int payType = -1;

                // Uses the same crossed mapping as onPayClick, so the label always names the route
                // that onPayClick will take: for example, "3" becomes case 2 and shows the Cmb
                // card label.
                switch (mPayType) {
                    case "0":
                        payType = 0;
                        break;
                    case "1":
                        payType = 1;
                        break;
                    case "2":
                        payType = 3;
                        break;
                    case "3":
                        payType = 2;
                        break;
                }
                switch (payType) {
                    case 1:
                        paymentDialog.setPayWay("支付宝支付");
                        break;
                    case 0:
                        paymentDialog.setPayWay("微信支付");
                        break;
                    case 2:
                        paymentDialog.setPayWay("招行银行卡支付");
                        break;
                    case 3:
                        paymentDialog.setPayWay("兴业银行卡支付");
                        break;
                    default:
                        paymentDialog.setPayWay("请选择付款方式");
                        break;
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // The progress dialog is hidden before the type is checked, so any reply, even an
        // unrelated one, ends the current spinner.
        hideProgress();
        final Message message = new Message();
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {

            case R.id.getcmbPayInfoActivity:
                if (checkResponse(msg)) {
                    CmbPayInfo cmbPayInfo = (CmbPayInfo) ((InfoResult) msg.obj).getData();
                    if (cmbPayInfo != null) {
                        // The Cmb pay page is given as HTML, not a URL, and is shown in
                        // CmbPayResultWebViewActivity; an empty payHtml does nothing.
                        if (!TextUtils.isEmpty(cmbPayInfo.getPayHtml())) {
                            Intent intent = new Intent(ActivityActivity.this, CmbPayResultWebViewActivity.class);
                            intent.putExtra("payHtml", cmbPayInfo.getPayHtml());
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.getVisitorHomeActivityUrl:
                if (checkResponse(msg)) {
                    VistorActivityUrlInfo vistorActivityUrlInfo = (VistorActivityUrlInfo) ((InfoResult) msg.obj).getData();
                    if (vistorActivityUrlInfo != null) {
                        // The guest URL from the server replaces activityUrl, and only then is the
                        // page loaded and the empty view hidden.
                        activityUrl = vistorActivityUrlInfo.getActivityUrl();
                        xWebView.loadUrl(UrlParams.getVistorActivityParams(this, activityUrl));
                        emptyView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.activityOrderPayUpdate:
                if (checkResponse(msg)) {
                    showToast("支付成功");
                    // A confirmed update tells the page about the paid order through successInfo.
                    orderPayUpdateSuccess();
                }
                break;
            case R.id.activityPlaceOrder:
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    weChatPay((WechatPay) info.getData());
                }
                break;
            case R.id.bankPayOrderActivity:
                if (checkResponse(msg)) {
                    // A bank card payment goes straight on to the order update with pay type "2".
                    activityOrderPayUpdate("2");
                }
                break;
            case R.id.aliPayInfoForActivity:
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    // The Alipay reply carries a "payinfo" URL that opens in PayH5WebViewActivity;
                    // when it is empty, the server's description is shown instead.
                    final String resultUrl = getValueByJsonObject(info.getData(), "payinfo");
                    if (TextUtils.isEmpty(resultUrl)) {
                        showToast(info.getDesc());
                        return;
                    }
                    try {
                        Intent intent = new Intent(ActivityActivity.this, PayH5WebViewActivity.class);
                        intent.putExtra("loadurl", resultUrl);
                        intent.putExtra("closepage", true);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.activityOrderDetail:
                if (checkResponse(msg)) {
                    InfoResult detailResult = (InfoResult) msg.obj;
                    String chargeStatus = getValueByJsonObject(detailResult.getData(), "chargeStatus");
                    String payType = getValueByJsonObject(detailResult.getData(), "payType");
                    // Success is reported to the page only when payType is "12" and chargeStatus
                    // is "2"; every other combination does nothing.
                    if ("12".equals(payType)) {
                        if ("2".equals(chargeStatus)) {
                            orderPayUpdateSuccess();
                        }
                    }
                }
                break;
            case R.id.payPasswordStatus:
                if (checkResponse(msg)) {
                    PayPasswordStatusInfo info = (PayPasswordStatusInfo) ((InfoResult) msg.obj).getData();
                    // Kept for the next PayDialog that is created.
                    payPasswordStatus = info.getPayPasswordStatus();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(XingYePayEven xingYePayEven) {
        if (isFinishing()) {
            return;
        }
        // Only msgWhat 1001 is acted on: it stores the chosen card and sets mPayType to "2", which
        // onPayClick maps to the bank card route.
        if (xingYePayEven.getMsgWhat() == 1001) {
            mBankId = xingYePayEven.getBankId();
            paymentDialog.setPayWay("兴业银行卡支付");
            mPayType = "2";
        }
    }
    /**------------------------微信支付----------------------------------*/
    private IWXAPI wxapi; // 微信支付

    // 微信支付
    private void weChatPay(WechatPay wechatPay) {
        // Without the WeChat app the request is never sent, so no PayEvent follows and the order
        // stays unpaid.
        if (!wxapi.isWXAppInstalled()) {
            showToast("未安装微信客户端");
            return;
        }
        // Every field except appId comes from the server's WechatPay reply; the signed fields are
        // passed on unchanged.
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wechatPay.getMch_id();
        request.prepayId = wechatPay.getPrepayid();
        request.packageValue = wechatPay.getPackageStr();
        request.nonceStr = wechatPay.getNonce_str();
        request.timeStamp = wechatPay.getTimeStamp();
        request.sign = wechatPay.getSign();
        wxapi.sendReq(request);
    }

    private void getByApplyId() {
        // The reply arrives as activityOrderDetail in onDataEven(Message).
        homeLogic.getByApplyId(orderId);
    }

    /**
     * Common end of a payment: closes the sheet if it is up, refreshes the page and asks the
     * server to record the payment with the given pay type. Its reply, activityOrderPayUpdate,
     * shows the success toast and notifies the page.
     */
    private void activityOrderPayUpdate(String payType) {
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
        }
        reCircleFun();
        showProgress("正在检查支付结果...");
        homeLogic.activityOrderPayUpdate(orderId, payType);
    }

    private PaymentDialog paymentDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PayEvent event) {
        hideProgress();
        // Only msgWhat 800 and 1100 are handled; an error code of 0 reports the order with pay
        // type "0" or "3" respectively, and any other code shows the event's message. The progress
        // dialog is hidden for every event.
        switch (event.getMsgWhat()) {
            case 800:
                if (event.getErrorCode() == 0) {
                    activityOrderPayUpdate("0");
                } else {
                    showToast(event.getErrorMsg());
                }
                break;
            case 1100:
                if (event.getErrorCode() == 0) {
                    activityOrderPayUpdate("3");
                } else {
                    showToast(event.getErrorMsg());
                }
                break;
        }
    }

    private void reCircleFun() {
        // Can be called from any thread, since evaluateJavascript must run on the UI thread and
        // the call is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    xWebView.evaluateJavascript("javascript:reCircleFun()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            System.out.println(s);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void orderPayUpdateSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The orderId is placed inside single quotes in the script, so the page's
                    // successInfo receives it as a string.
                    String jScript = "javascript:successInfo" + "('" + orderId + "')";
                    xWebView.evaluateJavascript(jScript, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            System.out.println(value);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves through the page history and only falls through to the default handling
        // on the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (xWebView.canGoBack()) {
                //返回上一页面
                xWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
