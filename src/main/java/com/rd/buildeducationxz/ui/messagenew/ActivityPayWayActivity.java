/*
 * Lets the user pick a payment method for an order whose id, amount and title come from the
 * launching intent. On start it asks BankLogic for the card list with order type "2". The response
 * handler then reveals and wires only the method rows that the server's data marks to show.
 * Alipay, WeChat and CMB hand a "chosePayType" code of "1", "0" or "3" back to the caller and
 * close this screen. Xingye bank instead opens the card-choice screen with the order details.
 */
package com.rd.buildeducationxz.ui.messagenew;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.bank.BankLogic;
import com.rd.buildeducationxz.model.BankCardListInfo;
import com.rd.buildeducationxz.model.BankPayInfo;
import com.rd.buildeducationxz.ui.pay.activity.XingyePayChoseCardActivity;

/**
 * 选择支付方式
 */
public class ActivityPayWayActivity extends AppBasicActivity implements View.OnClickListener {
    private BankLogic bankLogic;
    /**
     * Read from the launching intent in initData. orderId also keys the card list request, and all
     * three are forwarded to the Xingye card-choice screen.
     */
    private String activityTitle,orderId,chargeAmount;
    /**
     * The four method rows become visible and clickable only in getBanfCardList, so a row the
     * server does not enable never gets this listener.
     */
    @ViewInject(R.id.ll_alipay)
    private View llALiPay;
    @ViewInject(R.id.ll_wechat)
    private View llWeChat;
    @ViewInject(R.id.ll_xingye_bank)
    private View llXingyeBank;
    @ViewInject(R.id.ll_cmb)
    private View llCmb;

    @Override
    protected void initView() {
        setTitleBar(true, "选择支付", false);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        chargeAmount = getIntent().getStringExtra("chargeAmount");
        activityTitle = getIntent().getStringExtra("activityTitle");
        // BankLogic reports back through onResponse, so it must exist before requestPayWay runs.
        bankLogic = new BankLogic(this, this);
        requestPayWay();
    }

    private void requestPayWay() {
        showProgress(getString(R.string.loading_text));
        // "2" is the same order type passed on to XingyePayChoseCardActivity; the result arrives
        // in onResponse as R.id.bankCardList.
        bankLogic.getBankCardList(orderId,"2");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_way;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_alipay:
                Intent alipayintent = new Intent();
                alipayintent.putExtra("chosePayType","1");
                // -1 is Activity.RESULT_OK. The result is set before onBackPressed so that it is
                // delivered when this screen finishes.
                setResult(-1,alipayintent);
                onBackPressed();
                break;
            case R.id.ll_wechat:
                Intent wechatintent = new Intent();
                wechatintent.putExtra("chosePayType","0");
                setResult(-1,wechatintent);
                onBackPressed();
                break;
            case R.id.ll_xingye_bank:
                // Unlike the other rows, this sets no result and leaves this screen open beneath
                // the card-choice screen.
                startActivity(new Intent(ActivityPayWayActivity.this, XingyePayChoseCardActivity.class).putExtra("orderID",orderId).putExtra("orderType","2").putExtra("price",chargeAmount).putExtra("title",activityTitle));
                break;
            case R.id.title_left_btn:
                onBackPressed();
                break;
            case R.id.ll_cmb:
                Intent cmbintent = new Intent();
                cmbintent.putExtra("chosePayType","3");
                setResult(-1,cmbintent);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Hidden for every response, not only the card list.
        hideProgress();
        if (msg.what == R.id.bankCardList) {
            getBanfCardList(msg);
        }
    }

    private void getBanfCardList(Message msg) {
        try {
            // If the check fails, no row is revealed and the screen offers no clickable method.
            if (checkResponse(msg)) {
                InfoResult<BankCardListInfo> bankCardListResult = (InfoResult<BankCardListInfo>) msg.obj;
                BankCardListInfo.AlipayInfo alipay = bankCardListResult.getData().getAlipay();
                BankPayInfo bankpay = bankCardListResult.getData().getBankPay();
                BankCardListInfo.CmbpayInfo cmbPay = bankCardListResult.getData().getCmbPay();
                BankCardListInfo.WechatPayInfo wechatPay = bankCardListResult.getData().getWechatPay();
                if(alipay!=null&&alipay.isShowPay()){
                    llALiPay.setVisibility(View.VISIBLE);
                    llALiPay.setOnClickListener(this);
                }
                if(bankpay!=null&&bankpay.isShowPay()){
                    llXingyeBank.setVisibility(View.VISIBLE);
                    llXingyeBank.setOnClickListener(this);
                }
                if(cmbPay!=null&&cmbPay.isShowPay()){
                    llCmb.setVisibility(View.VISIBLE);
                    llCmb.setOnClickListener(this);
                }
                if(wechatPay!=null&&wechatPay.isShowPay()){
                    llWeChat.setVisibility(View.VISIBLE);
                    llWeChat.setOnClickListener(this);
                }

            }
        } catch (Exception e) {
            // Any exception, for example from null data, is only logged; rows already revealed
            // stay as they are.
            e.printStackTrace();
        }
    }

}
