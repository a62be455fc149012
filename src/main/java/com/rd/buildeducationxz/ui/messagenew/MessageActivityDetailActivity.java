/*
 * Hosts a web page in an XWebView and exposes this activity to the page's script as "android", so
 * the page can change the title bar, ask for the user's children, force a new login and open a
 * payment sheet for a sign-up order. Payment starts in showPaymentView, which stores orderId,
 * chargeAmount and title and shows PaymentDialog. The payment type stored in mPayType then picks a
 * HomeLogic request in onPayClick. Responses arrive on the main thread in onDataEven(Message),
 * which opens a pay page, calls the WeChat SDK or confirms the order through
 * activityOrderPayUpdate. PayEvent and XingYePayEvent bring pay results and the chosen bank card
 * back to the same state. The page is told to reset through reCircleFun and to show success
 * through successInfo.
 */
package com.rd.buildeducationxz.ui.messagenew;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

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
import com.rd.buildeducationxz.model.home.Advertisement;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.main.activity.PayH5WebViewActivity;
import com.rd.buildeducationxz.ui.pay.activity.CmbPayResultWebViewActivity;
import com.rd.buildeducationxz.ui.pay.dialog.PayDialog;
import com.rd.buildeducationxz.ui.pay.model.WechatPay;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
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

//一键报名详情界面、问卷调查、精彩活动
public class MessageActivityDetailActivity extends AppBasicActivity implements View.OnClickListener {

    /**
     * initData always overwrites this from the "type" extra, which defaults to 2, so the value 1
     * here only holds before initData runs; showShareDialog branches only on 2 and 4.
     */
    private int type = 1;// 1.问卷调查  2.一键报名 3.精彩活动 ,4运营弹框

    //问卷调查、精彩活动传递参数
    private String mTitle = "";

    //问卷调查传递参数
    private String detailURL;

    //一键报名参数
    private ActivityInfo activityInfo;
    /**
     * Read from the "advertisement" extra; showShareDialog uses it only when type is 4.
     */
    private Advertisement advertisement;

    @ViewInject(R.id.xWebView)
    XWebView xWebView;

    private HomeLogic homeLogic;

    private PaymentDialog paymentDialog;

    private BankLogic bankLogic;

    private IWXAPI wxapi;
    /**
     * Starts as "0" until the first payPasswordStatus response arrives; it is refreshed on every
     * onResume and passed to PayDialog when the bank-card path asks for a password.
     */
    private String payPasswordStatus = "0";
    private PayDialog dialog;
    //支付方式
    private String mPayType = "-1";
    //银行卡支付时，银行id
    private String mBankId = "";

