/*
 * Collects a bank card number, rejects one already in the bound-card list passed by the caller,
 * and asks BankLogic for the card's bank before opening InputBankCardDetailsActivity. The
 * isFromwXingYe extra picks which lookup runs, bankInfo or allInPayBankInfo, and also hides the
 * supported-bank link. Both lookups are answered in onResponse and routed to the same handler,
 * which forwards the order id and type from the incoming intent, unchanged, together with the bank
 * number and name.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.logic.bank.BankLogic;
import com.rd.buildeducationxz.model.BankCardInfo;
import com.rd.buildeducationxz.ui.main.activity.PureWebViewActivity;

import java.util.List;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BasicActivity implements View.OnClickListener {

    @ViewInject(R.id.bank_card_number_et)
    private EditText bankCardEt;
    @ViewInject(R.id.next_btn)
    private TextView nextTv;
    private String orderID;
    private String orderType;
    private String wartitle;
    /**
     * Cards already bound, passed as a serializable extra; when null or empty, no duplicate check
     * applies.
     */
    private List<BankCardInfo> info;
    @ViewInject(R.id.safety_control_tv)
    private TextView safetyControlTv;
    @ViewInject(R.id.tv_support_bank)
    private TextView tvSupportBank;
    /**
     * Boxed, but set from getBooleanExtra with a false default, so it holds a value once
     * afterSetContentView has read the intent.
     */
    private Boolean isFromwXingYe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card_layout);
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
    }

    private BankLogic bankLogic;

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.add_bank_card), false);
        safetyControlTv.setOnClickListener(this);
        safetyControlTv.setVisibility(View.GONE);
        nextTv.setOnClickListener(this);
        tvSupportBank.setOnClickListener(this);
        orderID = getIntent().getStringExtra("orderID");
        orderType = getIntent().getStringExtra("orderType");
        wartitle = getIntent().getStringExtra("wartitle");
        info = (List<BankCardInfo>) getIntent().getSerializableExtra("info");
        isFromwXingYe = getIntent().getBooleanExtra("isFromwXingYe", false);
        if (isFromwXingYe) {
            tvSupportBank.setVisibility(View.GONE);
        }
        setListener();
        // An optional wartitle extra replaces the text of the unionpay_pay view, and an empty or
        // missing one leaves the layout text.
        if (!TextUtils.isEmpty(wartitle)) {
            ((TextView) findViewById(R.id.unionpay_pay)).setText(wartitle);
        }
    }

    private void setListener() {
        bankCardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only while the field is non-empty; any character counts, so a
                // field holding only spaces still enables it.
                if (TextUtils.isEmpty(s.toString())) {
                    nextTv.setBackgroundResource(R.drawable.btn_gray_bg);
                    nextTv.setEnabled(false);
                    nextTv.setTextColor(getResources().getColor(R.color.main_black_color));
                } else {
                    nextTv.setBackgroundColor(getResources().getColor(R.color.main_text_blue_color));
                    nextTv.setEnabled(true);
                    nextTv.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.next_btn:
                // Checks run in order, first empty input and then a duplicate card, and only then
                // is the progress dialog shown and a lookup sent.
                String bankCardNumber = bankCardEt.getText().toString();
                if (TextUtils.isEmpty(bankCardNumber)) {
                    showToast("请输入银行卡号");
                    return;
                }
                if (whetherToAdd()) {
                    showToast("该卡已绑定");
                    return;
                }
                showProgress(getString(R.string.loading_text));
                if (isFromwXingYe) {
                    bankLogic.bankInfo(bankCardNumber);
                } else {
                    bankLogic.allInPayBankInfo(bankCardNumber);
                }

                break;
            case R.id.safety_control_tv:
                showToast("安全保障");
                break;
            case R.id.tv_support_bank:
                // The limits page opens only when isFromwXingYe is false, with its URL taken from
                // the logged-in user's info.
                if (!isFromwXingYe) {
                    startActivity(new Intent(this, PureWebViewActivity.class)
                            .putExtra("loadURL", MyDroid.getsInstance().getUserInfo().getAllinBankLimitUrl()));
                }
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.bankInfo:
            case R.id.allInPayBankInfo:
                // Both lookups share one handler, so the progress shown on Next is hidden for
                // either.
                hideProgress();
                getBankInfo(msg);
                break;
        }
    }

    private void getBankInfo(Message msg) {
        // On success the card number is read from the field again at response time and sent with
        // the bank number and name; on failure the server's description is shown as a toast.
        if (checkResponse(msg)) {
            InfoResult responseData = (InfoResult) msg.obj;
            BankCardInfo bankCardInfo = (BankCardInfo) responseData.getData();
            Intent intent = new Intent(AddBankCardActivity.this, InputBankCardDetailsActivity.class);
            intent.putExtra("isFromwXingYe", isFromwXingYe);
            intent.putExtra("bankNO", bankCardInfo.getBankNO());
            intent.putExtra("bankName", bankCardInfo.getBankName());
            intent.putExtra("orderID", orderID);
            intent.putExtra("orderType", orderType);
            intent.putExtra("bankCardNO", bankCardEt.getText().toString());
            startActivity(intent);
        } else {
            showToast(((InfoResult) msg.obj).getDesc());
        }
    }

    /**
     * 是否添加相同的银行卡
     */
    private boolean whetherToAdd() {
        // Compares the exact field text with each bound card number, with no trimming or
        // formatting, so "1234" matches "1234" but not "1234 ".
        String bankCardNumber = bankCardEt.getText().toString();
        if (info != null && info.size() > 0) {
            for (BankCardInfo bankCardInfo : info) {
                if (bankCardNumber.equals(bankCardInfo.getBankCardNO())) {
                    return true;
                }
            }
        }
        return false;
    }

}
