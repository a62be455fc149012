/*
 * Shows the payment options for one order and carries a chosen payment through to its outcome. The
 * launching intent supplies orderID, orderType, price and title. orderType "0" versus any other
 * value decides which buttons show first, which request variants are sent and where the screen
 * navigates afterwards. Each button or card tap sends a request through HomeLogic or BankLogic,
 * and every answer returns to onResponse keyed by Message.what, while PayEvent messages from
 * EventBus trigger order status updates. The bankCardInfo and currentBankCardID fields carry the
 * selected card from the card tap through the password dialog to the pay response.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.MD5;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PayEvent;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.bank.BankLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.AllinPayInfo;
import com.rd.buildeducationxz.model.BankCardInfo;
import com.rd.buildeducationxz.model.BankCardListInfo;
import com.rd.buildeducationxz.model.BankPayInfo;
import com.rd.buildeducationxz.model.CmbPayInfo;
import com.rd.buildeducationxz.model.PayPasswordStatusInfo;
import com.rd.buildeducationxz.ui.center.MyOrderActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.main.activity.PayH5WebViewActivity;
import com.rd.buildeducationxz.ui.pay.adapter.BankAdapter;
import com.rd.buildeducationxz.ui.pay.dialog.PayDialog;
import com.rd.buildeducationxz.ui.pay.model.AllInPayBankCardInfo;
import com.rd.buildeducationxz.ui.pay.model.WechatPay;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付方式
 */