    /**
     * These three fields stay empty until the page calls showPaymentView; the pay requests, the
     * pay-way screen, activityOrderPayUpdate, getByApplyId and successInfo all read them from
     * here.
     */
    private String orderId = "";
    private String chargeAmount = "";
    private String title = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "", false);
        // Any dismissal of the sheet, whether by the user or by activityOrderPayUpdate, runs
        // reCircleFun so the page can reset its own state.
        paymentDialog = new PaymentDialog(this, R.style.MyDialogStyleBottom);
        paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reCircleFun();
            }
        });

        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        // This API object is kept for the life of the activity; weChatPay checks the install state
        // and sends its requests through it.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        initTitleButton();
    }

    @Override
    protected void initData() {
        mTitle = getIntent().getStringExtra("title");
        // A missing or empty extra falls back to "详情"; mTitle is used only as the share title and
        // description.
        mTitle = (TextUtils.isEmpty(mTitle)) ? "详情" : mTitle;

        detailURL = getIntent().getStringExtra("detailURL");

        activityInfo = (ActivityInfo) getIntent().getSerializableExtra("activityInfo");
        advertisement = (Advertisement) getIntent().getSerializableExtra("advertisement");
        type = getIntent().getIntExtra("type", 2);
        // The incoming URL is passed through UrlParams before loading, and showShareDialog shares
        // this rewritten value, not the raw extra.
        detailURL = UrlParams.getRecivedMessageActivityParams(this, detailURL);
        // Registers this object under the name "android", so each @JavascriptInterface method
        // below can be called from page script as android.methodName(...). Such calls run off the
        // UI thread, which is why the methods that touch views post a Runnable.
        xWebView.addJavascriptInterface(this, "android");
        xWebView.getSettings().setJavaScriptEnabled(true);
        //加载URL
        xWebView.loadUrl(detailURL);
    }

    //初始化标题栏按钮
    public void initTitleButton() {
        // Uses the raw extra instead of mTitle, so the "详情" fallback applies only to share text.
        setTitleText(getIntent().getStringExtra("title"));
        leftBtn.setOnClickListener(this);
        // Both right-hand buttons start hidden; the page reveals one of them with ShowNavButton.
        rightShareBtn.setVisibility(View.INVISIBLE);
        rightShareBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.share, 0);
        rightShareBtn.setOnClickListener(this);

        rightBtn.setVisibility(View.INVISIBLE);
        rightBtn.setText("活动详情");
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back steps through the web history first and closes the activity only when there is
            // no page to return to.
            case R.id.title_left_btn: //点击返回
                if (xWebView.canGoBack()) {
                    xWebView.goBack();
                } else {
                    onBackPressed();
                }

                break;
            // The text button steps the page back one entry when possible, then swaps itself for
            // the share button.
            case R.id.title_right_btn:

                if (xWebView.canGoBack()) {
                    xWebView.goBack();
                }
                rightShareBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.INVISIBLE);
                break;

            case R.id.title_share_btn:

                // Returns before any dialog when no activityInfo extra was passed, whatever the
                // type.
                if (this.activityInfo == null) {
                    return;
                }

                showShareDialog();

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets the page and asks again for the pay-password status, so PayDialog
        // gets the current value after the user comes back from other screens.
        reCircleFun();
        bankLogic.payPasswordStatus();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Queries by the current orderId when the activity comes back from the background, for
        // example after a pay page; orderId is empty if the page never asked for payment.
        getByApplyId();
    }

    //分享弹框
    private void showShareDialog() {
        // Title and description are both mTitle, and the link is the rewritten detailURL; types
        // other than 2 and 4 share only these values.
        ShareDialog mShareDialog = new ShareDialog(this, mTitle, mTitle, detailURL, true);

        if (type == 2) { //一键报名调用
            if (activityInfo == null) {
                return;
            }
            mShareDialog.setActivity(activityInfo);
        } else if (type == 4) {
            if (advertisement == null) {
                return;
            }
            mShareDialog.setAdvertisement(advertisement);
        }
        // Full screen width, anchored to the bottom, so the dialog shows as a bottom sheet.
        mShareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);
        mShareDialog.show();
    }


    /***********************************js事件************************************************/


    @JavascriptInterface
    public void setActivityUrl(String url) {
        // Only logs the URL; nothing else is done with it.
        Log.e("JavaScriptInterface", url);
    }


    //调查页面使用
    //ShowNavButton(1)
    //0 显示分享按钮
    //1 显示右侧文字按钮
    @JavascriptInterface
    public void ShowNavButton(final String type) {
        // "0" shows the share button and "1" shows the text button, using GONE for the other one;
        // any other value leaves both buttons unchanged.
        Log.e("JavaScriptInterface", "ShowNavButton type=" + type);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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

    //隐藏分享按钮
    @JavascriptInterface
    public void hiddenNavButton() {
        Log.e("JavaScriptInterface", "hiddenNavButton");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides only the share button; the text button keeps its current visibility.
                rightShareBtn.setVisibility(View.INVISIBLE);
            }
        });
    }

    //调查页面修改标题
    //ChangeNaviTitle("无标题")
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

    //问卷调查提交吐司
    //ShowJSMessage("提交成功!")
    @JavascriptInterface
    public void ShowJSMessage(String message) {
        showToast(message);

    }

    //获取班级列表
    //uploaderChildren()
    //javascript:getAppChildren('%@')",returnString
    @JavascriptInterface
    public void uploaderChildren() {
        // Builds a JSON array from the logged-in user's children and passes it to the page
        // function getAppChildren as one quoted string argument.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ChildInfo> childInfo = MyDroid.getsInstance().getUserInfo().getChildList();
                    // A null child list is treated as empty, so the page still receives "[]".
                    if (childInfo == null) {
                        childInfo = new ArrayList<>();
                    }

                    List<Map<String, Object>> childList = new ArrayList<>();
                    for (int i = 0; i < childInfo.size(); i++) {
                        ChildInfo c_info = childInfo.get(i);
                        // Children with an empty ID are left out of the array.
                        if (TextUtils.isEmpty(c_info.getChildID()))
                            continue;
                        Map<String, Object> child = new HashMap<>();
                        child.put("childName", c_info.getChildName());
                        child.put("childID", c_info.getChildID());
                        // A child without a school or class still gets these keys, set to empty
                        // strings.
                        child.put("schoolID", c_info.getSchool() != null ? c_info.getSchool().getSchoolID() : "");
                        child.put("gradeId", c_info.getChildClass() != null ? c_info.getChildClass().getGradeId() : "");
                        child.put("classID", c_info.getChildClass() != null ? c_info.getChildClass().getClassID() : "");
                        child.put("graduationYear", c_info.getGraduationYear());
                        childList.add(child);
                    }
                    Gson gson = new Gson();
                    String childJson = gson.toJson(childList);
                    // With no children this builds javascript:getAppChildren('[]'); with one child
                    // it builds an array holding one object with the six keys above.
                    String returnString = "javascript:getAppChildren('" + childJson + "')";
                    xWebView.evaluateJavascript(returnString, new ValueCallback<String>() {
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

    /**
     * Empty bridge method: the page may call it, but it does nothing.
     */
    @JavascriptInterface
    public void isActivityList(String message) {
    }

    /**
     * @function : 未登录 报名页面立即报名  login(that)
     */
    @JavascriptInterface
    public void MustLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears the saved user, then closes every activity tracked by uiStateHelper,
                    // including this one, and then opens the login screen.
                    MyDroid.getsInstance().saveLoginUser(null);
                    MyDroid.getsInstance().uiStateHelper.finishAll();
                    startActivity(new Intent(MessageActivityDetailActivity.this, LoginNewActivity.class));
                } catch (Exception e) {
                    System.out.println(e);
                }

            }
        });
    }

    /**
     * 报名立即支付
     */
    @JavascriptInterface
    public void showPaymentView(String msg) {
        try {

            // Expects a JSON object with id, chargeAmount and title. optString gives "" for a
            // missing key, and malformed JSON is only printed, so no sheet opens.
            JSONObject jsonObject = new JSONObject(msg);
            orderId = jsonObject.optString("id");
            chargeAmount = jsonObject.optString("chargeAmount");
            title = jsonObject.optString("title");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A second call while the sheet is open still overwrites the three fields
                    // above, but it neither reopens the sheet nor refreshes its text.
                    if (paymentDialog != null && !paymentDialog.isShowing()) {
                        paymentDialog.setData(title, chargeAmount);
                        paymentDialog.show();
                        paymentDialog.setOnClickListener(new PaymentDialog.OnClickListener() {
                            // Request code 10 links this screen's result to onActivityResult,
                            // which stores the choice in mPayType and sets the label on the sheet.
                            @Override
                            public void onPayWayClick() {
                                //支付方式
                                startActivityForResult(new Intent(MessageActivityDetailActivity.this, ActivityPayWayActivity.class)
                                        .putExtra("orderId", orderId).putExtra("chargeAmount", chargeAmount).putExtra("activityTitle", title), 10);
                            }

                            @Override
                            public void onPayClick() {
                                reCircleFun();
                                // Maps the stored choice to a local case: "0" gives 0 (WeChat),
                                // "1" gives 2 (Alipay), "2" gives 3 (bank card with password) and
                                // "3" gives 1 (getCmbPayInfoForActivity). Any other value,
                                // including the initial "-1", falls to the default toast.
                                int payWay = -1;
                                switch (mPayType) {
                                    case "0":
                                        payWay = 0;
                                        break;
                                    case "1":
                                        payWay = 2;
                                        break;
                                    case "2":
                                        payWay = 3;
                                        break;
                                    case "3":
                                        payWay = 1;
                                        break;
                                    default:
                                        break;
                                }
                                switch (payWay) {
                                    case 0:  //微信支付
                                        getWeChatPayInfoForActivity(orderId, chargeAmount);
                                        break;
                                    case 1: //招行支付
                                        getCmbPayInfoForActivity(orderId, chargeAmount);
                                        break;
                                    case 2: //支付宝支付
                                        getAliPayInfoForActivity(orderId);
                                        break;
                                    case 3:  //兴业支付
                                        // This path needs mBankId, which is set only by a
                                        // XingYePayEven with msgWhat 1001. The password typed in
                                        // PayDialog is then sent to the server with orderId and
                                        // the bank id.
                                        if (TextUtils.isEmpty(mBankId)) {
                                            showToast("请选择银行卡");
                                        } else {
                                            dialog = new PayDialog(MessageActivityDetailActivity.this, title, chargeAmount, payPasswordStatus);
                                            dialog.setPayDialogCallback(new PayDialog.PayDialogCallback() {
                                                @Override
                                                public void onPayDialogCallback(String password) {
                                                    // 直接请求服务器给订单的状态修改成已支付，并给出相对应的提示
                                                    bankPayOrderActivity(orderId, password, mBankId);
                                                }
                                            });
                                            dialog.show();
                                        }
                                        break;
                                    default:
                                        showToast("请选择付款方式");
                                        break;
                                }
                            }

                            @Override
                            public void onDeleteClick() {
                                // Confirming resets the page and closes both the alert and the
                                // payment sheet; cancelling closes only the alert and leaves the
                                // sheet open.
                                AlertDialogUtils.show(MessageActivityDetailActivity.this, "", "您的报名尚未完成，确定要离开此页面吗？", "确定", "取消", new DialogInterface.OnClickListener() {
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

    /**
     * 支付宝
     */
    private void getAliPayInfoForActivity(String orderId) {
        // Each pay request shows a progress dialog; onDataEven(Message) hides it when any response
        // message arrives.
        showProgress(getString(R.string.loading_text));
        homeLogic.getAliPayInfoForActivity(orderId);
    }

    /**
     * 微信支付
     */
    private void getWeChatPayInfoForActivity(String orderId, String amount) {
        showProgress(getString(R.string.loading_text));
        // The response handled under activityPlaceOrder is cast to WechatPay and passed to
        // weChatPay.
        homeLogic.getWeChatPayInfoForActivity(orderId, amount);
    }

    /**
     * 招行支付
     */
    private void getCmbPayInfoForActivity(String orderId, String amount) {
        showProgress(getString(R.string.loading_text));
        // Success opens CmbPayResultWebViewActivity with the returned payHtml; see the
        // getcmbPayInfoActivity case.
        homeLogic.getcmbPayInfoActivity(orderId, amount);
    }

    /**
     * @function: 报名支付请求       bankPayOrderActivity
     */
    private void bankPayOrderActivity(String orderId, String payPassword, String bankAccountId) {
        showProgress(getString(R.string.loading_text));
        // The server reply comes back under bankPayOrderActivity, which then asks for the order
        // update with pay type "2".
        homeLogic.bankPayOrderActivity(orderId, payPassword, bankAccountId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK is handled; if the pay-way screen is cancelled,
        // mPayType keeps its previous value.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                int payWay = -1;
                mPayType = data.getStringExtra("chosePayType");
                // Chooses only the label: "0" is WeChat, "1" is Alipay, "2" is the bank card with
                // password and "3" is the Cmb card. Any other value resets the label to the
                // prompt, and onPayClick will then ask the user to choose.
                switch (mPayType) {
                    case "0":
                        payWay = 0;
                        break;
                    case "1":
                        payWay = 1;
                        break;
                    case "2":
                        payWay = 3;
                        break;
                    case "3":
                        payWay = 2;
                        break;
                    default:
                        break;
                }
                switch (payWay) {
                    case 0:  //微信支付
                        paymentDialog.setPayWay("微信支付");
                        break;
                    case 1: //支付宝支付
                        paymentDialog.setPayWay("支付宝支付");
                        break;
                    case 2: //招行支付
                        paymentDialog.setPayWay("招行银行卡支付");
                        break;
                    case 3:  //兴业支付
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
        // Progress is hidden for every message, including ids this screen never requested, and
        // this happens before the finishing check.
        hideProgress();
        Message message = new Message();
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {

            case R.id.bankPayOrderActivity:
                if (checkResponse(msg)) {
                    // A successful bank-card payment is reported to the server as pay type "2";
                    // PayEvent results use "0" or "3".
                    activityOrderPayUpdate("2");
                }
                break;
            case R.id.getcmbPayInfoActivity:
                if (this.checkResponse(msg)) {
                    InfoResult data = (InfoResult) msg.obj;
                    CmbPayInfo payType = (CmbPayInfo) data.getData();
                    // Only a non-empty payHtml opens the result page; otherwise nothing happens.
                    if (payType != null && !TextUtils.isEmpty(payType.getPayHtml())) {
                        Intent intent = new Intent(this, CmbPayResultWebViewActivity.class);
                        intent.putExtra("payHtml", payType.getPayHtml());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.aliPayInfoForActivity:
                if (checkResponse(msg)) {
                    InfoResult data = (InfoResult) msg.obj;
                    // The "payinfo" value is loaded as a URL in PayH5WebViewActivity; if it is
                    // empty, the response description is shown instead.
                    String payInfo = getValueByJsonObject(data.getData(), "payinfo");
                    if (TextUtils.isEmpty(payInfo)) {
                        showToast(data.getDesc());
                        return;
                    }
                    try {
                        startActivity(new Intent(MessageActivityDetailActivity.this, PayH5WebViewActivity.class)
                                .putExtra("loadurl", payInfo).putExtra("closepage", true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.activityPlaceOrder:
                if (checkResponse(msg)) {
                    InfoResult data = (InfoResult) msg.obj;
                    WechatPay wechatPay = (WechatPay) data.getData();
                    weChatPay(wechatPay);
                }
                break;
            case R.id.activityOrderPayUpdate:
                if (checkResponse(msg)) {
                    showToast("支付成功");
                    // Once the server confirms the update, the page is told of success through
                    // successInfo with the current orderId.
                    orderPayUpdateSuccess();
                }
                break;
            case R.id.activityOrderDetail:
                if (checkResponse(msg)) {
                    InfoResult data = (InfoResult) msg.obj;
                    String chargeStatus = getValueByJsonObject(data.getData(), "chargeStatus");
                    String payType = getValueByJsonObject(data.getData(), "payType");
                    // Only payType "12" together with chargeStatus "2" counts as paid; any other
                    // state leaves the page unchanged.
                    if ("12".equals(payType) && "2".equals(chargeStatus)) {//后台状态为已支付
                        orderPayUpdateSuccess();
                    }
                }
                break;
            case R.id.payPasswordStatus:
                if (checkResponse(msg)) {
                    InfoResult data = (InfoResult) msg.obj;
                    PayPasswordStatusInfo payPasswordStatusInfo = (PayPasswordStatusInfo) data.getData();
                    // Stored for the next PayDialog; onResume refreshes it on each return to this
                    // screen.
                    payPasswordStatus = payPasswordStatusInfo.getPayPasswordStatus();
                }
                break;
            default:
                break;
        }
    }

    /**
     * @function 返回界面
     */
    private void getByApplyId() {
        // Sends the current orderId, which is still "" if showPaymentView was never called.
        homeLogic.getByApplyId(orderId);
    }

    /**
     * 微信支付
     */
    private void weChatPay(WechatPay wechatPay) {
        //判断是否安装微信
        if (!wxapi.isWXAppInstalled()) {
            // Without the WeChat app only a toast is shown; the order stays unpaid and the sheet
            // stays as it was.
            showToast("未安装微信客户端");
            return;
        }
        // Every field of the request except appId comes from the server's WechatPay response;
        // sendReq then hands the request to the WeChat app.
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

    /**
     * 兴业银行支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(XingYePayEven event) {
        if (isFinishing()) {
            return;
        }
        // Only msgWhat 1001 counts. Setting mPayType to "2" makes onPayClick take the
        // password-dialog path with this bank id.
        if (event.getMsgWhat() == 1001) {
            mBankId = event.getBankId();
            paymentDialog.setPayWay("兴业银行卡支付");
            mPayType = "2";
        }
    }

    /**
     * 支付结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PayEvent event) {
        hideProgress();
        // Code 800 with error 0 updates the order as type "0", and 1100 with error 0 updates it as
        // type "3". A non-zero error shows its message, and other msgWhat values only hide
        // progress.
        if (event.getMsgWhat() == 800) { //支付成功后，发送消息到后台，然后更新活动状态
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
     * @function: 更新订单状态为已完成       activityOrderPayUpdate
     */
    private void activityOrderPayUpdate(String payType) {
        // Closing the sheet also fires its dismiss listener, and then progress stays visible until
        // the activityOrderPayUpdate response arrives.
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
        }
        reCircleFun();
        showProgress("正在检查支付结果...");
        homeLogic.activityOrderPayUpdate(orderId, payType);
    }


    /**
     * Calls the page function reCircleFun on the UI thread so any caller can use it; the script's
     * return value is only printed.
     */
    private void reCircleFun() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String returnString = "javascript:reCircleFun()";
                    xWebView.evaluateJavascript(returnString, new ValueCallback<String>() {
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

    /**
     * Calls the page function successInfo with orderId in single quotes; for example, orderId "A1"
     * gives javascript:successInfo('A1').
     */
    private void orderPayUpdateSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String returnString = "javascript:successInfo('" + orderId + "')";
                    xWebView.evaluateJavascript(returnString, new ValueCallback<String>() {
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
}
