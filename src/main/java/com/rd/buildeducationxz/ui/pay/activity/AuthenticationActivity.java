/*
 * Runs the SMS-code step shared by card binding and by setting or resetting the pay password. The
 * flow is chosen by the "type" extra (one of the constants below) and the "isFromwXingYe" flag.
 * afterSetContentView reads every extra, requests a code right away only for a reset, and starts
 * the 60-second resend countdown. Requests go out through BankLogic and come back to onResponse
 * keyed by message id. Password flows keep the code the server returns in mAutoCode and compare it
 * locally; binding flows send the typed code to the server, and a successful binding posts a
 * PayEvent and closes the card-entry screens.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.content.Intent;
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
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PayEvent;
import com.rd.buildeducationxz.logic.bank.BankLogic;
import com.rd.buildeducationxz.model.PayPasswordStatusInfo;
import com.rd.buildeducationxz.ui.center.SettingActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码界面
 */
public class AuthenticationActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Values expected in the "type" extra; they select the title, the send path, the confirm path
     * and the response handling.
     */
    public static final String BANK_SMS_CODE = "bankCode";
    public static final String TONGLIAN_SMS_CODE = "tongLianBankCode";
    public static final String RESET_PASSWORD_SMS_CODE = "resetPassword";
    public static final String SET_PASSWORD_SMS_CODE = "setPassword";
    @ViewInject(R.id.next_btn)
    private Button nextBtn;
    @ViewInject(R.id.auth_code_tv)
    private TextView sendVCode;
    @ViewInject(R.id.auth_code_edit)
    private EditText auth_code_edit;
    @ViewInject(R.id.phone_num_tv)
    private TextView phoneTv;
    private String mType;
    private String phone;
    /**
     * Only one timer runs at a time, because startCountDownTime cancels the previous one before it
     * creates a new one.
     */
    private CountDownTimer countDownTimer;
    private String bankNo;
    private String bankCardNO;
    private String name;
    private String idCardNo;
    /**
     * Starts as the "time" extra and is sent with the binding requests. After each
     * bindingBankCardInfo call it is replaced by the current millis, so a later confirm sends the
     * time of the last send.
     */
    private String time;
    private String payPassWord;
    private BankLogic bankLogic;
    /**
     * Defaults to SettingActivity.SETTING_CZ_PWD_FROM and is only forwarded to
     * SetPayPassWordActivity.
     */
    private int jFrom;
    // 从兴业银行跳转过来的
    private Boolean isFromwXingYe;
    private String thpinfo;
    /** 订单id */
    private String orderID;
    /** 订单类型 */
    private String orderType;
    /**
     * Stays false until the send button is tapped, so getSystemCode never starts the agreeapply
     * request on its own.
     */
    private boolean getTongLianCode = false;
    /**
     * Code returned by the server, null until a smsCode or agreeapply response arrives. When it is
     * empty or absent, every entry fails the local comparison.
     */
    private String mAutoCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_authentication_layout);
    }
    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        mType = getIntent().getStringExtra("type");
        phone = getIntent().getStringExtra("phone");
        // Every later branch reads these fields, so they must be loaded before getSystemCode or
        // any click.
        jFrom = getIntent().getIntExtra("jFrom",SettingActivity.SETTING_CZ_PWD_FROM);

        bankNo = getIntent().getStringExtra("bankNo");
        bankCardNO = getIntent().getStringExtra("bankCardNO");
        name = getIntent().getStringExtra("name");
        idCardNo = getIntent().getStringExtra("idCardNo");
        time = getIntent().getStringExtra("time");
        payPassWord = getIntent().getStringExtra("payPassWord");
        isFromwXingYe  = getIntent().getBooleanExtra("isFromwXingYe", false);
        thpinfo  = getIntent().getStringExtra("thpinfo");
        orderID  = getIntent().getStringExtra("orderID");
        orderType  = getIntent().getStringExtra("orderType");

        if(!TextUtils.isEmpty(mType) && RESET_PASSWORD_SMS_CODE.equals(mType)){
            setTitleBar(true, getString(R.string.reset_pay_password), false);
        }else{
            setTitleBar(true, getString(R.string.pay_authentication), false);
        }

        if(!TextUtils.isEmpty(phone)){
            // Keeps the first three digits and everything from index 9, e.g. "13812345678" shows
            // as "138******678".
            phoneTv.setText(phone.substring(0, 3) + "******" + phone.substring(9));
        }
        setListener();
        // Next stays disabled until the watcher below sees non-empty input.
        nextBtn.setEnabled(false);
        nextBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.button_gray_style));
        // Only a reset requests a code on open; every other type waits for a tap on the send
        // button.
        if(RESET_PASSWORD_SMS_CODE.equals(mType)){
            getSystemCode();
        }
        // The countdown starts even when nothing was sent, so the send button stays disabled for
        // the first 60 seconds.
        startCountDownTime(60);
    }
    private void setListener(){
        auth_code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    nextBtn.setEnabled(false);
                    nextBtn.setBackground(ContextCompat.getDrawable(AuthenticationActivity.this, R.drawable.button_gray_style));
                }else{
                    nextBtn.setEnabled(true);
                    nextBtn.setBackground(ContextCompat.getDrawable(AuthenticationActivity.this, R.drawable.button_bule_style));
                }
            }
        });
    }
    //获取验证码
    private void getSystemCode(){
        // Xingye or reset flows send a plain SMS code to the phone, except for the bank type,
        // which sends nothing here. Other flows send only for the binding type, with a phone
        // number, after a tap.
        if(isFromwXingYe || RESET_PASSWORD_SMS_CODE.equals(mType)){
                if(!TextUtils.isEmpty(phone) && !BANK_SMS_CODE.equals(mType)){
                    showProgress(getString(R.string.loading_text));
                    bankLogic.smsCode(phone, "smsCode");
                }
        }else{
            if(!TextUtils.isEmpty(phone) && TONGLIAN_SMS_CODE.equals(mType)){
                if(getTongLianCode){
                    showProgress(getString(R.string.loading_text));
                    bankLogic.bindingAllInPayBankCardInfoAgreeapply(bankNo, idCardNo, name, phone, time,bankCardNO,orderType,orderID);
                }
            }
        }
    }
    @OnClick({R.id.auth_code_tv, R.id.next_btn})
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.auth_code_tv:
                // Set before getSystemCode so that its binding branch is allowed to send.
                getTongLianCode = true;
                if(!BANK_SMS_CODE.equals(mType)) {
                    getSystemCode();
                } else {
                    // The bank type sends its code through bindingBankCardInfo, whose response
                    // only restarts the countdown.
                    bankLogic.bindingBankCardInfo(bankNo, idCardNo, name, phone, time,bankCardNO,orderType,orderID);
                    time = String.valueOf(System.currentTimeMillis());
                }
                break;
            case R.id.next_btn:
                String code = auth_code_edit.getText().toString();
                // With no type, Next does nothing.
                if(!TextUtils.isEmpty(mType)){
                    // Whenever the Xingye flag is false, the typed code goes to the binding
                    // confirm, whatever the type.
                    if(!isFromwXingYe){
                        //通联支付 绑定银行卡
                        showProgress(getString(R.string.loading_text));
                        bindingAllInPayBankCardPayConfirm(code);
                    } else{
                        if(BANK_SMS_CODE.equals(mType)){
                            showProgress(getString(R.string.loading_text));
                            bankLogic.confirmBankSmsCode(code, time,orderType,orderID);
                        }else{
                            // The entry is checked against the server-supplied code on the device,
                            // with no server round trip.
                            if(!TextUtils.isEmpty(mAutoCode) && mAutoCode.equals(code)){
                                if(SET_PASSWORD_SMS_CODE.equals(mType) && !TextUtils.isEmpty(payPassWord)){
                                    showProgress(getString(R.string.loading_text));
                                    bankLogic.setPayPassword(payPassWord);
                                }else if(RESET_PASSWORD_SMS_CODE.equals(mType)){
                                    //跳转到设置支付密码
                                    jumpSetPayPassWordActivity(true);
                                    // Closing here means Back from the password screen skips this
                                    // one.
                                    finish();
                                }
                            }else{
                                showToast("校验码错误");
                            }
                        }
                    }
                }
                break;
        }
    }
    private void startCountDownTime(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // For 60 s the timer runs 60000 ms with a tick each second; the label shows whole seconds
        // left by integer division, e.g. 59999 ms shows "59".
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendVCode.setEnabled(false);
                sendVCode.setText(millisUntilFinished / 1000 + "S后重发送");
            }
            @Override
            public void onFinish() {
                // The send button becomes usable again only when the countdown ends.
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
        // Progress is hidden for every message before the switch, so the later hideProgress calls
        // only repeat it.
        hideProgress();
        switch (msg.what) {
            case R.id.smsCode:
                hideProgress();
                // The countdown restarts whether or not the request succeeded.
                startCountDownTime(60L);
                if(checkResponse(msg)){
                    CheckAutoCode(msg);
                }
                break;
            case R.id.changePayPassword:
                hideProgress();
                if(checkResponse(msg)){
                    showToast(((InfoResult)msg.obj).getDesc());
                    finish();
                }
                break;
            case R.id.setPayPassword:
                hideProgress();
                if(checkResponse(msg)){
                    showToast(((InfoResult)msg.obj).getDesc());
                    finish();
                }
                break;
            case R.id.confirmBankSmsCode:
                if(checkResponse(msg)){
                    if(BANK_SMS_CODE.equals(mType)){
                        // The pay-password status from the confirm response goes to subscribers in
                        // a PayEvent with code 1000. The two card-entry screens and this one are
                        // then closed.
                        PayPasswordStatusInfo statusInfo = (PayPasswordStatusInfo) ((InfoResult)msg.obj).getData();
                        String PayPasswordStatus = statusInfo.getPayPasswordStatus();
                        //通知收银台
                        EventBus.getDefault().post(new PayEvent(1000,PayPasswordStatus));
                        AppDroid.getInstance().uiStateHelper.finishActivity(AddBankCardActivity.class);
                        AppDroid.getInstance().uiStateHelper.finishActivity(InputBankCardDetailsActivity.class);
                        finish();
                    } else if(SET_PASSWORD_SMS_CODE.equals(mType)){
                        finish();
                        bankLogic.confirmBankSmsCode(auth_code_edit.getText().toString(), time,orderType,orderID);
                    }else if(RESET_PASSWORD_SMS_CODE.equals(mType)){
                        finish();
                    }
                }
                break;
            case R.id.bindingBankCardInfo:
                // This response only restarts the countdown; it is not checked and no code is
                // stored.
                startCountDownTime(60L);
                break;
            case R.id.bindingAllInPayBankCardAgreeconfirm:
                //通联绑定成功
                if(checkResponse(msg)){
                    if(TONGLIAN_SMS_CODE.equals(mType)){
                        InfoResult infoResult = (InfoResult) msg.obj;
                        // Only result code "0" counts as bound; the event then carries bankNo in
                        // the slot the bank flow uses for the password status.
                        if(infoResult.getCode()!=null&&infoResult.getCode().equals("0")){
                            String PayPasswordStatus = bankNo;
                            EventBus.getDefault().post(new PayEvent(1000,PayPasswordStatus));
                            AppDroid.getInstance().uiStateHelper.finishActivity(AddBankCardActivity.class);
                            AppDroid.getInstance().uiStateHelper.finishActivity(InputBankCardDetailsActivity.class);
                            finish();
                        }else{
                            showToast(infoResult.getDesc());
                        }

                    }
                }
                break;
            case R.id.bindingAllInPayBankCardInfoAgreeapply:
                //绑定通联绑银行卡
                hideProgress();
                // The countdown restarts before the check, so it runs even when the request
                // failed.
                startCountDownTime(60L);
                if(checkResponse(msg)){
                    CheckAllInPayBankCardCode(msg);
                }
                break;
        }
    }

    /**
     * Reads "smsCode" from the response data into mAutoCode. A missing key yields "", so later
     * comparisons fail.
     */
    public void CheckAutoCode(Message message) {
        if(checkResponse(message)){
            try{
                InfoResult infoResult = (InfoResult) message.obj;
                if (infoResult.getData() != null){

                    mAutoCode = getValueByJsonObject(infoResult.getData(), "smsCode");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Same extraction for the agreeapply response; the binding confirm sends the typed code itself
     * rather than comparing it with this value.
     */
    public void CheckAllInPayBankCardCode(Message message) {
        if(checkResponse(message)){
            try{
                InfoResult infoResult = (InfoResult) message.obj;
                if (infoResult.getData() != null){

                    mAutoCode = getValueByJsonObject(infoResult.getData(), "smsCode");

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getValueByJsonObject(Object data, String key) {
        String str = "";
        try {
            str = getJsonObject(data).get(key).getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * @discription 跳转设置支付密码
     * @param isResetPassWord  是否从忘记密码跳转
     */
    private void jumpSetPayPassWordActivity(boolean isResetPassWord){
        // isResetPassWord and jFrom tell the password screen which flow it belongs to.
        Intent it = new Intent(AuthenticationActivity.this, SetPayPassWordActivity.class);
        it.putExtra("isResetPassWord",isResetPassWord);
        it.putExtra("jFrom",jFrom);
        startActivity(it);
    }

    private void bindingAllInPayBankCardPayConfirm(String code){
        // Sends the typed code together with the card, identity and thpinfo extras; the reply
        // arrives as R.id.bindingAllInPayBankCardAgreeconfirm.
        bankLogic.bindingAllInPayBankCardAgreeconfirm(bankCardNO, idCardNo, name, phone, code, thpinfo,orderType,orderID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from touching views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
