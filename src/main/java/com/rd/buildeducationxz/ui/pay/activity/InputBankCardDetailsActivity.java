/*
 * Collects the cardholder's name, ID card number and phone for a bank card picked on an earlier
 * screen, validates them, and sends a binding request through BankLogic. The bank number, card
 * number, bank name and order details come from intent extras read in afterSetContentView. The
 * isFromwXingYe extra decides which of two binding calls is made. Both results are handled the
 * same way in onResponse, which opens AuthenticationActivity with the entered fields, and on the
 * non-isFromwXingYe path also passes the thpinfo message from the response with type
 * "tongLianBankCode".
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.logic.bank.BankLogic;
import com.rd.buildeducationxz.ui.pay.model.AllInPayBankCardInfo;
import com.rd.buildeducationxz.util.MyUtil;

/**
 * 填写银行卡详情
 */
public class InputBankCardDetailsActivity extends BasicActivity implements View.OnClickListener {

    @ViewInject(R.id.name_et)
    private EditText nameEt;

    @ViewInject(R.id.id_card_num_et)
    private EditText idCardNumEt;

    @ViewInject(R.id.phont_et)
    private EditText phoneEt;

    @ViewInject(R.id.bank_name_tv)
    private TextView bankVameTv;


    @ViewInject(R.id.next_btn)
    private Button next_btn;

    @ViewInject(R.id.pay_agreenment)
    private TextView pay_agreenment;//服务协议


    @ViewInject(R.id.agreement_box)
    private CheckBox agreement_box;//协议勾选框


    @ViewInject(R.id.agreement_view)
    private LinearLayout agreement_view;//协议外框

    /**
     * Registered in afterSetContentView; results of its binding calls come back to onResponse
     * keyed by message id.
     */
    private BankLogic bankLogic;
    private String bankNo;
    private String bankCardNO;
    private String bankName;
    private String orderID;
    private String orderType;
    /**
     * Set to the current milliseconds as text on each valid submit, so one value goes out with the
     * binding request and is forwarded unchanged to the next screen.
     */
    private String time;
    /**
     * Boxed Boolean, but it is filled with a default of false, so it is non-null once
     * afterSetContentView has run and unboxes safely later.
     */
    private Boolean isFromwXingYe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_bank_card_detail_layout);
    }


    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();

        setTitleBar(true, getString(R.string.input_bank_card_detail), false);

        // Must be registered before validation can issue any request.
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));

        agreement_view.setOnClickListener(this);
        pay_agreenment.setOnClickListener(this);
        next_btn.setOnClickListener(this);

        bankNo = getIntent().getStringExtra("bankNO");//银行编号
        bankCardNO = getIntent().getStringExtra("bankCardNO");//银行卡号

        bankName = getIntent().getStringExtra("bankName");//银行名字
        orderID = getIntent().getStringExtra("orderID");//订单id
        orderType = getIntent().getStringExtra("orderType");//订单的类型
        // Defaults to false when the extra is absent, which sends the request through the
        // bindingAllInPayBankCardInfoAgreeapply path.
        isFromwXingYe = getIntent().getBooleanExtra("isFromwXingYe", false);

        bankVameTv.setText(bankName);
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        // A null view returns early above, so getId is only read on a real view.
        switch (v.getId()) {
            case R.id.next_btn:
                validation();
                break;
            // Tapping anywhere on the agreement row flips the checkbox, and that box state is what
            // validation checks.
            case R.id.agreement_view: {
                if (agreement_box.isChecked()) {
                    agreement_box.setChecked(false);
                } else {
                    agreement_box.setChecked(true);
                }
            }
            break;
            case R.id.pay_agreenment: {//服务协议
                Intent intent = new Intent(this, SecurityProtocolActivity.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast; for example an
     * empty name is reported even when the phone is also empty. Text is only tested with
     * TextUtils.isEmpty, so spaces alone count as input, and the phone must also pass
     * MyUtil.isMobileNO.
     */
    private void validation() {
        String name = nameEt.getText().toString();
        String idCard = idCardNumEt.getText().toString();
        String phone = phoneEt.getText().toString();

        if (TextUtils.isEmpty(name)) {
            showToastDefault(getString(R.string.please_input_name));
            return;
        } else if (TextUtils.isEmpty(idCard)) {
            showToastDefault(getString(R.string.please_input_id_card_no));
            return;
        } else if (TextUtils.isEmpty(phone)) {
            showToastDefault(getString(R.string.please_input_phone));
            return;
        } else if (!MyUtil.isMobileNO(phone)) {
            showToastDefault(getString(R.string.phone_error));
            return;
        }
        else if (!agreement_box.isChecked()) {
            showToast("请选择服务协议");
            return;
        }
        time = String.valueOf(System.currentTimeMillis());
        // The progress shown here is hidden in onResponse when either binding id comes back.
        showProgress(getString(R.string.loading_text));
        if (isFromwXingYe) {
            bankLogic.bindingBankCardInfo(bankNo, idCard, name, phone, time, bankCardNO, orderType, orderID);
        } else {
            bankLogic.bindingAllInPayBankCardInfoAgreeapply(bankNo, idCard, name, phone, time, bankCardNO, orderType, orderID);
        }
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        switch (message.what) {
            // Both binding ids fall through to one handler; the differences are applied further
            // down from isFromwXingYe.
            case R.id.bindingBankCardInfo:
            case R.id.bindingAllInPayBankCardInfoAgreeapply:
                // Hidden before the response is checked, so a failed response also clears the
                // spinner.
                hideProgress();
                if (checkResponse(message)) {
                    Intent intent = new Intent(InputBankCardDetailsActivity.this, AuthenticationActivity.class);

                    intent.putExtra("isFromwXingYe", isFromwXingYe);
                    intent.putExtra("orderID", orderID);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("bankNo", bankNo);

                    // Name, ID number and phone are read again from the fields at response time,
                    // not from the values captured in validation.
                    intent.putExtra("name", nameEt.getText().toString());
                    intent.putExtra("idCardNo", idCardNumEt.getText().toString());
                    intent.putExtra("phone", phoneEt.getText().toString());
                    intent.putExtra("time", time);
                    intent.putExtra("bankCardNO", bankCardNO);
                    // Default type for the first path; it is overwritten below for the other path.
                    intent.putExtra("type", "bankCode");

                    if (!isFromwXingYe) {
                        // The cast expects the response data for this call to be an
                        // AllInPayBankCardInfo.
                        AllInPayBankCardInfo info = (AllInPayBankCardInfo) ((InfoResult) message.obj).getData();
                        intent.putExtra("thpinfo", info.getThpinfoMessage());
                        intent.putExtra("type", "tongLianBankCode");
                    }

                    startActivity(intent);
                }
                break;

            default:
                break;
        }

    }


}
