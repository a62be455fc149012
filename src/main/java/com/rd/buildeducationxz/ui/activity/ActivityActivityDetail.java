/*
 * Hosts a web page for an activity and bridges it to native title-bar buttons, sharing, the child
 * list and payment. The page's script calls JavaScriptInterface to change the title bar, store
 * share data, request the user's children, or open the payment sheet with an order's id, amount
 * and title. The payment method is chosen in ActivityPayWayActivity (request code 10) or by a
 * XingYePayEven. onPayClick then starts a WeChat, CMB or bank-card payment. Results arrive as
 * EventBus Message or PayEvent objects. Success leads to a server confirmation
 * (activityOrderPayUpdate) and then a call to the page's successInfo.
 */
package com.rd.buildeducationxz.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.messagenew.ActivityPayWayActivity;
import com.rd.buildeducationxz.ui.pay.activity.CmbPayResultWebViewActivity;
import com.rd.buildeducationxz.ui.pay.dialog.PayDialog;
import com.rd.buildeducationxz.ui.pay.model.WechatPay;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MethodUtil;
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
 * @description 活动
 */
public class ActivityActivityDetail extends AppBasicActivity implements View.OnClickListener {
    /**
     * Injected from the layout by the annotation; every page load, history step and script
     * evaluation in this screen goes through this view.
     */
    @ViewInject(R.id.xWebView)
    private XWebView xWebView;

    /**
     * Both logic objects are registered in initData; their server responses come back as EventBus
     * Message objects handled in onDataEven(Message), keyed by msg.what.
     */
    private HomeLogic homeLogic;
    private BankLogic bankLogic;

    /**
     * Replaced by a new PayDialog each time a bank-card payment is started, so it only refers to
     * the latest one.
     */
    private PayDialog dialog;
    /**
     * Created once in initData and reused for every showPaymentView call; its dismiss listener
     * calls the page's reCircleFun however the sheet closes.
     */
    private PaymentDialog paymentDialog;
    private IWXAPI wxapi;
    /**
     * Refreshed from the server on every onResume and handed to PayDialog when a bank-card payment
     * starts; stays "0" until a successful payPasswordStatus response.
     */
    private String payPasswordStatus = "0";

    /**
     * 支付方式 0--微信支付、1--支付宝支付、2--兴业银行支付、3--招行一网通支付
     */
    private String mPayType = "-1";

    /* 兴业银行卡id */
    private String mBankId = "";

    /**
     * orderId, chargeAmount and title are overwritten by each showPaymentView call from the page;
     * orderId is later sent in the pay update and passed to the page's successInfo.
     */
    private String orderId = "";
    private String chargeAmount = "";
    private String title = "";

    private String shareURL;
    private String shareTittle;
    private String shareDes;
    /**
     * Filled only when the page calls setActivityUrl; until then the share dialog receives null.
     */
    private ActivityInfo activityInfo;

    /**
     * Read from the launching intent's "targetURL" extra and expanded by
     * UrlParams.getActivityParams before loading.
     */
    private String targetURL;

