/*
 * Shows the payment options for a tuition order and carries each payment channel through to
 * completion. On start it reads the order ID, price and title from the launching intent and asks
 * the bank logic which channels are on. getBankCardList then reveals only the enabled channel rows
 * and fills the saved-card list. Clicks send a request for one channel, and every network reply
 * comes back through onResponse, keyed by message id, which hands off to an SDK, a web page or
 * another screen. Results from outside apps arrive as PayEvent posts on the main thread and
 * trigger an order status check on the server. The fields bankCardInfo, currentBankCardID and
 * mPosition carry the chosen card or row from a click to its asynchronous reply.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.MD5;
import com.boc.epay.BocEpayCallback;
import com.boc.epay.BocEpaySdkMain;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PayEvent;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.bank.BankLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.AllinMobilePayInfo;
import com.rd.buildeducationxz.model.AllinPayInfo;
import com.rd.buildeducationxz.model.BankCardInfo;
import com.rd.buildeducationxz.model.BankCardListInfo;
import com.rd.buildeducationxz.model.BankPayInfo;
import com.rd.buildeducationxz.model.BocnetPay;
import com.rd.buildeducationxz.model.CmbPayInfo;
import com.rd.buildeducationxz.model.PayPasswordStatusInfo;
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
 * 学费缴纳支付页面
 */
public class TuitionPaymentMethodActivity extends AppBasicActivity implements View.OnClickListener, OnItemClickListener, PayDialog.PayDialogCallback {

    /**
     * Normalised once by StringUtils.double2String in initData, then forwarded unchanged to every
     * payment request and every screen this page opens.
     */
    private String price;
    /**
     * When this is empty, the WeChat, Alipay, CMB and mobile-pay request methods do nothing, so
     * tapping those rows has no effect.
     */
    private String orderID;
    private String orderTitle;
    private HomeLogic homeLogic;
    private IWXAPI wxapi;
    private BankLogic bankLogic;
    /**
     * Refreshed on every onResume from the payPasswordStatus reply; onItemClick treats only "1" as
     * a set password, and any other value, null included, leads to the set-password prompt.
     */
    private String payPasswordStatus;


    @ViewInject(R.id.rl_weixn_pay)
    private RelativeLayout rlWeChatPay;

    @ViewInject(R.id.rl_alipay_pay)
    private RelativeLayout rlAliPay;

    @ViewInject(R.id.rl_cmbpay_pay)
    private RelativeLayout rlCMBPay;

    @ViewInject(R.id.rl_allin_mobilepay_pay)
    private RelativeLayout rlAllinMobilePay;


    @ViewInject(R.id.rl_add_bank_card)
    private RelativeLayout rlAllInPay;

    @ViewInject(R.id.rl_xingye_bank_card)
    private RelativeLayout rlBankPay;

    @ViewInject(R.id.rl_add_boc_card)
    private RelativeLayout rlBocPay;

    @ViewInject(R.id.bank_rv)
    private XRecyclerView mRecyclerView;


    private BankAdapter adapter;

    /**
     * Card chosen for a bank-card payment: set on a row click or resolved in onPayDialogCallback,
     * and cleared after the apply-agree reply or a successful bankPayOrder reply.
     */
    private BankCardInfo bankCardInfo;

    /**
     * ID of the chosen card, set from a row click or from a PayEvent with msgWhat 1000;
     * onPayDialogCallback uses it to find the card when bankCardInfo is null.
     */
    private String currentBankCardID;

    private PayDialog payDialog;
    @ViewInject(R.id.tv_all_in_pay)
    private TextView tvAllInPayTitle;
    /**
     * Adapter position waiting for an unbind or delete reply; the reply handlers remove that row
     * and then set this to -1 so a later reply cannot remove another row.
     */
    private int mPosition;

    @Override
    protected void initView() {
        setTitleBar(true, getString(R.string.payment_method), false);
    }

    @Override
    protected void initData() {
        // Both logics get this activity as their callback, so their replies arrive in onResponse;
        // they must be registered before requestBankCardList uses bankLogic.
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        orderID = getIntent().getStringExtra("orderID");
        price = getIntent().getStringExtra("price");
        // Normalise the price before the same value is sent to payment requests and shown in
        // dialogs.
        price = StringUtils.double2String(price);
        orderTitle = getIntent().getStringExtra("title");
        // The WeChat API object is created here and used by weChatPay; initData runs again on a
        // PayEvent with msgWhat 1000, which recreates it and requests the channel list again.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        // Until this reply arrives, the channel rows keep the visibility set in the layout and
        // have no click listeners.
        requestBankCardList();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_method_tuition_layout;
    }


