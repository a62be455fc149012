/*
 * Lists the user's bound Allinpay bank cards for one order and runs a card payment from it.
 * initData reads the order from the launching Intent and requests the card list, onResume
 * refreshes the payment-password status, and every BankLogic or HomeLogic reply comes back to
 * onResponse, keyed by msg.what. Tapping a card opens PayDialog only if a payment password is set;
 * the entered password is sent as an MD5 digest to the pay-apply request. A payStatus of "3" in
 * that reply opens AllInPayConfirmActivity for SMS confirmation, and PayEvents received over
 * EventBus trigger order status checks, a reload, or a resumed payment.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.MD5;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PayEvent;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.bank.BankLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.AllinPayInfo;
import com.rd.buildeducationxz.model.BankCardInfo;
import com.rd.buildeducationxz.model.BankCardListInfo;
import com.rd.buildeducationxz.model.PayPasswordStatusInfo;
import com.rd.buildeducationxz.ui.pay.adapter.BankAdapter;
import com.rd.buildeducationxz.ui.pay.dialog.PayDialog;
import com.rd.buildeducationxz.ui.pay.model.AllInPayBankCardInfo;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:通联卡支付列表
 */

public class AllInCardPayListActivity extends AppBasicActivity implements View.OnClickListener, OnItemClickListener, PayDialog.PayDialogCallback {


    /**
     * Card list; pull-to-refresh and load-more are switched off in setUpAllInCardRecycleView.
     */
    @ViewInject(R.id.bank_rv)
    private XRecyclerView mRecyclerView;
    private BankAdapter adapter;
    /**
     * The add-card row, which gets its click listener only when the server's list reply has
     * showPay set.
     */
    @ViewInject(R.id.rl_add_bank_card)
    private RelativeLayout rlAllInPay;
    private BankLogic bankLogic;
    private HomeLogic homeLogic;
    /**
     * currentBankCardID and bankCardInfo hold the card chosen for the pending payment, and are
     * cleared after a successful bankPayOrder or pay-apply reply.
     */
    private String orderID, wartitle, payPasswordStatus, currentBankCardID, price;
    private String orderType, orderTitle;
    private IWXAPI wxapi;
    private List<BankCardInfo> info;
    /**
     * Row index of the card whose unbind or delete request is in flight; it is set back to -1
     * after the row is removed, so a repeated reply does not remove another row.
     */
    private int mPosition;
    /**
     * Row the user tapped before being sent to set a payment password; the 1001 branch of
     * onDataEven reads it to reopen the pay dialog, and -1 means none.
     */
    private int mSelectedPosition = -1;
    private PayDialog payDialog;