    /**
     * Both right-hand buttons start invisible; the page reveals one of them through ShowNavButton,
     * and the share button gets the share icon as its right drawable.
     */
    @Override
    protected void initView() {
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
        paymentDialog = new PaymentDialog(this, R.style.MyDialogStyleBottom);
        // Any dismissal counts here, including the one in activityOrderPayUpdate and the "leave"
        // confirmation, so the page is told through reCircleFun each time the sheet closes.
        paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                reCircleFun();
            }
        });
        //注册wxapi
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        // Read before initWebView because the first URL loaded is built from it.
        targetURL = getIntent().getStringExtra("targetURL");
        initWebView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                onBackPressed();
                break;
            // The "activity details" button steps the page back one entry if it can, then swaps
            // itself for the share button, which is the reverse of ShowNavButton(1).
            case R.id.title_right_btn:
                if (xWebView.canGoBack()) {
                    xWebView.goBack();
                }
                rightShareBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.title_share_btn:
                showShareDialog();
                break;
        }
    }

    /**
     * Runs each time the screen returns to the front, for example after the WeChat app, the CMB
     * page or the pay-way chooser. It calls the page's reCircleFun again and re-fetches the
     * pay-password status used by the next PayDialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reCircleFun();
        bankLogic.payPasswordStatus();
    }

    /**
     * Uses share type "6" with the ActivityInfo from the page. The window width is set to the
     * screen width and the dialog anchored to the bottom before show().
     */
    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(ActivityActivityDetail.this, shareTittle, shareDes, shareURL);
        shareDialog.setType("6");
        shareDialog.setActivity(activityInfo);
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(ActivityActivityDetail.this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    private void initWebView() {
        xWebView.loadUrl(UrlParams.getActivityParams(ActivityActivityDetail.this, targetURL));
        // Registered under the name "android", so page script reaches the bridge methods as
        // window.android.methodName(...); DOM storage is enabled alongside JavaScript.
        xWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
        xWebView.getSettings().setJavaScriptEnabled(true);
        xWebView.getSettings().setDomStorageEnabled(true);
        xWebView.setOnPageLoadListener(new XWebView.OnPageLoadListener() {
            @Override
            public void onPageLoad(WebView view, int progress) {

            }

            @Override
            public void onPageFinished(WebView view) {
                // When the page is back at the start of its history, both right buttons are
                // hidden. On deeper pages, whatever ShowNavButton last set stays visible.
                if (!view.canGoBack()) {
                    rightBtn.setVisibility(View.INVISIBLE);
                    rightShareBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view) {

            }

            @Override
            public void onReceivedTitle(String title) {

            }
        });
    }

    /**
     * Each of these three request helpers shows a progress indicator; onDataEven(Message) hides it
     * when any response arrives.
     */
    private void getWeChatPayInfoForActivity(String orderId, String chargeAmount) {
        showProgress(getString(R.string.loading_text));
        homeLogic.getWeChatPayInfoForActivity(orderId, chargeAmount);
    }

    private void getCmbPayInfoForActivity(String orderId, String chargeAmount) {
        showProgress(getString(R.string.loading_text));
        homeLogic.getcmbPayInfoActivity(orderId, chargeAmount);
    }

    private void bankPayOrderActivity(String orderId, String payPassword, String bankId) {
        showProgress(getString(R.string.loading_text));
        homeLogic.bankPayOrderActivity(orderId, payPassword, bankId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the startActivityForResult call in onPayWayClick. A cancelled
        // chooser leaves mPayType and the sheet label unchanged.
        if (requestCode == 10) {
            //处理支付方式
            if (resultCode == RESULT_OK) {
                mPayType = data.getStringExtra("chosePayType");
                // The chosen code both labels the sheet and selects the branch in onPayClick. For
                // example, "3" shows the CMB label and the next pay click calls
                // getCmbPayInfoForActivity. "1" is only labelled here and reaches onPayClick's
                // default toast.
                switch (mPayType) {
                    case "0":
                        paymentDialog.setPayWay("微信支付");
                        break;
                    case "1":
                        paymentDialog.setPayWay("支付宝支付");
                        break;
                    case "2":
                        paymentDialog.setPayWay("兴业银行卡支付");
                        break;
                    case "3":
                        paymentDialog.setPayWay("招行银行卡支付");
                        break;
                    default:
                        paymentDialog.setPayWay("请选择付款方式");
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // The progress indicator is hidden before the switch, so it clears for every response,
        // including ones this screen ignores or gets after it starts finishing.
        hideProgress();
        new Message();
        if (!isFinishing()) {
            switch (msg.what) {
                // 兴业银行卡支付
                case R.id.bankPayOrderActivity:
                    // The server accepted the bank-card payment, so the order is confirmed with
                    // pay type "2".
                    if (checkResponse(msg)) {
                        activityOrderPayUpdate("2");
                    }
                    break;
                case R.id.getcmbPayInfoActivity:
                    if (checkResponse(msg)) {
                        CmbPayInfo cmbPayInfo = (CmbPayInfo) ((InfoResult) msg.obj).getData();
                        // The CMB payment page is opened only when the response carries non-empty
                        // HTML; otherwise nothing happens. The later CMB outcome is handled as
                        // PayEvent 1100.
                        if (cmbPayInfo != null && !TextUtils.isEmpty(cmbPayInfo.getPayHtml())) {
                            Intent cmbIntent = new Intent(ActivityActivityDetail.this, CmbPayResultWebViewActivity.class);
                            cmbIntent.putExtra("payHtml", cmbPayInfo.getPayHtml());
                            startActivity(cmbIntent);
                        }
                    }
                    break;
                case R.id.activityPlaceOrder:
                    if (checkResponse(msg)) {
                        // The response data is used as a WechatPay order and handed to weChatPay
                        // to open the WeChat app.
                        weChatPay((WechatPay) ((InfoResult) msg.obj).getData());
                    }
                    break;
                case R.id.payPasswordStatus:
                    if (checkResponse(msg)) {
                        PayPasswordStatusInfo info = (PayPasswordStatusInfo) ((InfoResult) msg.obj).getData();
                        // Kept for the next PayDialog, which receives it in its constructor.
                        payPasswordStatus = info.getPayPasswordStatus();
                    }
                    break;
                case R.id.activityOrderPayUpdate:
                    // After a confirmed update the user sees a success toast and the page is told
                    // through successInfo with the current orderId.
                    if (checkResponse(msg)) {
                        showToast("支付成功");
                        orderPayUpdateSuccess();
                    }
                    break;
            }
        }
    }

    private void weChatPay(WechatPay data) {
        //判断是否安装微信客户端
        if (!wxapi.isWXAppInstalled()) {
            showToast("未安装微信客户端");
            return;
        }
        PayReq req = new PayReq();
        // The PayReq fields are copied from the server's WechatPay data; appId matches the id
        // registered with wxapi in initData. A WeChat outcome with errorCode 0 under msgWhat 800
        // is confirmed as pay type "0".
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = data.getMch_id();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageStr();
        req.nonceStr = data.getNonce_str();
        req.timeStamp = data.getTimeStamp();
        req.sign = data.getSign();
        wxapi.sendReq(req);
    }

    /**
     * 获取兴业银行卡id
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(XingYePayEven even) {
        // Only msgWhat 1001 is used. It stores the chosen bank card and switches the method to
        // bank card, so the next pay click opens PayDialog instead of the "choose a bank card"
        // toast.
        if (!isFinishing()) {
            if (even.getMsgWhat() == 1001) {
                mBankId = even.getBankId();
                paymentDialog.setPayWay("兴业银行卡支付");
                mPayType = "2";
            }
        }
    }

    /**
     * 获取支付结果通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PayEvent event) {
        hideProgress();
        // msgWhat 800 confirms with pay type "0" and 1100 with pay type "3". A non-zero errorCode
        // shows the event's error message instead. Any other msgWhat only hides the progress
        // indicator.
        if (event.getMsgWhat() == 800) {
            if (event.getErrorCode() == 0) {
                activityOrderPayUpdate("0");
            } else {
                showToast(event.getErrorMsg());
            }
        } else if (event.getMsgWhat() == 1100) {
            if (event.getErrorCode() == 0) {
                activityOrderPayUpdate("3");
            } else {
                showToast(event.getErrorMsg());
            }
        }
    }

    /**
     * The sheet is closed only if still showing, which also fires the dismiss listener.
     * reCircleFun is then called directly as well. The server reply is handled under
     * R.id.activityOrderPayUpdate. For example, a bank-card success sends (orderId, "2").
     */
    private void activityOrderPayUpdate(String payType) {
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
        }
        reCircleFun();
        showProgress("正在检查支付结果...");
        homeLogic.activityOrderPayUpdate(orderId, payType);
    }

    /**
     * 调用h5的 reCircleFun
     */
    private void reCircleFun() {
        // evaluateJavascript must run on the UI thread. runOnUiThread runs the code at once when
        // already there and posts it otherwise. The page's return value is only printed to
        // standard output.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "javascript:reCircleFun()";
                    xWebView.evaluateJavascript(url, new ValueCallback<String>() {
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

    /**
     * 通知h5 订单支付状态已更新
     */
    private void orderPayUpdateSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // orderId is inserted between single quotes as the argument to the page's
                    // successInfo function.
                    String url = "javascript:successInfo('" + orderId + "')";
                    xWebView.evaluateJavascript(url, new ValueCallback<String>() {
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

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history; the screen closes only when the web view is at
        // its first entry.
        if (xWebView.canGoBack()) {
            xWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public class JavaScriptInterface {

        @JavascriptInterface
        public void hiddenNavButton() {
            Log.e("JavaScriptInterface", "hiddenNavButton");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rightShareBtn.setVisibility(View.INVISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void ShowJSMessage(String message) {
            // Shows whatever text the page passes as a toast.
            showToast(message);
        }

        @JavascriptInterface
        public void ChangeNaviTitle(final String title) {
            Log.e("JavaScriptInterface", "ChangeNaviTitle=" + title);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitleText(title);
                }
            });
        }

        @JavascriptInterface
        public void setActivityUrl(String targetURL) {
            Log.e("JavaScriptInterface", targetURL);
            // Despite its name, the argument is parsed as JSON into ActivityInfo. That object is
            // the one later given to ShareDialog.
            activityInfo = new Gson().fromJson(targetURL, ActivityInfo.class);
        }

        @JavascriptInterface
        public void ShowNavButton(final int type) {
            Log.e("JavaScriptInterface", "ShowNavButton=Share");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Type 0 shows the share button and type 1 the "activity details" button, with
                    // the other removed from layout (GONE). Any other value leaves both buttons as
                    // they were.
                    if (type == 0) {
                        rightBtn.setVisibility(View.GONE);
                        rightShareBtn.setVisibility(View.VISIBLE);
                    } else if (1 == type) {
                        rightBtn.setVisibility(View.VISIBLE);
                        rightShareBtn.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void uploaderChildren() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null child list is treated as empty, in which case the page receives
                        // "[]".
                        List<ChildInfo> children = MyDroid.getsInstance().getUserInfo().getChildList();
                        if (children == null) {
                            children = new ArrayList<>();
                        }
                        List<Map<String, String>> listmap = new ArrayList<>();
                        for (int i = 0; i < children.size(); i++) {
                            ChildInfo childInfo = children.get(i);
                            // Children with an empty childID are skipped. Missing school or class
                            // objects give "" for their ids. For example, two children where one
                            // lacks an id produce a one-element JSON array.
                            if (!TextUtils.isEmpty(childInfo.getChildID())) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("childName", childInfo.getChildName());
                                map.put("childID", childInfo.getChildID());
                                map.put("schoolID", childInfo.getSchool() != null ? childInfo.getSchool().getSchoolID() : "");
                                map.put("gradeId", childInfo.getChildClass() != null ? childInfo.getChildClass().getGradeId() : "");
                                map.put("classID", childInfo.getChildClass() != null ? childInfo.getChildClass().getClassID() : "");
                                map.put("graduationYear", childInfo.getGraduationYear());
                                listmap.add(map);
                            }
                        }
                        Gson gson = new Gson();
                        String s = gson.toJson(listmap);
                        // The JSON array is inserted between single quotes as the argument to the
                        // page's getAppChildren function.
                        String url = "javascript:getAppChildren('" + s + "')";
                        xWebView.evaluateJavascript(url, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                System.out.println(s);
                            }
                        });
                    } catch (Exception e) {
                        // Any failure is only printed, and the page is then not called.
                        System.out.println(e);
                    }
                }
            });
        }

        /**
         * The page may call this, but it does nothing.
         */
        @JavascriptInterface
        public void isActivityList(String obj) {
        }

        @JavascriptInterface
        public void showPaymentView(String obj) {
            try {
                // optString returns "" for a missing key, so absent fields become empty strings
                // rather than errors. Malformed JSON is caught below and no sheet appears.
                JSONObject jsonObject = new JSONObject(obj);
                orderId = jsonObject.optString("id");
                chargeAmount = jsonObject.optString("chargeAmount");
                title = jsonObject.optString("title");
                // 弹出活动报名界面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paymentDialog != null) {
                            // A call that arrives while the sheet is already showing only updates
                            // the three fields. The click listener is set again on each new
                            // showing.
                            if (!paymentDialog.isShowing()) {
                                paymentDialog.setData(title, chargeAmount);
                                paymentDialog.show();
                                paymentDialog.setOnClickListener(new PaymentDialog.OnClickListener() {
                                    @Override
                                    public void onPayWayClick() {
                                        // The chooser receives the order details and replies
                                        // through onActivityResult with request code 10.
                                        startActivityForResult(new Intent(ActivityActivityDetail.this, ActivityPayWayActivity.class)
                                                .putExtra("orderId", orderId)
                                                .putExtra("chargeAmount", chargeAmount)
                                                .putExtra("activityTitle", title), 10);
                                    }

                                    @Override
                                    public void onPayClick() {
                                        // 支付
                                        reCircleFun();
                                        // The page's reCircleFun is called first, then the branch
                                        // follows mPayType. Bank card ("2") also needs mBankId
                                        // from a XingYePayEven. Any other value, including the
                                        // initial "-1", shows the "choose a payment method" toast.
                                        switch (mPayType) {
                                            case "0":
                                                getWeChatPayInfoForActivity(orderId, chargeAmount);
                                                break;
                                            case "3":
                                                getCmbPayInfoForActivity(orderId, chargeAmount);
                                                break;
                                            case "2":
                                                if (TextUtils.isEmpty(mBankId)) {
                                                    showToast("请选择银行卡");
                                                    return;
                                                }
                                                // PayDialog collects the pay password, and its
                                                // callback submits the bank-card payment with the
                                                // stored order and card id.
                                                dialog = new PayDialog(ActivityActivityDetail.this,
                                                        title, chargeAmount, payPasswordStatus);
                                                dialog.setPayDialogCallback(new PayDialog.PayDialogCallback() {
                                                    @Override
                                                    public void onPayDialogCallback(String payPassword) {
                                                        bankPayOrderActivity(orderId, payPassword, mBankId);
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
                                        // Closing the sheet asks for confirmation first.
                                        // Confirming closes the alert and the sheet, which calls
                                        // reCircleFun once directly and again through the sheet's
                                        // dismiss listener. Cancelling only closes the alert.
                                        AlertDialogUtils.show(ActivityActivityDetail.this, "", "您的报名尚未完成，确定要离开此页面吗？",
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
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