    /**
     * 刷新支付密码设置状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The null guard stops onResume from failing if the logic has not been registered yet;
        // checking on every resume picks up a password set in SetPayPassWordActivity once the user
        // comes back.
        if (bankLogic != null) {
            bankLogic.payPasswordStatus();
        }
    }


    private void setUpAllInCardRecycleView() {
        // Vertical scrolling is turned off, so the card list is laid out in full and never scrolls
        // by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more are off because the list comes from a single channel-list
        // reply.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // The adapter wraps the current bankCardInfoList, so this must run after getBankCardList
        // assigns the list; each call builds a new adapter.
        adapter = new BankAdapter(this, bankCardInfoList, R.layout.item_bank_card_layout);
        adapter.setItemCliclkListener(this);
        mRecyclerView.setAdapter(adapter);
    }


    private void requestBankCardList() {
        showProgress(getString(R.string.loading_text));
        bankLogic.getBankCardList(orderID, "1");
    }


    @Override
    public void onClick(View v) {
        // A null view is ignored, so the switch below always has a view ID to read.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left_btn://退出支付页面
                onBackPressed();
                break;
            case R.id.rl_weixn_pay://微信支付
                doRequestWechatPayInfo();
                break;
            case R.id.rl_alipay_pay://支付宝支付
                doRequestAliPayInfo();
                break;
            case R.id.rl_cmbpay_pay://招行支付
                doRequestCMBPayInfo();
                break;
            case R.id.rl_allin_mobilepay_pay://通联移动支付
                doRequestAllinMobilePayInfo();
                break;
            case R.id.rl_add_bank_card://所有银行卡
                // The all-cards screen gets the whole saved-card list as a Serializable extra,
                // together with the order details.
                startActivity(new Intent(this, AllInCardPayListActivity.class).putExtra("orderType", "1").putExtra("title", orderTitle)
                        .putExtra("price", price).putExtra("wartitle", "该交易支持储蓄卡").putExtra("orderID", orderID)
                        .putExtra("info", (Serializable) bankCardInfoList).putExtra("type", "0").putExtra("orderType", "1"));
                break;
            case R.id.rl_xingye_bank_card://兴业银行支付
                startActivity(new Intent(this, XingyePayChoseCardActivity.class).putExtra("orderID", orderID).putExtra("orderType", "1").putExtra("price", price).putExtra("title", orderTitle));
                break;
            case R.id.rl_add_boc_card://中行支付
                // The BOC payment does not open the SDK straight away: it first asks the server
                // for the payment page, and the bocNetAppPay reply passes that html to bocPay.
                bankLogic.bocnetAppPay(orderID);
                break;
            default:
                break;
        }
    }

    private void bocPay(String html) {
        // Opens the BOC e-pay SDK with the html from the bocNetAppPay reply; the callback only
        // writes a log line when the returned order number is "bocpay".
        BocEpaySdkMain.gotoEpay(TuitionPaymentMethodActivity.this, html,new BocEpayCallback() {
            @Override
            public void onSuccess(String payordNo, String openid) {
                if ("bocpay".equals(payordNo)) {
                    Log.d("ddd",openid);
                }
            }
        });
    }

    /**
     * 网络请求回调
     *
     * @param msg
     */
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Progress is hidden for every reply, whatever its id, because most request paths show it
        // before they call a logic method.
        hideProgress();
        switch (msg.what) {

            case R.id.chargeAliPay:
                // Each case below acts only when checkResponse(msg) passes, and then reads its
                // typed data from the InfoResult in msg.obj.
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    // The payment URL sits under the key "payinfo"; getValueByJsonObject returns
                    // an empty string if the key is missing, and then the server's description is
                    // shown instead.
                    String url = getValueByJsonObject(infoResult.getData(), "payinfo");
                    if (TextUtils.isEmpty(url)) {
                        showToast(infoResult.getDesc());
                    } else {
                        try {
                            //支付成功跳转逻辑
                            aliPaySucceedJump();
                            startActivity(new Intent(this, PayH5WebViewActivity.class).putExtra("loadurl", url).putExtra("closepage", true));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.payPasswordStatus:
                if (checkResponse(msg)) {
                    PayPasswordStatusInfo data = (PayPasswordStatusInfo) ((InfoResult) msg.obj).getData();
                    // Stored for onItemClick, which decides whether to prompt for a password, and
                    // for the PayDialog built in jumpPayDialog.
                    payPasswordStatus = data.getPayPasswordStatus();
                }
                break;
            case R.id.allInPayBankCardPayApplyAgree://代付接口返回结果
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    AllInPayBankCardInfo data = (AllInPayBankCardInfo) info.getData();

                    String thpinfoMessage = data.getThpinfoMessage();

                    // Only payStatus "3" opens the confirm screen, passing the chosen card's
                    // number, bank code and phone plus the thpinfo message; any other status shows
                    // the server's description.
                    if (data.getPayStatus().equals("3")) {
                        // The current time in milliseconds, passed as a string in the "time"
                        // extra.
                        String time = String.valueOf(System.currentTimeMillis());
                        Intent intent = new Intent(this, AllInPayConfirmActivity.class);
                        intent.putExtra("time", time);
                        intent.putExtra("bankCardNO", bankCardInfo.getBankCardNO());
                        intent.putExtra("bankNo", bankCardInfo.getBankNO());
                        intent.putExtra("phoneNO", bankCardInfo.getUserPhone());
                        intent.putExtra("orderID", orderID);
                        intent.putExtra("amount", price);
                        intent.putExtra("thpinfo", thpinfoMessage);
                        startActivity(intent);
                    } else {
                        showToast(info.getDesc());
                    }
                    // The selection is cleared whatever the status, so the next bank-card payment
                    // needs a fresh card choice.
                    bankCardInfo = null;
                    currentBankCardID = null;
                }
                break;
            case R.id.bankCardList:
                getBankCardList(msg);
                break;

            case R.id.getPayWeiChatInfo:
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    WechatPay data = (WechatPay) infoResult.getData();
                    weChatPay(data);
                }
                break;
            case R.id.orderPayUpdate:
                if (checkResponse(msg)) {
                    showToast("支付成功");
                    paySucceedJump();
                }
                break;
            case R.id.getcmbPayInfo:
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    CmbPayInfo data = (CmbPayInfo) infoResult.getData();
                    // CMB payment goes on only when the reply holds non-empty pay HTML; otherwise
                    // nothing visible happens.
                    if (data != null && !TextUtils.isEmpty(data.getPayHtml())) {
                        Intent intent = new Intent(this, CmbPayResultWebViewActivity.class);
                        intent.putExtra("payHtml", data.getPayHtml());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.mobilePay:
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    AllinMobilePayInfo data = (AllinMobilePayInfo) infoResult.getData();
                    System.out.print(data);
                    if (data != null) {
                        Intent intent = new Intent(this, AllinMobilePaymentBankActivity.class);
                        // The mobile-pay data is passed to the bank screen as a Gson JSON string,
                        // not as a Serializable object.
                        intent.putExtra("allinmobilepayinfo", new Gson().toJson(data));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.bindingAllInPayBankCardUnbind:
                if (checkResponse(msg)) {
                    showToast(((InfoResult) msg.obj).getDesc());
                    // Unbind and delete replies share the same removal. Example: unbinding row 2
                    // sets mPosition to 2, the reply removes index 2 and refreshes the list, and
                    // mPosition goes back to -1.
                    if (mPosition != -1) {
                        adapter.getDataSource().remove(mPosition);
                        adapter.notifyDataSetChanged();
                        mPosition = -1;
                    }
                }
                break;
            case R.id.deleteBankCard:
                if (checkResponse(msg)) {
                    showToast(((InfoResult) msg.obj).getDesc());
                    if (mPosition != -1) {
                        adapter.getDataSource().remove(mPosition);
                        adapter.notifyDataSetChanged();
                        mPosition = -1;
                    }
                }
                break;
            case R.id.bankPayOrder:
                // A successful bank payment clears the card selection and broadcasts success
                // through paySucceedJump.
                if (checkResponse(msg)) {
                    currentBankCardID = null;
                    bankCardInfo = null;
                    paySucceedJump();
                } else {
                    // On failure, error code "40001" is still treated as paid and "40002" opens
                    // the processing screen; any other code gets no handling here.
                    if (msg.obj != null && msg.obj instanceof ErrorException) {
                        ErrorException info = (ErrorException) msg.obj;
                        if (info.getErrorCode().equals("40001")) {    //支付成功
                            paySucceedJump();
                        }
                        if (info.getErrorCode().equals("40002")) {    //支付处理中
                            payProcessingJump();
                        }
                    }

                }
                break;
            case R.id.bocNetAppPay:
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    BocnetPay data = (BocnetPay) info.getData();
                    bocPay(data.html);
                    Log.d("1","2");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 从json数据中取出指定key的字符串值，失败时返回空串
     *
     * @param json
     * @param key
     * @return
     */
    @Override
    protected String getValueByJsonObject(Object json, String key) {
        // Returns an empty string, never null, when the key is missing, its value cannot be read
        // as a string, or the JSON cannot be parsed; exceptions are caught and logged.
        String value = "";
        try {
            value = getJsonObject(json).get(key).getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    private List<BankCardInfo> bankCardInfoList = new ArrayList<>();

    /**
     * The whole body runs inside one try, so an exception at any step leaves the rows after that
     * step unchanged.
     */
    private void getBankCardList(Message msg) {
        try {

            if (checkResponse(msg)) {
                InfoResult info = (InfoResult) msg.obj;
                // Every channel switch comes from the same BankCardListInfo in the reply data.
                BankCardListInfo.WechatPayInfo wechatPayInfo = ((BankCardListInfo) info.getData()).getWechatPay();
                BankCardListInfo.AlipayInfo aliPayInfo = ((BankCardListInfo) info.getData()).getAlipay();
                BankCardListInfo.CmbpayInfo cmbpayInfo = ((BankCardListInfo) info.getData()).getCmbPay();
                BankCardListInfo.MobilePayInfo mobilePayInfo = ((BankCardListInfo) info.getData()).getMobilePay();
                BankPayInfo bankPayInfo = ((BankCardListInfo) info.getData()).getBankPay();
                AllinPayInfo allinPayInfo = ((BankCardListInfo) info.getData()).getAllinPay();
                BankCardListInfo.BocnetPayInfo bocnetPay = ((BankCardListInfo) info.getData()).getBocnetPay();
                // A row is made visible and clickable only when its info exists and isShowPay is
                // true; when the switch is off the row keeps its layout visibility and gets no
                // listener, so onClick never sees it.
                if (wechatPayInfo != null && wechatPayInfo.isShowPay()) {//微信支付开关
                    rlWeChatPay.setVisibility(View.VISIBLE);
                    rlWeChatPay.setOnClickListener(this);
                }
                if (aliPayInfo != null && aliPayInfo.isShowPay()) {//支付宝支付开关
                    rlAliPay.setVisibility(View.VISIBLE);
                    rlAliPay.setOnClickListener(this);
                }

                if (cmbpayInfo != null && cmbpayInfo.isShowPay()) {//招行支付开关
                    rlCMBPay.setVisibility(View.VISIBLE);
                    rlCMBPay.setOnClickListener(this);
                }

                if (mobilePayInfo != null && mobilePayInfo.isShowPay()) {//通联移动支付开关
                    rlAllinMobilePay.setVisibility(View.VISIBLE);
                    rlAllinMobilePay.setOnClickListener(this);
                }


                if (bankPayInfo != null && bankPayInfo.isShowPay()) {//兴业银行支付开关
                    rlBankPay.setVisibility(View.VISIBLE);
                    rlBankPay.setOnClickListener(this);
                }

                if (bocnetPay != null && bocnetPay.isShowPay()) {//中行支付开关
                    rlBocPay.setVisibility(View.VISIBLE);
                    rlBocPay.setOnClickListener(this);
                }


                // When all-in card payment is on, the all-in title text is hidden and both the
                // card list and the add-card row are shown.
                if (allinPayInfo != null && allinPayInfo.isShowPay()) {//通联银行卡支付开关
                    tvAllInPayTitle.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    rlAllInPay.setVisibility(View.VISIBLE);
                    rlAllInPay.setOnClickListener(this);
                }
                // The card list is filled and the RecyclerView set up whenever the server sends a
                // bank list, even if the all-in switch is off.
                if (allinPayInfo != null && allinPayInfo.getBankList() != null) {//通联银行卡列表
                    if (allinPayInfo != null) {
                        bankCardInfoList = allinPayInfo.getBankList();
                    }
                    setUpAllInCardRecycleView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 调起微信支付
     *
     * @param wechatPay
     */
    private void weChatPay(WechatPay wechatPay) {
        // Checks that the WeChat app is installed before building a request, and shows a toast
        // instead if it is not.
        if (!wxapi.isWXAppInstalled()) {
            showToast("未安装微信客户端");
            return;
        }
        PayReq request = new PayReq();
        // Every request field except appId is copied from the server's WechatPay reply, including
        // the signature; the result is handled later in onDataEven under msgWhat 800.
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
     * 请求支付宝支付
     */
    private void doRequestAliPayInfo() {
        // A request goes out only when there is an order ID; without one the tap does nothing and
        // no progress dialog appears.
        if (!TextUtils.isEmpty(orderID)) {
            showProgress(getString(R.string.loading_text));
            homeLogic.chargeAliPay(orderID, price, orderTitle);
        }
    }

    /**
     * 请求微信支付
     */
    private void doRequestWechatPayInfo() {
        if (!TextUtils.isEmpty(orderID)) {
            showProgress(getString(R.string.loading_text));
            homeLogic.getPayWeiChatInfo(orderID, "1", price);
        }
    }

    /**
     * 请求招行支付
     */
    private void doRequestCMBPayInfo() {
        if (!TextUtils.isEmpty(orderID)) {
            showProgress(getString(R.string.loading_text));
            homeLogic.getcmbPayInfo(orderID, "1", price);
        }
    }

    /**
     * 请求移动支付
     */
    private void doRequestAllinMobilePayInfo() {
        if (!TextUtils.isEmpty(orderID)) {
            showProgress(getString(R.string.loading_text));
            homeLogic.getAllinMobilePayInfo(orderID);
        }
    }

    /**
     * EventBus消息监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PayEvent event) {
        // Progress shown while an outside app or an earlier request was running is hidden before
        // the event is handled.
        hideProgress();
        // Events 800, 1100 and 900 work the same way. Error code 0 asks the server to update the
        // order with a third argument of "0", "3" or "1" respectively, and that reply leads to
        // paySucceedJump. Any other code shows the event's error message.
        if (event.getMsgWhat() == 800) {//微信支付回调
            if (event.getErrorCode() == 0) {
                showProgress("正在检查支付结果...");
                homeLogic.orderPayUpdate(orderID, "1", "0");
            } else {
                showToast(event.getErrorMsg());
            }
        } else if (event.getMsgWhat() == 1100) {//通联支付回调
            if (event.getErrorCode() == 0) {
                showProgress("正在检查支付结果...");
                homeLogic.orderPayUpdate(orderID, "1", "3");
            } else {
                showToast(event.getErrorMsg());
            }
        } else if (event.getMsgWhat() == 900) {//支付宝支付回调
            if (event.getErrorCode() == 0) {
                showProgress("正在检查支付结果...");
                homeLogic.orderPayUpdate(orderID, "1", "1");
            } else {
                showToast(event.getErrorMsg());
            }
        } else if (event.getMsgWhat() == 1000) {//重新初始化数据，带有银行卡时进入收银台
            // Reloads the data, which requests the channel list again, then takes the card ID from
            // the event. The reply arrives later, so onPayDialogCallback looks up the card in
            // whatever list is held when the password is entered.
            initData();
            bankCardInfo = null;
            currentBankCardID = event.getBankNo();
            if (!TextUtils.isEmpty(currentBankCardID)) {
                jumpPayDialog();
            }
        } else if (event.getMsgWhat() == 1001) {  //已选银行卡时进入收银台
            // Reopens the password dialog for a card that was already chosen; with no card ID the
            // event is ignored.
            if (!TextUtils.isEmpty(currentBankCardID)) {
                jumpPayDialog();
            }
        }
    }


    /**
     * RecyclerView列表点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.content:
                if (!TextUtils.isEmpty(payPasswordStatus) && "1".equals(payPasswordStatus)) {//已设置支付密码，弹出支付密码输入框
                    // Both the ID and the card object are stored, so onPayDialogCallback does not
                    // need to look the card up again.
                    currentBankCardID = adapter.getItem(position).getBankCardID();
                    bankCardInfo = adapter.getItem(position);
                    if (!TextUtils.isEmpty(currentBankCardID)) {
                        jumpPayDialog();
                    }
                } else {
                    // The first button only closes the dialog, and the second opens the
                    // set-password screen; onResume checks the status again when the user comes
                    // back.
                    AlertDialogUtils.showSetting(this, "提示", "您还未设置支付密码，请先设置支付密码再进行支付", new DialogInterface.OnClickListener() {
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
            case R.id.right:        //解绑当前银行卡
                // The position is remembered so the unbind reply can remove the matching row;
                // nothing is sent if the card number is empty.
                mPosition = position;
                String bankCardNO = adapter.getItem(position).getBankCardNO();
                if (!TextUtils.isEmpty(bankCardNO)) {
                    showProgress(getString(R.string.loading_text));
                    bankLogic.bindingAllInPayBankCardUnbind(bankCardNO, "1", orderID);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 弹出支付密码输入框回调
     *
     * @param message
     */
    @Override
    public void onPayDialogCallback(String message) {
        // Finds the card in this order: the card already held, then the list entry whose ID
        // matches currentBankCardID, then the first card in the list. Example: nothing held, ID
        // "B2", list [B1, B2] gives B2; with no match it gives B1; with an empty list no request
        // is sent.
        if (bankCardInfo == null && bankCardInfoList != null && !TextUtils.isEmpty(currentBankCardID)) {
            for (BankCardInfo card : bankCardInfoList) {
                if (card != null && currentBankCardID.equals(card.getBankCardID())) {
                    bankCardInfo = card;
                    break;
                }
            }
        }
        if (bankCardInfo == null) {
            if (bankCardInfoList != null && bankCardInfoList.size() > 0)
                bankCardInfo = bankCardInfoList.get(0);
        }
        if (bankCardInfo != null && !TextUtils.isEmpty(bankCardInfo.getBankCardNO()) && !TextUtils.isEmpty(orderID)) {
            // Only the MD5 hex digest of the entered password is passed to the logic; the reply
            // comes back as allInPayBankCardPayApplyAgree.
            String md5 = MD5.hexdigest(message);
            showProgress(getString(R.string.loading_text));
            bankLogic.allInPayBankCardPayApplyAgree(bankCardInfo.getBankCardNO(), orderID, price, md5);
        }
    }

    /**
     * 跳转到设置支付密码
     */
    private void jumpSetPayPassWordActivity() {
        Intent intent = new Intent(TuitionPaymentMethodActivity.this, SetPayPassWordActivity.class);
        intent.putExtra("isResetPassWord", false);
        intent.putExtra("isFormPay", true);
        startActivity(intent);
    }

    /**
     * 收银台入口：弹出支付密码输入框
     */
    private void jumpPayDialog() {
        // The dialog shows the order title when there is one, and otherwise shows the order ID in
        // its place.
        if (TextUtils.isEmpty(orderTitle)) {
            payDialog = new PayDialog(TuitionPaymentMethodActivity.this, orderID, price, payPasswordStatus);
        } else {
            payDialog = new PayDialog(TuitionPaymentMethodActivity.this, orderTitle, price, payPasswordStatus);
        }
        // Width is the screen width from MethodUtil minus 200 and is set before show(); for
        // example a width of 1080 gives 880.
        payDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this) - 200;
        payDialog.setPayDialogCallback(this);
        payDialog.show();
    }

    /**
     * 支付成功  跳转页面代码块
     */
    private void paySucceedJump() {
        try {
            // Broadcasts success with error code 100 and msgWhat R.id.orderPayUpdate so other
            // subscribers can react, then closes this page; if posting throws, the exception is
            // logged and finish() is skipped.
            PayEvent payEvent = new PayEvent();
            payEvent.setErrorCode(100);
            payEvent.setMsgWhat(R.id.orderPayUpdate);
            EventBus.getDefault().post(payEvent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void aliPaySucceedJump() {
        try {
            // Every navigation step is inside the try, so an exception at any step is logged and
            // the steps after it, including finish(), do not run.
            startActivity(new Intent(this, PaymentRecordActivity.class));
            AppDroid.getInstance().uiStateHelper.finishActivity(PaymentDetailsActivity.class);
            AppDroid.getInstance().uiStateHelper.finishActivity(PaymentRecordActivity.class);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付中跳转
     */
    private void payProcessingJump() {
        try {
            // Any open processing screen is closed before a new one is started with the price, so
            // only the new one stays open.
            AppDroid.getInstance().uiStateHelper.finishActivity(PayProcessingActivity.class);
            Intent intent = new Intent(this, PayProcessingActivity.class);
            intent.putExtra("price", price);
            startActivity(intent);
            AppDroid.getInstance().uiStateHelper.finishActivity(PaymentRecordActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish() is outside the try, so this page closes even when a navigation step throws.
        finish();
    }


}