public class PaymentMethodActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener, PayDialog.PayDialogCallback {
    /**
     * Holds this activity so the anonymous dialog listeners and jumpSetPayPassWordActivity can
     * start screens from it.
     */
    private Context context;
    //微信支付
    private TextView weixnPay;
    //支付宝支付
    private TextView aliPay;
    //银行卡支付
    private TextView bankpay;
    private TextView cmbPay;
    private View rlAddBank;
    /**
     * Row that opens XingyePayChoseCardActivity; initView shows it only when orderType is not "0".
     */
    private View rlXingyePay;
    //订单ID
    private String orderID;
    /**
     * Read from the intent. The value "0" decides which buttons initView shows, which WeChat and
     * ali requests are sent and where paySucceedJump and payProcessingJump navigate; any other
     * value takes the else branches.
     */
    private String orderType;
    //金额
    private String price;
    private String title;
    private IWXAPI wxapi;
    //银行卡信息
    private BankCardInfo bankCardInfo;
    private BankLogic bankLogic;
    //当前正在支付的银行卡ID
    private String currentBankCardID;
    @ViewInject(R.id.bank_rv)
    private XRecyclerView mRecyclerView;
    private BankAdapter adapter;
    /**
     * Starts empty and is replaced by the server's card list in getBanfCardList; onClick hands it
     * to AddBankCardActivity and onPayDialogCallback searches it.
     */
    private List<BankCardInfo> bankCardInfoList = new ArrayList<>();
    private PayDialog dialog;
    /**
     * Adapter position of the card being unbound. It is set in onItemClick and reset to -1 after
     * the row is removed, so a repeated unbind response removes nothing.
     */
    private int mPosition;
    /**
     * "1" means a pay password is set. It stays null until the first payPasswordStatus response
     * arrives.
     */
    private String payPasswordStatus;
    private HomeLogic homeLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method_layout);
        context = this;
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.payment_method), false);
        //注册EventBus
        EventBus.getDefault().register(this);
        // Both logic objects receive this activity, and their results come back through onResponse
        // keyed by R.id values.
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        orderID = getIntent().getStringExtra("orderID");
        orderType = getIntent().getStringExtra("orderType");
        price = getIntent().getStringExtra("price");
        // Normalizes the price string with StringUtils.double2String before any request uses it.
        price = StringUtils.double2String(price);
        title = getIntent().getStringExtra("title");
        // The same app id string is used here, in registerApp and as PayReq.appId in weChatPay.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        // initView must run before initData, because the bankCardList response updates the views
        // and adapter that initView prepares.
        initView();
        initData();
    }

    private void initView() {
        weixnPay = (TextView) findViewById(R.id.weixn_pay);//微信支付
        aliPay = (TextView) findViewById(R.id.alipay_pay);//支付宝支付
        bankpay = (TextView) findViewById(R.id.bank_pay);//银行卡支付
        cmbPay = (TextView) findViewById(R.id.cmbpay_pay);//招行支付
        rlAddBank = findViewById(R.id.rl_add_bank_card);
        rlXingyePay = findViewById(R.id.rl_xingye_bank_card);//兴业银行支付
        weixnPay.setOnClickListener(this);
        cmbPay.setOnClickListener(this);
        aliPay.setOnClickListener(this);
        rlAddBank.setOnClickListener(this);
        rlXingyePay.setOnClickListener(this);

        // Everything starts hidden. The orderType check below and the later bankCardList response
        // decide what becomes visible.
        weixnPay.setVisibility(View.GONE);
        cmbPay.setVisibility(View.GONE);
        aliPay.setVisibility(View.GONE);
        bankpay.setVisibility(View.GONE);
        rlAddBank.setVisibility(View.GONE);

        // Example: orderType "0" shows the WeChat, cmb and ali buttons and hides the rlXingyePay
        // row; any other type shows only that row until the server reply arrives. bankpay and
        // rlAddBank stay hidden in both cases.
        if (orderType.equals("0")) {
            rlXingyePay.setVisibility(View.GONE);
            weixnPay.setVisibility(View.VISIBLE);
            cmbPay.setVisibility(View.VISIBLE);
            aliPay.setVisibility(View.VISIBLE);
        } else {
            rlXingyePay.setVisibility(View.VISIBLE);
        }

        mRecyclerView.setVisibility(View.GONE);
        // Vertical scrolling is turned off so the list never scrolls by itself. Pull refresh and
        // load-more are disabled because the whole list arrives in one response.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // The adapter starts on the empty bankCardInfoList, and getBanfCardList later pushes the
        // server list into it.
        adapter = new BankAdapter(this, bankCardInfoList, R.layout.item_bank_card_layout);
        adapter.setItemCliclkListener(this);
        mRecyclerView.setAdapter(adapter);
    }


    private void initData() {
        // Asks BankLogic for the bound cards and the enabled payment methods; the answer is
        // handled as R.id.bankCardList. PayEvent 1000 calls this again to reload.
        bankLogic.getBankCardList(orderID, orderType);
    }


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Each pay button only starts a request; the payment itself goes on from the matching
        // response in onResponse.
        switch (v.getId()) {
            case R.id.weixn_pay:
                doRequestWechatPayInfo();
                break;
            case R.id.alipay_pay:
                doRequestAliPayInfo();
                break;
            case R.id.cmbpay_pay://招商银行
                doRequestCMBPayInfo();
                break;
            case R.id.rl_add_bank_card://添加银行卡
                Intent intent = new Intent(this, AddBankCardActivity.class);
                intent.putExtra("wartitle", "该交易支持储蓄卡");
                intent.putExtra("orderID", orderID);
                intent.putExtra("orderType", orderType);
                // The current card list goes along, so the add-card screen receives the cards
                // already bound.
                intent.putExtra("info", (Serializable) bankCardInfoList);
                startActivity(intent);
                break;
            case R.id.rl_xingye_bank_card://兴业银行支付
                startActivity(new Intent(this, XingyePayChoseCardActivity.class).
                        putExtra("orderID", orderID).
                        putExtra("orderType", orderType).
                        putExtra("price", price).
                        putExtra("title", title));
                break;
        }
    }


    @Override
    public void onResponse(Message ret) {
        super.onResponse(ret);
        // Progress is hidden for every response before the switch, so no case needs its own
        // hideProgress call.
        hideProgress();
        switch (ret.what) {
            // Both WeChat request variants answer with a WechatPay object that goes straight to
            // weChatPay.
            case R.id.getPayWeiChatInfo:
                if (checkResponse(ret)) {
                    InfoResult infoResult = (InfoResult) ret.obj;
                    WechatPay wechatPay = (WechatPay) infoResult.getData();
                    weChatPay(wechatPay);
                }
                break;
            case R.id.doGetWeChatPayInfo:
                if (checkResponse(ret)) {
                    InfoResult infoResult = (InfoResult) ret.obj;
                    WechatPay wechatPay = (WechatPay) infoResult.getData();
                    weChatPay(wechatPay);
                }
                break;
            case R.id.deleteBankCard://解绑银行卡
                if (checkResponse(ret)) {
                    InfoResult infoResult = (InfoResult) ret.obj;
                    showToast(infoResult.getDesc());
                    // Removes the row at the stored position, then resets mPosition to -1 so a
                    // later response does nothing.
                    if (mPosition != -1) {
                        adapter.getDataSource().remove(mPosition);
                        adapter.notifyDataSetChanged();
                        mPosition = -1;
                    }
                }
                break;
            case R.id.chargeAliPay:
                if (checkResponse(ret)) {
                    InfoResult infoResult = (InfoResult) ret.obj;
                    // payinfo is loaded as a page URL in PayH5WebViewActivity; when it is empty,
                    // no page opens and only the server description is shown.
                    String payInfo = getValueByJsonObject(infoResult.getData(), "payinfo");
                    if (TextUtils.isEmpty(payInfo)) {
                        showToast(infoResult.getDesc());
                    } else {
                        try {
                            // paySucceedJump runs before the page opens. For orderType other than
                            // "0", it has already called finish on this activity when
                            // startActivity runs.
                            paySucceedJump();
                            startActivity(new Intent(this, PayH5WebViewActivity.class).
                                    putExtra("loadurl", payInfo).
                                    putExtra("closepage", true));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.doGetAliPayInfo:
                if (checkResponse(ret)) {
                    InfoResult infoResult = (InfoResult) ret.obj;
                    String payInfo = getValueByJsonObject(infoResult.getData(), "payinfo");
                    if (TextUtils.isEmpty(payInfo)) {
                        showToast(infoResult.getDesc());
                    } else {
                        try {
                            paySucceedJump();
                            startActivity(new Intent(this, PayH5WebViewActivity.class).
                                    putExtra("loadurl", payInfo).
                                    putExtra("closepage", true));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.orderPayUpdate:
                if (checkResponse(ret)) {
                    showToast("支付成功");
                }
                // paySucceedJump runs whether or not the status update succeeded; only the toast
                // depends on checkResponse.
                paySucceedJump();
                break;
            case R.id.bankCardList:
                getBanfCardList(ret);
                break;
            case R.id.bindingAllInPayBankCardUnbind://解绑
                if (checkResponse(ret)) {
                    InfoResult infoResult = (InfoResult) ret.obj;
                    showToast(infoResult.getDesc());
                    if (mPosition != -1) {
                        adapter.getDataSource().remove(mPosition);
                        adapter.notifyDataSetChanged();
                        mPosition = -1;
                    }
                }
                break;
            case R.id.allInPayBankCardPayApplyAgree://通联支付
                if (checkResponse(ret)) {
                    InfoResult infoResult = (InfoResult) ret.obj;
                    AllInPayBankCardInfo allInPayBankCardInfo = (AllInPayBankCardInfo) infoResult.getData();
                    String thpinfo = allInPayBankCardInfo.getThpinfoMessage();
                    // Pay status "3" continues to AllInPayConfirmActivity with the card, phone,
                    // order, amount and thpinfo; any other status only shows the server
                    // description.
                    if (allInPayBankCardInfo.getPayStatus().equals("3")) {
                        // Current time in milliseconds, passed on as a string.
                        String time = String.valueOf(System.currentTimeMillis());
                        Intent verifyCoeIntent = new Intent(this, AllInPayConfirmActivity.class);
                        verifyCoeIntent.putExtra("time", time);
                        verifyCoeIntent.putExtra("bankCardNO", bankCardInfo.getBankCardNO());
                        verifyCoeIntent.putExtra("bankNo", bankCardInfo.getBankNO());
                        verifyCoeIntent.putExtra("phoneNO", bankCardInfo.getUserPhone());
                        verifyCoeIntent.putExtra("orderID", orderID);
                        verifyCoeIntent.putExtra("amount", price);
                        verifyCoeIntent.putExtra("thpinfo", thpinfo);
                        startActivity(verifyCoeIntent);
                    } else {
                        showToast(infoResult.getDesc());
                    }
                    // The selection is cleared after any successful response, so event 1001 will
                    // no longer reopen the dialog and the next attempt must pick a card again.
                    bankCardInfo = null;
                    currentBankCardID = null;
                }
                break;
            case R.id.bankPayOrder://银行卡支付
                if (checkResponse(ret)) {
                    currentBankCardID = null;
                    bankCardInfo = null;
                    paySucceedJump();
                } else {
                    // On failure, error codes 40001 and 40002 still lead to the success and
                    // processing screens; any other error triggers no navigation here.
                    if (ret.obj != null && ret.obj instanceof ErrorException) {
                        ErrorException errorException = (ErrorException) ret.obj;
                        if (errorException.getErrorCode().equals("40001")) {    //表示支付成功
                            paySucceedJump();
                        }
                        if (errorException.getErrorCode().equals("40002")) {    //表示支付处理中
                            payProcessingJump();
                        }
                    }
                }
                break;
            case R.id.payPasswordStatus:
                if (checkResponse(ret)) {
                    InfoResult infoResult = (InfoResult) ret.obj;
                    PayPasswordStatusInfo info = (PayPasswordStatusInfo) infoResult.getData();
                    // Stored for the check in onItemClick and passed into PayDialog.
                    payPasswordStatus = info.getPayPasswordStatus();
                }
                break;
            case R.id.getcmbPayInfo://招行支付
                if (checkResponse(ret)) {
                    InfoResult infoResult = (InfoResult) ret.obj;
                    CmbPayInfo cmbPayInfo = (CmbPayInfo) infoResult.getData();
                    // Only a non-empty payHtml opens CmbPayResultWebViewActivity; otherwise
                    // nothing further happens.
                    if (cmbPayInfo != null && !TextUtils.isEmpty(cmbPayInfo.getPayHtml())) {
                        Intent intent = new Intent(this, CmbPayResultWebViewActivity.class);
                        intent.putExtra("payHtml", cmbPayInfo.getPayHtml());
                        startActivity(intent);
                    }
                }
                break;

        }
    }


    private void weChatPay(WechatPay wechatPay) {
        // Without the WeChat client installed, only a toast is shown and no request is sent.
        if (!wxapi.isWXAppInstalled()) {
            showToast("未安装微信客户端");
        } else {
            // Copies the prepay fields returned by the server, including its signature, into a
            // PayReq and hands it to the SDK through sendReq.
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = wechatPay.getMch_id();
            req.prepayId = wechatPay.getPrepayid();
            req.packageValue = wechatPay.getPackageStr();
            req.nonceStr = wechatPay.getNonce_str();
            req.timeStamp = wechatPay.getTimeStamp();
            req.sign = wechatPay.getSign();
            wxapi.sendReq(req);
        }
    }


    private void getBanfCardList(Message ret) {
        // Any exception, such as a null data object, is caught and printed, so the updates stop
        // where it occurred.
        try {
            if (checkResponse(ret)) {
                InfoResult infoResult = (InfoResult) ret.obj;
                BankCardListInfo.WechatPayInfo wechatPayInfo = ((BankCardListInfo) infoResult.getData()).getWechatPay();
                BankCardListInfo.AlipayInfo alipayInfo = ((BankCardListInfo) infoResult.getData()).getAlipay();
                BankCardListInfo.CmbpayInfo cmbpayInfo = ((BankCardListInfo) infoResult.getData()).getCmbPay();
                BankPayInfo bankPayInfo = ((BankCardListInfo) infoResult.getData()).getBankPay();
                AllinPayInfo allinPayInfo = ((BankCardListInfo) infoResult.getData()).getAllinPay();
                // The WeChat, ali and cmb buttons are each shown only when their info object
                // exists and isShowPay is true. This applies for every orderType and overrides
                // what initView set.
                if (wechatPayInfo != null && wechatPayInfo.isShowPay()) {
                    weixnPay.setVisibility(View.VISIBLE);
                } else {
                    weixnPay.setVisibility(View.GONE);
                }
                if (null != alipayInfo && alipayInfo.isShowPay()) {
                    aliPay.setVisibility(View.VISIBLE);
                } else {
                    aliPay.setVisibility(View.GONE);
                }
                if (null != cmbpayInfo && cmbpayInfo.isShowPay()) {
                    cmbPay.setVisibility(View.VISIBLE);
                } else {
                    cmbPay.setVisibility(View.GONE);
                }
                // Card payment views are only considered when orderType is not "0".
                if (!"0".equals(orderType )) {
                    if (null != bankPayInfo && bankPayInfo.isShowPay()) {
                        bankpay.setVisibility(View.VISIBLE);
                        rlAddBank.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // The list's final visibility follows allinPayInfo. When it is missing or not
                    // shown, bankpay, rlAddBank and the list are hidden, even after bankPayInfo
                    // showed them.
                    if (allinPayInfo != null && allinPayInfo.isShowPay()) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        bankpay.setVisibility(View.GONE);
                        rlAddBank.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    // The field is replaced by the server list only when allinPayInfo exists. If
                    // that list is null, the check below leaves the adapter unchanged.
                    if (infoResult.getData() != null && allinPayInfo != null) {
                        bankCardInfoList = ((BankCardListInfo) infoResult.getData()).getAllinPay().getBankList();
                    }
                    if (bankCardInfoList != null) {
                        if (adapter == null) {
                            adapter = new BankAdapter(this, bankCardInfoList, R.layout.item_bank_card_layout);
                            adapter.setItemCliclkListener(this);
                            mRecyclerView.setAdapter(adapter);
                        } else {
                            adapter.setDataSource(bankCardInfoList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 支付宝支付
     */
    private void doRequestAliPayInfo() {
        // With an empty orderID, nothing is sent and no progress is shown. Type "0" calls
        // getAliPayInfo, and other types call chargeAliPay, which also takes the title.
        if (!TextUtils.isEmpty(orderID)) {
            showProgress(getString(R.string.loading_text));
            if (orderType.equals("0")) {
                homeLogic.getAliPayInfo(orderID, price);
            } else {
                homeLogic.chargeAliPay(orderID, price, title);
            }
        }
    }

    //根据价钱和订单ID获取微信支付信息
    private void doRequestWechatPayInfo() {
        if (!TextUtils.isEmpty(orderID)) {
            showProgress(getString(R.string.loading_text));
            // Type "0" calls getWeChatPayInfo and other types call getPayWeiChatInfo; both receive
            // the order ID, orderType and price.
            if (orderType.equals("0")) {
                homeLogic.getWeChatPayInfo(orderID, orderType, price);
            } else {
                homeLogic.getPayWeiChatInfo(orderID, orderType, price);
            }

        }
    }

    //根据价钱和订单ID获取招行支付信息
    private void doRequestCMBPayInfo() {
        if (!TextUtils.isEmpty(orderID)) {
            showProgress(getString(R.string.loading_text));
            // Unlike the WeChat and ali buttons, one request serves every order type.
            homeLogic.getcmbPayInfo(orderID, orderType, price);
        }
    }

    /**
     * 接收订单状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PayEvent rspEvent) {
        hideProgress();
        // Events 800, 1100 and 900 with error code 0 ask the server to update the order, passing
        // "0", "3" or "1" as the third argument. A nonzero code only shows the event's message.
        if (rspEvent.getMsgWhat() == 800) {
            if (rspEvent.getErrorCode() == 0) {
                showProgress("正在检查支付结果...");
                homeLogic.orderPayUpdate(orderID, orderType, "0");
            } else {
                showToast(rspEvent.getErrorMsg());
            }
        } else if (rspEvent.getMsgWhat() == 1100) {
            if (rspEvent.getErrorCode() == 0) {
                showProgress("正在检查支付结果...");
                homeLogic.orderPayUpdate(orderID, orderType, "3");
            } else {
                showToast(rspEvent.getErrorMsg());
            }
        } else if (rspEvent.getMsgWhat() == 900) {
            if (rspEvent.getErrorCode() == 0) {
                showProgress("正在检查支付结果...");
                homeLogic.orderPayUpdate(orderID, orderType, "1");
            } else {
                showToast(rspEvent.getErrorMsg());
            }
        } else if (rspEvent.getMsgWhat() == 1000) {
            // Event 1000 reloads the card list and opens the password dialog for the bank number
            // carried by the event. bankCardInfo is cleared so that onPayDialogCallback resolves
            // the card from the list.
            initData();
            bankCardInfo = null;
            currentBankCardID = rspEvent.getBankNo();
            if (!TextUtils.isEmpty(currentBankCardID)) {
                jumpPayDialog();
            }
        } else if (rspEvent.getMsgWhat() == 1001) {
            // Event 1001 reopens the dialog only while a card is still selected.
            if (!TextUtils.isEmpty(currentBankCardID)) {
                jumpPayDialog();
            }
        }
    }


    /**
     * 支付结果页面回调
     */
    private void payResultCallBack() {
        startActivity(new Intent(this, PayCompleteActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterSetContentView, so no events reach this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View v, int position) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.right://解绑
                // The position is kept so the unbind response knows which row to remove.
                mPosition = position;
                String bankCardNo = adapter.getItem(position).getBankCardNO();
                if (!TextUtils.isEmpty(bankCardNo)) {
                    showProgress(getString(R.string.loading_text));
                    bankLogic.bindingAllInPayBankCardUnbind(bankCardNo, orderType, orderID);
                }
                break;
            case R.id.content:
                // A card can be paid only when payPasswordStatus is "1"; otherwise a dialog offers
                // to open SetPayPassWordActivity.
                if (!TextUtils.isEmpty(payPasswordStatus) && "1".equals(payPasswordStatus)) {
                    currentBankCardID = adapter.getItem(position).getBankCardID();
                    bankCardInfo = adapter.getItem(position);
                    if (!TextUtils.isEmpty(currentBankCardID)) {
                        jumpPayDialog();
                    }
                } else {
                    AlertDialogUtils.showSetting(context, "提示",
                            "您还未设置支付密码，请先设置支付密码再进行支付", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    jumpSetPayPassWordActivity();
                                }
                            });
                }
                break;
        }

    }

    @Override
    public void onPayDialogCallback(String payPassword) {
        // When no card object is held, it is looked up by currentBankCardID, with a fallback to
        // the first card. Example: after event 1000 with bank number X, the card whose
        // getBankCardID equals X is used if present; otherwise element 0 is used.
        if (bankCardInfo == null) {
            if (bankCardInfoList != null && !TextUtils.isEmpty(currentBankCardID)) {
                for (BankCardInfo info : bankCardInfoList) {
                    if (info != null && currentBankCardID.equals(info.getBankCardID())) {
                        bankCardInfo = info;
                        break;
                    }
                }
            }
            if (bankCardInfo == null && bankCardInfoList != null && bankCardInfoList.size() > 0) {
                bankCardInfo = bankCardInfoList.get(0);
            }
        }
        // Nothing is sent when there is no card, card number or order ID. The password is sent
        // only as its MD5 hex digest.
        if (bankCardInfo != null && !TextUtils.isEmpty(bankCardInfo.getBankCardNO()) && !TextUtils.isEmpty(orderID)) {
            String md5PayPassworm = MD5.hexdigest(payPassword);
            showProgress(getString(R.string.loading_text));
            bankLogic.allInPayBankCardPayApplyAgree(bankCardInfo.getBankCardNO(), orderID, price, md5PayPassworm);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //查询是否设置支付密码
        if (bankLogic != null) {
            // This runs on every resume, so payPasswordStatus is refreshed after returning from
            // SetPayPassWordActivity.
            bankLogic.payPasswordStatus();
        }
    }

    private void jumpPayDialog() {
        // The dialog shows the title when the intent had one, and the order ID in its place
        // otherwise.
        if (TextUtils.isEmpty(title)) {
            dialog = new PayDialog(PaymentMethodActivity.this, orderID, price, payPasswordStatus);
        } else {
            dialog = new PayDialog(PaymentMethodActivity.this, title, price, payPasswordStatus);
        }
        // The dialog width is the screen width from MethodUtil minus 200; for example, 1080
        // becomes 880.
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this) - 200;
        // The callback returns the typed password to onPayDialogCallback.
        dialog.setPayDialogCallback(this);
        dialog.show();
    }

    /**
     * 设置支付密码
     */
    private void jumpSetPayPassWordActivity() {
        Intent resetPassWordIntent = new Intent(context, SetPayPassWordActivity.class);
        // Opens the set-password screen flagged as coming from payment rather than as a reset.
        resetPassWordIntent.putExtra("isResetPassWord", false);
        resetPassWordIntent.putExtra("isFormPay", true);
        context.startActivity(resetPassWordIntent);
    }

    /**
     * 支付成功后跳转并关闭页面
     */
    private void paySucceedJump() {
        try {
            // Type "0" calls finishActivityTop with MainManageActivity and opens MyOrderActivity,
            // without calling finish here. Other types open PaymentRecordActivity, call
            // finishActivity for PaymentDetailsActivity and PaymentRecordActivity, and then
            // finish.
            if ("0".equals(orderType)) {
                AppDroid.getInstance().uiStateHelper.finishActivityTop(MainManageActivity.class.getName());
                startActivity(new Intent(this, MyOrderActivity.class));
            } else {
                Intent intent = new Intent(this, PaymentRecordActivity.class);
                startActivity(intent);
                AppDroid.getInstance().uiStateHelper.finishActivity(PaymentDetailsActivity.class);
                AppDroid.getInstance().uiStateHelper.finishActivity(PaymentRecordActivity.class);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 支付中页面
     */
    private void payProcessingJump() {
        try {
            // Type "0" calls finishActivity on MyOrderActivity before starting it again. Other
            // types do the same for PayProcessingActivity, pass the price to it, then close the
            // detail and record screens.
            if ("0".equals(orderType)) {
                AppDroid.getInstance().uiStateHelper.finishActivity(MyOrderActivity.class);
                startActivity(new Intent(this, MyOrderActivity.class));
            } else {
                AppDroid.getInstance().uiStateHelper.finishActivity(PayProcessingActivity.class);
                Intent intent = new Intent(this, PayProcessingActivity.class);
                intent.putExtra("price", price);
                startActivity(intent);
                AppDroid.getInstance().uiStateHelper.finishActivity(PaymentDetailsActivity.class);
                AppDroid.getInstance().uiStateHelper.finishActivity(PaymentRecordActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike paySucceedJump, this method finishes the activity for both types, even after an
        // exception.
        finish();
    }
}
