/*
 * Shows a notice, activity, questionnaire or advertisement page in a web view and links that page
 * to native code in both directions. initData reads the intent extras, decorates the URL according
 * to the type, sets up the title bar through responseMessageType, and exposes the activity to page
 * scripts as "android". Page scripts call the @JavascriptInterface methods to toggle buttons,
 * change the title, preview images, open files, ask for children or login, or open the payment
 * sheet. Native code calls back into the page with reCircleFun, successInfo, getAppChildren and
 * SubmitJSData. Payment state lives in shared fields: showPaymentView stores the order, the
 * pay-way chooser or a XingYePayEven sets mPayType, onPayClick starts a request, and the EventBus
 * handlers finish with activityOrderPayUpdate and then successInfo.
 */
package com.rd.buildeducationxz.ui.messagenew;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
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
import com.rd.buildeducationxz.logic.message.MsgNewLogic;
import com.rd.buildeducationxz.model.ActivityInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.CmbPayInfo;
import com.rd.buildeducationxz.model.MessageRequestInfo;
import com.rd.buildeducationxz.model.NotifyInfo;
import com.rd.buildeducationxz.model.PayPasswordStatusInfo;
import com.rd.buildeducationxz.model.home.Advertisement;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.message.activity.FileReaderActivity;
import com.rd.buildeducationxz.ui.pay.activity.CmbPayResultWebViewActivity;
import com.rd.buildeducationxz.ui.pay.dialog.PayDialog;
import com.rd.buildeducationxz.ui.pay.model.WechatPay;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MethodUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends AppBasicActivity implements View.OnClickListener {
    @ViewInject(R.id.xWebView)
    XWebView xWebView;

    /**
     * Chooses the page kind, following the switch labels: 1 notice, 2 activity, 3 questionnaire, 4
     * advertisement. It falls back to 1 when the intent carries no "type" extra.
     */
    private int type = 1;
    /**
     * Starts as the raw intent URL and is replaced in initData by the decorated URL. That
     * decorated form is what gets loaded, shared, checked for "/info?id=" and passed on to the
     * answer-success screen.
     */
    private String detailURL;

    private MsgNewLogic msgNewLogic;
    private NotifyInfo notifyInfo;
    private ActivityInfo activityInfo;
    private Advertisement advertisement;

    /**
     * Falls back to "详情" when the intent title is empty, and is used as both the share title and
     * the share description. ChangeNaviTitle changes only the visible title, never this field.
     */
    private String mTitle = "";
    private PaymentDialog paymentDialog;
    /**
     * Stays "0" until a payPasswordStatus response overwrites it. It is handed to each new
     * PayDialog.
     */
    private String payPasswordStatus = "0";
    private IWXAPI wxapi;

    private HomeLogic homeLogic;
    private BankLogic bankLogic;
    /**
     * "-1" means no pay way has been chosen yet. onActivityResult sets "0" to "3" and
     * XingYePayEven sets "2". onPayClick acts only on "0", "2" and "3"; any other value, including
     * "1", just shows the choose-a-method toast.
     */
    private String mPayType = "-1";
    /**
     * Set only from a XingYePayEven with code 1001. Pay way "2" refuses to continue while this is
     * empty.
     */
    private String mBankId = "";
    /**
     * orderId, chargeAmount and title are filled from the page's order JSON in showPaymentView.
     * They are then reused by the chooser intent, every pay request, activityOrderPayUpdate and
     * successInfo, so a later order from the page overwrites them.
     */
    private String orderId = "";
    private String chargeAmount = "";
    private String title = "";
    /**
     * Password dialog for bank-card payment, recreated on each pay click.
     */
    private PayDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "", false);
        // The payment sheet is created once and reused for every order. Its dismiss listener
        // always tells the page to run reCircleFun, whichever way the sheet was closed.
        paymentDialog = new PaymentDialog(this, R.style.MyDialogStyleBottom);
        paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reCircleFun();
            }
        });
        // Both logic objects must exist before onResume, which calls bankLogic.payPasswordStatus()
        // on every resume.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        // The app id registered here must match the appId set on each PayReq in weChatPay.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
    }


    @Override
    protected void initData() {
        mTitle = getIntent().getStringExtra("title");
        mTitle = TextUtils.isEmpty(mTitle) ? "详情" : mTitle;
        // Registered before responseMessageType, which may send mark-read requests through it
        // straight away.
        msgNewLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, this));
        detailURL = getIntent().getStringExtra("detailURL");
        notifyInfo = (NotifyInfo) getIntent().getSerializableExtra("notifyInfo");
        activityInfo = (ActivityInfo) getIntent().getSerializableExtra("activityInfo");
        advertisement = (Advertisement) getIntent().getSerializableExtra("advertisement");
        type = getIntent().getIntExtra("type", 1);
        // Only activities (type 2) get the activity parameters; every other type, notices and
        // adverts included, gets the questionnaire-style parameters.
        if (type == 2)
            detailURL = UrlParams.getActivityParams(this, detailURL);
        else
            detailURL = UrlParams.getRecivedMessageQuestionnaireParams(this, detailURL);
        // Runs after the URL is decorated, because the activity case inspects detailURL.
        responseMessageType();
        // An object added with addJavascriptInterface becomes visible to scripts only from the
        // next page load, so it is registered before loadUrl.
        xWebView.addJavascriptInterface(this, "android");
        xWebView.getSettings().setJavaScriptEnabled(true);
        xWebView.loadUrl(detailURL);
    }

    /**
     * 根据消息类型初始化、操作控件
     */
    public void responseMessageType() {
        // Any type outside 1 to 4 leaves the title bar as initView set it, with an empty title.
        switch (type) {
            case 1:// 通知
                setTitleText("通知详情");
                rightBtn.setVisibility(View.GONE);
                // The read mark is sent only when a status is present and not "1". For example,
                // status "0" sends the request, while "1" or null skips it.
                if (notifyInfo != null && notifyInfo.getNotifyStatus() != null && !notifyInfo.getNotifyStatus().equals("1"))
                    sendNotifyReadRequest();
                break;
            case 2:// 活动
                setTitleText(getIntent().getStringExtra("title"));
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.share, 0);
                rightBtn.setOnClickListener(this);
                // Only activity detail URLs containing "/info?id=" ask the page to run reCircleFun
                // at startup.
                if (detailURL.contains("/info?id=")) {
                    reCircleFun();
                }
                break;
            case 3:// 问卷
                setTitleText("问卷详情");
                // The submit text button is wired to onClick here, but the page decides later
                // whether it is visible through SetSubmitView.
                setRightEditText("提交");
                setRightListener(this);
                rightBtn.setVisibility(View.GONE);
                if (notifyInfo != null && notifyInfo.getNotifyStatus() != null && !notifyInfo.getNotifyStatus().equals("1"))
                    sendQuestionReadRequest();
                break;
            case 4:// 广告
                setTitleText(getIntent().getStringExtra("title"));
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.share, 0);
                rightBtn.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The share button (title_right_btn) opens the share sheet. The text button
        // (title_right_edit_btn) submits the answers, but only for questionnaires.
        switch (view.getId()) {
            case R.id.title_right_btn:
                showShareDialog();//分享
                break;
            case R.id.title_right_edit_btn:
                if (type == 3)
                    SubmitJSData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground, for example back from the pay-way chooser or the WeChat
        // client, re-notifies the page and refreshes the pay-password status.
        reCircleFun();
        bankLogic.payPasswordStatus();
    }

    private void showShareDialog() {
        // This local copy shadows the field; title and description get the same text.
        String mTitle = this.mTitle;
        ShareDialog dialog = new ShareDialog(this, mTitle, mTitle, detailURL, true);
        // Activities and adverts need their model object; without it no sheet is shown at all.
        // Other types share only the title and URL.
        if (type == 2) {
            if (activityInfo == null) return;
            dialog.setActivity(activityInfo);
        } else if (type == 4) {
            if (advertisement == null) return;
            dialog.setAdvertisement(advertisement);
        }
        // Stretches the sheet to the full screen width and pins it to the bottom.
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * 发送通知标记为已读请求
     */
    public void sendNotifyReadRequest() {
        // Marks just the notice being viewed, sent as a one-element list together with the current
        // user's ID and role.
        ArrayList<NotifyInfo> notifyInfos = new ArrayList<>();
        notifyInfos.add(notifyInfo);
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo info = new MessageRequestInfo();
        info.setuRole(uRole);
        info.setUserID(userID);
        info.setNotifyList(notifyInfos);
        msgNewLogic.notifyMarkReaded(info);
    }

    /**
     * 发送问卷标记为已读请求
     */
    public void sendQuestionReadRequest() {
        // A questionnaire is sent as a single map of notifyID, notifyType and childID. childID
        // becomes an empty string when the child has no ID.
        ArrayList questionList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("notifyID", notifyInfo.getNotifyID());
        map.put("notifyType", notifyInfo.getNotifyType());
        map.put("childID", notifyInfo.getChild().getChildID() != null ? notifyInfo.getChild().getChildID() : "");
        questionList.add(map);
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo requestInfo = new MessageRequestInfo();
        requestInfo.setUserID(userID);
        requestInfo.setuRole(uRole);
        requestInfo.setNotifyList(questionList);
        msgNewLogic.questionMarkReaded(requestInfo);
    }

    /**
     * 手动刷新网页
     */
    public void refreshFun() {
        // Asks the loaded page to run its own refreshFun function.
        xWebView.loadUrl("javascript:refreshFun()");
    }

    /**
     * 提交Js数据
     */
    public void SubmitJSData() {
        // Builds a call of the form SubmitJSData('userId', 'role'). The page answers through
        // SubmitDataSuccess on success, or ShowJSMessage for a message to show.
        String js = "javascript:SubmitJSData('" + MyDroid.getsInstance().getUserInfo().getUserID() + "', '" + MyDroid.getsInstance().getUserInfo().getuRole() + "')";
        xWebView.loadUrl(js);
    }

    @JavascriptInterface
    public void SetSubmitView(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status "0" shows the submit button; any other value hides it.
                rightEditBtn.setVisibility(status.equals("0") ? View.VISIBLE : View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void SubmitDataSuccess(String success) {
        // Has an effect only on questionnaires: it posts answerQuestion, closes this screen and
        // opens the success screen with the same type and URL.
        if (type == 3) {
            Message msg = new Message();
            msg.what = R.id.answerQuestion;
            EventBus.getDefault().post(msg);
            finish();
            startActivity(new Intent(this, MessageAnswerSuccessActivity.class).putExtra("type", type).putExtra("detailURL", detailURL));
        }
    }

    @JavascriptInterface
    public void ShowJSMessage(String message) {
        showToast(message);
    }

    @JavascriptInterface
    public void previewImage(String imageUrl) {
        PicturePreviewActivity.actionStart(this, imageUrl);
    }

    @JavascriptInterface
    public void ShowNavButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page can reveal the share button at runtime, and this rewires its click to
                // this activity.
                rightBtn.setVisibility(View.VISIBLE);
                setRightListener(MessageDetailActivity.this);
            }
        });
    }

    @JavascriptInterface
    public void hiddenNavButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rightBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 改变活动页面导航栏标题;
     */
    @JavascriptInterface
    public void ChangeNaviTitle(final String mTitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTitle != null)
                    setTitleText(mTitle);
            }
        });
    }


    //html5点击下载文件
    @JavascriptInterface
    public void RequestJsDownloadFile(final String resUrl) {
        if (!TextUtils.isEmpty(resUrl)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The file name is the text after the last "/", cut at a "?" only when
                        // that "?" comes after it. "…/doc/report.pdf?v=2" gives "report.pdf".
                        // "…/a?b=/c.doc" ignores the earlier "?" and gives "c.doc". A URL with no
                        // "?" runs to the end of the string.
                        int queryIndex = resUrl.lastIndexOf("?");
                        int endIndex = queryIndex > resUrl.lastIndexOf("/") ? queryIndex : resUrl.length();
                        String fileName = resUrl.substring(resUrl.lastIndexOf("/") + 1, endIndex);
                        FileReaderActivity.startFileReaderUrl(MessageDetailActivity.this, resUrl, fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //H5 需要小孩时调用
    @JavascriptInterface
    public void uploaderChildren() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing child list is treated as empty, so the page then receives "[]".
                    List<ChildInfo> list = MyDroid.getsInstance().getUserInfo().getChildList();
                    if (list == null) {
                        list = new ArrayList<>();
                    }

                    List<Map<String, Object>> lists = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        ChildInfo childInfo = list.get(i);
                        // Children without an ID are left out of the list sent to the page.
                        if (TextUtils.isEmpty(childInfo.getChildID()))
                            continue;
                        Map<String, Object> map = new HashMap<>();
                        map.put("childName", childInfo.getChildName());
                        map.put("childID", childInfo.getChildID());
                        // A missing school or class yields empty strings rather than null in the
                        // JSON.
                        map.put("schoolID", childInfo.getSchool() != null ? childInfo.getSchool().getSchoolID() : "");
                        map.put("gradeId", childInfo.getChildClass() != null ? childInfo.getChildClass().getGradeId() : "");
                        map.put("classID", childInfo.getChildClass() != null ? childInfo.getChildClass().getClassID() : "");
                        map.put("graduationYear", childInfo.getGraduationYear());
                        lists.add(map);
                    }
                    // The JSON array is passed as one single-quoted string argument to the page's
                    // getAppChildren; the result is only printed.
                    String js = "javascript:getAppChildren('" + new Gson().toJson(lists) + "')";
                    xWebView.evaluateJavascript(js, new ValueCallback<String>() {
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

    //H5 需要登录时调用
    @JavascriptInterface
    public void MustLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Closes the screens held by uiStateHelper before opening login, so going back
                    // does not return to this page.
                    MyDroid.getsInstance().uiStateHelper.finishAll();
                    startActivity(new Intent(MessageDetailActivity.this, LoginNewActivity.class));
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        });
    }


    //支付
    @JavascriptInterface
    public void showPaymentView(String orderData) {
        try {
            // Expects JSON with "id", "chargeAmount" and "title"; optString yields "" for a
            // missing key. Malformed JSON is printed and no sheet opens.
            JSONObject jsonObject = new JSONObject(orderData);
            orderId = jsonObject.optString("id");
            chargeAmount = jsonObject.optString("chargeAmount");
            title = jsonObject.optString("title");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (MessageDetailActivity.this.paymentDialog != null) {
                        // A second order while the sheet is already open still overwrites orderId,
                        // chargeAmount and title, but does not refresh the sheet's text.
                        if (MessageDetailActivity.this.paymentDialog.isShowing() == false) {
                            MessageDetailActivity.this.paymentDialog.setData(title, chargeAmount);
                            MessageDetailActivity.this.paymentDialog.show();
                            MessageDetailActivity.this.paymentDialog.setOnClickListener(new PaymentDialog.OnClickListener() {

                                @Override
                                public void onPayWayClick() {
                                    // Request code 10 is the one onActivityResult matches to read
                                    // back the chosen pay way.
                                    MessageDetailActivity.this.startActivityForResult(new Intent(MessageDetailActivity.this, ActivityPayWayActivity.class).putExtra("orderId", orderId).putExtra("chargeAmount", chargeAmount).putExtra("activityTitle", title), 10);
                                }

                                @Override
                                public void onPayClick() {
                                    // Notifies the page before dispatching on the chosen pay way.
                                    reCircleFun();
                                    switch (mPayType) {
                                        case "0":// 微信支付
                                            getWeChatPayInfoForActivity(orderId, chargeAmount);
                                            break;
                                        case "2":// 兴业银行卡支付
                                            // Bank-card payment needs a card chosen through
                                            // XingYePayEven; otherwise it stops with a toast.
                                            if (TextUtils.isEmpty(mBankId)) {
                                                showToast("请选择银行卡");
                                                return;
                                            }
                                            // The password typed into this dialog is sent together
                                            // with the current orderId and mBankId.
                                            dialog = new PayDialog(MessageDetailActivity.this, title, chargeAmount, payPasswordStatus);
                                            dialog.setPayDialogCallback(new PayDialog.PayDialogCallback() {
                                                @Override
                                                public void onPayDialogCallback(String pass) {
                                                    bankPayOrderActivity(orderId, pass, mBankId);
                                                }
                                            });
                                            dialog.show();
                                            break;
                                        case "3":// 招商银行
                                            getCmbPayInfoForActivity(orderId, chargeAmount);
                                            break;
                                        default:
                                            showToast("请选择付款方式");
                                            break;
                                    }

                                }

                                @Override
                                public void onDeleteClick() {
                                    // Confirm closes both the alert and the payment sheet; the
                                    // sheet's dismiss listener then runs reCircleFun a second
                                    // time. Cancel closes only the alert.
                                    AlertDialogUtils.show(MessageDetailActivity.this, "", "您的报名尚未完成，确定要离开此页面吗？", "确定", "取消", new DialogInterface.OnClickListener() {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Hides the progress indicator for every Message event, including those that no case below
        // handles.
        hideProgress();
        // A fresh Message carries the same payload when a mark-read result is re-posted under a
        // *FromItem id. This subscriber receives that too, but those ids fall through to default.
        Message msg1 = new Message();
        msg1.obj = msg.obj;
        // Events that arrive while the screen is finishing are dropped after hiding progress.
        if (!isFinishing()) {
            switch (msg.what) {

                case R.id.activityPlaceOrder:// 活动报名提交订单
                    if (checkResponse(msg)) {
                        InfoResult<WechatPay> result = (InfoResult<WechatPay>) msg.obj;
                        WechatPay wechatPay = result.getData();
                        // Hands the server's payment data to the WeChat client. The outcome comes
                        // back as a PayEvent with code 800.
                        weChatPay(wechatPay);
                    }
                    break;
                case R.id.bankPayOrderActivity:// 活动报名获取兴业支付
                    if (checkResponse(msg)) {


                        // A successful bank-card charge goes straight to the server status update,
                        // with pay way "2".
                        activityOrderPayUpdate("2");
                    }
                    break;
                case R.id.getcmbPayInfoActivity:// 活动报名获取招行支付
                    if (checkResponse(msg)) {
                        InfoResult<CmbPayInfo> listInfoResult = (InfoResult<CmbPayInfo>) msg.obj;
                        CmbPayInfo payInfo = listInfoResult.getData();
                        // Opens the payment HTML page only when the response carries non-empty
                        // HTML. The pay way "3" update itself is triggered by a PayEvent with code
                        // 1100.
                        if (payInfo != null && !TextUtils.isEmpty(payInfo.getPayHtml())) {
                            Intent intent = new Intent(this, CmbPayResultWebViewActivity.class);
                            intent.putExtra("payHtml", payInfo.getPayHtml());
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.activityOrderPayUpdate:// 更新活动报名订单状态
                    if (checkResponse(msg)) {
                        showToast("支付成功");
                        // Only after the server confirms the order does the page receive
                        // successInfo with the order ID.
                        orderPayUpdateSuccess();
                    }
                    break;
                case R.id.payPasswordStatus:// 是否设置支付密码
                    if (checkResponse(msg)) {
                        InfoResult<PayPasswordStatusInfo> result = (InfoResult<PayPasswordStatusInfo>) msg.obj;
                        PayPasswordStatusInfo info = result.getData();
                        // Kept for the next PayDialog built in onPayClick.
                        payPasswordStatus = info.getPayPasswordStatus();
                    }
                    break;
                case R.id.notifyMarkReaded:// 通知标记为已读
                    // Mark-read results are relayed without checkResponse, so failures are passed
                    // on as well.
                    msg1.what = R.id.notifyMarkReadedFromItem;
                    EventBus.getDefault().post(msg1);
                    break;
                case R.id.questionMarkReaded:// 问卷标记为已读
                    msg1.what = R.id.questionMarkReadedFromItem;
                    EventBus.getDefault().post(msg1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取微信活动支付信息
     */
    private void getWeChatPayInfoForActivity(String orderId, String chargeAmount) {
        showProgress(getString(R.string.loading_text));
        homeLogic.getWeChatPayInfoForActivity(orderId, chargeAmount);
    }

    /**
     * 获取招行支付信息
     */
    private void getCmbPayInfoForActivity(String orderId, String chargeAmount) {
        showProgress(getString(R.string.loading_text));
        homeLogic.getcmbPayInfoActivity(orderId, chargeAmount);
    }

    /**
     * 尝试进行活动报名兴业银行支付
     *
     * @param orderId
     * @param password
     * @param bankcardID
     */
    private void bankPayOrderActivity(String orderId, String password, String bankcardID) {
        showProgress(getString(R.string.loading_text));
        homeLogic.bankPayOrderActivity(orderId, password, bankcardID);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the chooser opened with request 10 and finished with RESULT_OK changes the choice;
        // a cancel keeps the previous mPayType and label.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                mPayType = data.getStringExtra("chosePayType");

                // Each code gets its own label, but "1" has no branch in onPayClick, so choosing
                // it still ends in the choose-a-method toast.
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
                        break;
                }
            }
        }
    }


    /**
     * 微信支付
     *
     * @param wechatPay 微信支付信息体
     */
    private void weChatPay(WechatPay wechatPay) {
        //判断是否存在微信客户端
        if (!wxapi.isWXAppInstalled()) {
            // Without the WeChat client the order is left unpaid and no update request is sent.
            showToast("未安装微信客户端");
            return;
        }
        //发送支付请求
        PayReq req = new PayReq();
        // Every field except appId comes from the server's WechatPay response.
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wechatPay.getMch_id();
        req.prepayId = wechatPay.getPrepayid();
        req.packageValue = wechatPay.getPackageStr();
        req.nonceStr = wechatPay.getNonce_str();
        req.timeStamp = wechatPay.getTimeStamp();
        req.sign = wechatPay.getSign();
        wxapi.sendReq(req);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(XingYePayEven event) {
        if (!isFinishing()) {
            // Code 1001 carries a selected card, which has the same effect as choosing bank-card
            // payment in the chooser, plus storing the card ID.
            if (event.getMsgWhat() == 1001) {
                mBankId = event.getBankId();
                paymentDialog.setPayWay("兴业银行卡支付");
                mPayType = "2";
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PayEvent event) {
        // Progress is hidden for every PayEvent. Code 800 is treated as the WeChat result (pay way
        // "0") and 1100 as pay way "3". An error code of 0 means success; any other value shows
        // the event's error text. Other codes do nothing more.
        hideProgress();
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
     * 更新活动报名订单状态
     */
    private void activityOrderPayUpdate(String payWay) {

        // Closes the sheet if it is open, which also fires its reCircleFun through the dismiss
        // listener.
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
        }
        reCircleFun();
        showProgress("正在检查支付结果...");
        // Asks the server to check the order with the given pay way. A successful response,
        // handled in onDataEven, shows a toast and calls successInfo on the page.
        homeLogic.activityOrderPayUpdate(orderId, payWay);
    }


    private void reCircleFun() {

        // Posted to the UI thread because WebView methods must run there, and this is reached from
        // both lifecycle and page-triggered paths. Failures are only printed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    xWebView.evaluateJavascript("javascript:reCircleFun()", new ValueCallback<String>() {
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

    private void orderPayUpdateSuccess() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The order ID is embedded in single quotes as the only argument to the page's
                    // successInfo; the result is only printed.
                    String js = "javascript:successInfo('" + orderId + "')";
                    xWebView.evaluateJavascript(js, new ValueCallback<String>() {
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
