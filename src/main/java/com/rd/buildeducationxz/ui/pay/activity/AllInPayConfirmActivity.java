/*
 * Second step of an Allinpay card payment, which confirms it with an SMS code. Card number, bank
 * number, phone, order ID, amount and thpinfo arrive as Intent extras from the card list screen,
 * the phone is shown masked, and a 60-second resend lockout starts on entry. Submitting sends the
 * typed code with the same card, order, amount and thpinfo to allInPayBankCardPayAgreeConfirm. A
 * payStatus of "1" in the reply posts the success PayEvent and closes this screen, the card list
 * and the payment method screen.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.google.gson.JsonObject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PayEvent;
import com.rd.buildeducationxz.logic.bank.BankLogic;

import org.greenrobot.eventbus.EventBus;

/**
 * 通联卡支付 验证验证码
 */
public class AllInPayConfirmActivity extends BasicActivity implements View.OnClickListener {

    private BankLogic bankLogic;
    /**
     * All set once from the Intent in afterSetContentView and reused unchanged by the resend and
     * confirm requests.
     */
    private String time, bankNo, bankCardNO, thpinfo, orderID, amount, phoneNO;
    @ViewInject(R.id.phone_num_tv)
    private TextView phoneTv;
    @ViewInject(R.id.auth_code_tv)
    private TextView sendVCode;
    @ViewInject(R.id.auth_code_edit)
    private EditText auth_code_edit;
    @ViewInject(R.id.next_btn)
    private Button commiteBtn;
    /**
     * Replaced by the smsCode member of a successful resend reply; submission sends the typed
     * text, not this field.
     */
    private String mAutoCode = "admin2017";
    /**
     * Holds the latest countdown so that onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_authentication_layout);

    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        time = getIntent().getStringExtra("time");
        bankCardNO = getIntent().getStringExtra("bankCardNO");
        bankNo = getIntent().getStringExtra("bankNo");
        thpinfo = getIntent().getStringExtra("thpinfo");
        orderID = getIntent().getStringExtra("orderID");
        amount = getIntent().getStringExtra("amount");
        phoneNO = getIntent().getStringExtra("phoneNO");
        commiteBtn.setText("提交");
        setTitleBar(true, getString(R.string.tong_lian_pay_title), false);

        // Keeps the first three characters and everything from index 9 on; "12345678901" shows as
        // "123******01".
        if (!TextUtils.isEmpty(phoneNO))
            phoneTv.setText(phoneNO.substring(0, 3) + "******" + phoneNO.substring(9));

        setListener();
        // The submit button starts disabled and gray, and the text watcher enables it once a code
        // is typed.
        commiteBtn.setEnabled(false);
        commiteBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.button_gray_style));
        startCountDownTime(60L);

    }

    private void setListener() {
        auth_code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables submit with the blue style; clearing the field
                // disables it and turns it gray again.
                if (TextUtils.isEmpty(s.toString())) {
                    commiteBtn.setEnabled(false);
                    commiteBtn.setBackground(ContextCompat.getDrawable(AllInPayConfirmActivity.this, R.drawable.button_gray_style));
                } else {
                    commiteBtn.setEnabled(true);
                    commiteBtn.setBackground(ContextCompat.getDrawable(AllInPayConfirmActivity.this, R.drawable.button_bule_style));
                }

            }
        });

    }


    /**
     * The code request goes out only when a phone number was passed, but the 60-second lockout
     * restarts either way.
     */
    private void getSystemCode() {
        if (!TextUtils.isEmpty(phoneNO))
            bankLogic.allInPayBankCardPaySmsCode(bankCardNO, orderID, thpinfo);
        startCountDownTime(60L);
    }

    @OnClick({R.id.next_btn, R.id.auth_code_tv})
    @Override
    public void onClick(View v) {
        if (v == null) return;
        switch (v.getId()) {
            case R.id.auth_code_tv:
                getSystemCode();//获取验证码
                break;
            case R.id.next_btn:
                allInPayBankCardPayAgreeConfirm(auth_code_edit.getText().toString());//提交验证码
                break;
        }
    }


    /**
     * 启动倒计时
     *
     * @param second
     */
    private void startCountDownTime(final long second) {
        // The countdown ticks every 1000 ms, and the label shows whole seconds left, so 59,999 ms
        // remaining reads "59S" before the resend text.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendVCode.setEnabled(false);
                sendVCode.setText(millisUntilFinished / 1000 + "S后重发送");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the resend label is re-enabled and its text is
                // restored.
                sendVCode.setEnabled(true);
                sendVCode.setText("获取验证码");
                cancel();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Only this reply hides the progress; CheckAllInPayBankCardCode repeats the response
            // check before reading smsCode.
            case R.id.allInPayBankCardPaySmsCode:
                hideProgress();
                if (checkResponse(msg)) {
                    CheckAllInPayBankCardCode(msg);
                }
                break;
            case R.id.allInPayBankCardPayAgreeConfirm:
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    //获取支付状态
                    String status = getValueByJsonObject(infoResult.getData(), "payStatus");
                    // Any payStatus other than "1", including the empty string returned for a
                    // missing member, shows the server's description.
                    if (status != null && status.equals("1")) {
                        paySucceedJump();
                    } else {
                        showToast(infoResult.getDesc());
                    }
                }
                break;
        }
    }

    /**
     * 跳到支付成功提醒界面
     */
    private void paySucceedJump() {
        // Like the list screen's success path, but this one also closes AllInCardPayListActivity,
        // so both payment steps go away; finish runs even if posting throws.
        try {
            PayEvent payEvent = new PayEvent();
            payEvent.setErrorCode(100);
            payEvent.setMsgWhat(R.id.orderPayUpdate);
            EventBus.getDefault().post(payEvent);

            AppDroid.getInstance().uiStateHelper.finishActivity(TuitionPaymentMethodActivity.class);
            AppDroid.getInstance().uiStateHelper.finishActivity(AllInCardPayListActivity.class);
            this.finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.finish();
    }

    /**
     * 获取验证码
     *
     * @param msg
     */
    public void CheckAllInPayBankCardCode(Message msg) {
        try {
            if (checkResponse(msg)) {
                InfoResult infoResults = (InfoResult) msg.obj;
                if (infoResults.getData() != null) {
                    mAutoCode = getValueByJsonObject(infoResults.getData(), "smsCode");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getValueByJsonObject(Object data,
                                          String memberName) {
        // Returns an empty string when the member is missing or the data cannot be read as JSON,
        // because the exception is caught here.
        String memver = "";
        try {
            JsonObject jsonObject = getJsonObject(data);
            memver = jsonObject.get(memberName).getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memver;
    }


    private void allInPayBankCardPayAgreeConfirm(String authcode) {
        // Sends the same card number, order, amount and thpinfo that the pay-apply step produced,
        // plus the typed code.
        bankLogic.allInPayBankCardPayAgreeConfirm(bankCardNO, orderID, amount, authcode, thpinfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that its ticks do not update views after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}