    private BankCardInfo bankCardInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_method_allin_card_layout;
    }


    @Override
    protected void initView() {
        setTitleBar(true, "通联银行卡支付", false);
        setUpAllInCardRecycleView();

    }

    @Override
    protected void initData() {
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        orderID = getIntent().getStringExtra("orderID");
        price = getIntent().getStringExtra("price");
        // The normalised price is what the dialog shows, the pay-apply request sends and the
        // confirm screen receives as "amount".
        price = StringUtils.double2String(price);
        orderTitle = getIntent().getStringExtra("title");
        orderType = getIntent().getStringExtra("orderType");
        wartitle = getIntent().getStringExtra("wartitle");
        info = (List<BankCardInfo>) getIntent().getSerializableExtra("info");
        //微信
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxapi.registerApp("YOUR_WX_APP_ID");
        // Runs only after bankLogic is registered above, because the request and its reply go
        // through it.
        requestBankCardList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //查询支付密码状态
        if (bankLogic != null) {
            // Queried on every resume, so that returning from SetPayPassWordActivity refreshes
            // payPasswordStatus; bankLogic is only created in initData, hence the null check.
            bankLogic.payPasswordStatus();
        }

    }

    /**
     * Backing list for the adapter; getBankCardList swaps in the server's list, and the add-card
     * screen receives it as the "info" extra.
     */
    private List<BankCardInfo> bankCardInfoList = new ArrayList<>();

    private void setUpAllInCardRecycleView() {
        //设置RecycleView的样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling of the RecyclerView itself is disabled, so the list never
                // scrolls on its own.
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        adapter = new BankAdapter(this, bankCardInfoList, R.layout.item_bank_card_layout);
        adapter.setItemCliclkListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    private void requestBankCardList() {
        showProgress(getString(R.string.loading_text));
        bankLogic.getBankCardList(orderID, "1");
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        // Opens the add-card screen with this order's ID and the cards currently shown.
        if (view.getId() == R.id.rl_add_bank_card) {
            Intent intent = new Intent(this, AddBankCardActivity.class);
            intent.putExtra("wartitle", "该交易支持储蓄卡");
            intent.putExtra("orderID", orderID);
            intent.putExtra("info", (Serializable) bankCardInfoList);
            intent.putExtra("type", "0");
            intent.putExtra("orderType", "1");
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        hideProgress();
        switch (msg.what) {
            // deleteBankCard and bindingAllInPayBankCardUnbind replies share the same step: remove
            // the row at mPosition and reset it.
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

            case R.id.bankCardList:
                getBankCardList(msg);
                break;

            // onItemClick treats only the value "1" as a password that is already set; anything
            // else, including null, shows the set-password prompt.
            case R.id.payPasswordStatus://查询支付密码状态
                if (checkResponse(msg)) {
                    //获取支付密码状态
                    payPasswordStatus = ((PayPasswordStatusInfo) ((InfoResult) msg.obj).getData()).getPayPasswordStatus();
                }
                break;
            case R.id.orderPayUpdate:
                if (checkResponse(msg)) {
                    showToast("支付成功");
                }
                // Leaves the screen whether or not the check succeeded; only the success toast
                // depends on checkResponse.
                paySucceedJump();
                break;
            case R.id.bankPayOrder:
                if (checkResponse(msg)) {
                    currentBankCardID = null;
                    bankCardInfo = null;
                    paySucceedJump();
                } else {
                    // Error code "40001" is handled like success and "40002" opens the processing
                    // page; any other error keeps the user on this screen.
                    if (msg.obj != null && msg.obj instanceof ErrorException) {
                        ErrorException errorException = (ErrorException) msg.obj;
                        if (errorException.getErrorCode().equals("40001")) {
                            paySucceedJump();
                        }
                        if (errorException.getErrorCode().equals("40002")) {
                            payProcessingJump();
                        }
                    }
                }
                break;
            case R.id.bindingAllInPayBankCardUnbind:
                if (checkResponse(msg)) {
                    showToast(((InfoResult) msg.obj).getDesc());
                    if (mPosition != -1) {
                        adapter.getDataSource().remove(mPosition);
                        adapter.notifyDataSetChanged();
                        mPosition = -1;
                    }
                }
                break;
            // Reply to the pay-apply request sent from onPayDialogCallback; bankCardInfo must
            // still be set here, because its number, bank and phone go into the confirm Intent
            // before the selection is cleared.
            case R.id.allInPayBankCardPayApplyAgree:

                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    AllInPayBankCardInfo data = (AllInPayBankCardInfo) infoResult.getData();
                    String thpinfo = data.getThpinfoMessage();
                    if (data.getPayStatus().equals("3")) {//跳转短信验证界面
                        // Current epoch milliseconds as text, passed on as "time".
                        String time = String.valueOf(System.currentTimeMillis());
                        Intent intent = new Intent(this, AllInPayConfirmActivity.class);
                        intent.putExtra("time", time);
                        intent.putExtra("bankCardNO", bankCardInfo.getBankCardNO());
                        intent.putExtra("bankNo", bankCardInfo.getBankNO());
                        intent.putExtra("phoneNO", bankCardInfo.getUserPhone());
                        intent.putExtra("orderID", orderID);
                        intent.putExtra("amount", price);
                        intent.putExtra("thpinfo", thpinfo);
                        startActivity(intent);
                    } else {
                        showToast(infoResult.getDesc());
                    }
                    bankCardInfo = null;
                    currentBankCardID = null;
                }
                break;
        }
    }

    /**
     * Fills the list from the bank-card reply. The add-card row appears only when allinPay has
     * showPay set, and the list is replaced only when bankList is non-null, so the previous cards
     * stay otherwise. Any exception is caught and printed, which leaves the screen as it was.
     */
    private void getBankCardList(Message msg) {
        try {
            if (checkResponse(msg)) {
                InfoResult infoResults = (InfoResult) msg.obj;
                BankCardListInfo bankListInfo = (BankCardListInfo) infoResults.getData();
                //获取通联卡支付状态
                AllinPayInfo info = bankListInfo.getAllinPay();
                if (info != null && info.isShowPay()) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    rlAllInPay.setVisibility(View.VISIBLE);
                    rlAllInPay.setOnClickListener(this);
                }
                if (info != null && info.getBankList() != null) {
                    if (info != null) {
                        bankCardInfoList = info.getBankList();
                    }
                }
                if (bankCardInfoList != null) {
                    // adapter is built in initView, so normally the existing one just gets the new
                    // data source.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles PayEvents on the main thread. Events 800, 1100 and 900 each check the order through
     * orderPayUpdate when errorCode is 0, passing "0", "3" and "1" as the last argument, and show
     * the event's message otherwise. Event 1000 reruns initData. Event 1001 resumes a payment for
     * the row stored in mSelectedPosition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PayEvent event) {
        hideProgress();
        if (event.getMsgWhat() == 800) {
            if (event.getErrorCode() == 0) {
                showProgress("正在检查支付结果...");
                homeLogic.orderPayUpdate(orderID, "1", "0");
            } else {
                showToast(event.getErrorMsg());
            }
        } else if (event.getMsgWhat() == 1100) {
            if (event.getErrorCode() == 0) {
                showProgress("正在检查支付结果...");
                homeLogic.orderPayUpdate(orderID, "1", "3");
            } else {
                showToast(event.getErrorMsg());
            }
        } else if (event.getMsgWhat() == 900) {
            if (event.getErrorCode() == 0) {
                showProgress("正在检查支付结果...");
                homeLogic.orderPayUpdate(orderID, "1", "1");
            } else {
                showToast(event.getErrorMsg());
            }


        } else if (event.getMsgWhat() == 1000) {
            // Runs the whole initData again, which registers new logic objects, rereads the Intent
            // extras and fetches the list again.
            initData();
        } else if (event.getMsgWhat() == 1001) {

            // The bounds check covers a list that has shrunk since the row was tapped, for example
            // after an unbind.
            if (mSelectedPosition > -1 && adapter.getDataSource().size() > mSelectedPosition) {
                currentBankCardID = adapter.getItem(mSelectedPosition).getBankCardID();
                bankCardInfo = adapter.getItem(mSelectedPosition);
            }
            if (!TextUtils.isEmpty(currentBankCardID)) {
                jumpPayDialog();
            }
        }

    }


    /**
     * 点击
     *
     * @param v
     * @param position
     */
    @Override
    public void onItemClick(View v, int position) {
        if (v == null) return;
        switch (v.getId()) {
            // Tapping a card first clears any stored selection. Without a set password, a dialog
            // is shown; its confirming button stores the row and opens the password screen, and
            // the 1001 event later picks the stored row up.
            case R.id.content://选中支付的时候
                mSelectedPosition = -1;
                if (TextUtils.isEmpty(payPasswordStatus) || !"1".equals(payPasswordStatus)) {
                    AlertDialogUtils.showSetting(this, "提示", "您还未设置支付密码，请先设置支付密码再进行支付", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mSelectedPosition = position;
                            dialog.dismiss();
                            jumpSetPayPassWordActivity();
                        }
                    });

                } else {
                    // With a password set, the tapped card is remembered and the dialog opens only
                    // if that card has an ID.
                    currentBankCardID = adapter.getItem(position).getBankCardID();
                    bankCardInfo = adapter.getItem(position);
                    if (!TextUtils.isEmpty(currentBankCardID)) {
                        jumpPayDialog();
                    }
                }
                break;
            // Unbinding is sent by card number, not card ID, and nothing is sent when the number
            // is empty.
            case R.id.right://解绑银行卡
                mPosition = position;
                String bankCardNo = adapter.getItem(position).getBankCardNO();
                if (!TextUtils.isEmpty(bankCardNo)) {
                    showProgress(getString(R.string.loading_text));
                    bankLogic.bindingAllInPayBankCardUnbind(bankCardNo, "1", orderID);
                }
                break;
        }
    }


    /**
     * 弹出支付密码
     */
    private void jumpPayDialog() {
        // The dialog shows the order title when one was passed in, and the order ID otherwise.
        if (TextUtils.isEmpty(orderTitle)) {
            payDialog = new PayDialog(this, orderID, price, payPasswordStatus);
        } else {
            payDialog = new PayDialog(this, orderTitle, price, payPasswordStatus);
        }
        // The dialog is 200 pixels narrower than the screen; on a 1080-pixel-wide screen it is 880
        // wide.
        payDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth
                (this) - 200;
        payDialog.setPayDialogCallback(this);
        payDialog.show();
    }

    /**
     * 跳转设置支付密码页面
     */
    private void jumpSetPayPassWordActivity() {
        Intent intent = new Intent(this, SetPayPassWordActivity.class);
        intent.putExtra("isResetPassWord", false);
        intent.putExtra("isFormPay", true);
        startActivity(intent);
    }

    /**
     * 跳到支付成功提醒界面
     */
    private void paySucceedJump() {
        try {
            PayEvent payEvent = new PayEvent();
            payEvent.setErrorCode(100);
            payEvent.setMsgWhat(R.id.orderPayUpdate);
            EventBus.getDefault().post(payEvent);

            AppDroid.getInstance().uiStateHelper.finishActivity(TuitionPaymentMethodActivity.class);

            this.finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 输入支付密码后的回调
     */
    @Override
    public void onPayDialogCallback(String payPassWord) {
        //通联卡支付
        if (bankCardInfo == null) {
            // When no card was chosen, the first card in the list is used.
            if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
                bankCardInfo = bankCardInfoList.get(0);
            }
        }
        // Without a card number or an order ID, the call returns silently and no request or
        // progress is shown.
        if (bankCardInfo == null || TextUtils.isEmpty(bankCardInfo.getBankCardNO()) || TextUtils.isEmpty(this.orderID))
            return;
        String md5PayPassWord = MD5.hexdigest(payPassWord);
        showProgress(getString(R.string.loading_text));
        // Despite the variable name, this is the card number, which the pay-apply request takes as
        // its first argument.
        String bankCardId = bankCardInfo.getBankCardNO();
        bankLogic.allInPayBankCardPayApplyAgree(bankCardId, this.orderID, price, md5PayPassWord);

    }

    /**
     * 支付中
     */
    private void payProcessingJump() {
        try {
            // Any existing PayProcessingActivity is closed before a new one starts, so only one
            // stays open; this screen finishes even if starting it throws.
            AppDroid.getInstance().uiStateHelper.finishActivity(PayProcessingActivity.class);
            Intent intent = new Intent(this, PayProcessingActivity.class);
            intent.putExtra("price", price);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.finish();
    }
}
