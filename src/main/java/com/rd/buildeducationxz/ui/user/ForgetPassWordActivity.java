/*
 * Resets a forgotten password in three server round trips, each handled in onResponse. Tapping the
 * code button validates the phone and checks it with the server. On success, getSysCode requests
 * an SMS code and starts a 60 second countdown, and the smsCode response stores the code sent back
 * by the server. Submitting compares the typed code and phone with that stored code and phone,
 * checks the password length, then asks for the reset. A successful reset returns RESULT_OK with
 * the refresh flag and closes the screen.
 */
package com.rd.buildeducationxz.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.logic.login.LoginLogic;
import com.rd.buildeducationxz.util.MyUtil;

/**
 * 找回密码
 */
public class ForgetPassWordActivity extends BasicActivity implements View.OnClickListener{
    @ViewInject(R.id.phone_edit)
    private EditText phone;
    @ViewInject(R.id.auth_code_edit)
    private EditText authCode;
    @ViewInject(R.id.auth_code_tv)
    private TextView sendVCode;
    @ViewInject(R.id.password_edit)
    private EditText password;

    private String accountText;
    private String passwordText;

    private LoginLogic loginLogic;
    private CountDownTimer countDownTimer;

    private CenterLogic centerLogic;

    /**
     * 验证码
     */
    private String mAutoCode = "";
    /**
     * Holds the phone number the current code was requested for; register rejects the code if the
     * phone field changed since then. mAutoCode stays empty until the smsCode response is read,
     * and register rejects an empty code before comparing.
     */
    private String mAutoCodePhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.forget_password_btn), false);
        // Results of both logic objects come back through onResponse and are told apart by message
        // id.
        loginLogic = (LoginLogic) registLogic(new LoginLogic(this, this));
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));

        MyUtil.setEditTextInhibitInputSpeChat(phone);
        MyUtil.setEditTextInhibitInputSpeChat(password);
    }

    @OnClick({R.id.auth_code_tv,R.id.forget_pwd_btn})
    @Override
    public void onClick(View v) {
        // Taps that MyUtil.isFastClick reports as repeated are dropped, so a request is not sent
        // twice.
        if(v==null || MyUtil.isFastClick()){
            return;
        }

        switch (v.getId()) {
            case R.id.auth_code_tv: // 验证号码是否合法
                checkPhoneIsValid();
                break;
            case R.id.forget_pwd_btn: // 重置密码
                register();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.checkPhoneIsValid:
                // 响应失败
                if (!checkResponse(msg)) {
                    return;
                }
                getSysCode();
                break;
            case R.id.smsCode:
                hideProgress();
                // CheckAutoCode runs its own checkResponse, so progress is hidden first whether or
                // not a code arrived.
                CheckAutoCode(msg);
                break;
            case R.id.resetPassword:
                hideProgress();
                if (!checkResponse(msg)) {
                    return;
                }

                // Clearing the stored code means any later submit would need a new code.
                mAutoCode = "";
                InfoResult result = (InfoResult) msg.obj;
                showToast(result.getDesc());
                Intent intent = new Intent();
                // The caller receives RESULT_OK with REFRESHLIST set to true.
                intent.putExtra(Constants.REFRESHLIST, true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    public void checkPhoneIsValid(){
        // The trimmed number is kept in accountText, which getSysCode later copies as the phone
        // the code belongs to.
        accountText = phone.getText().toString().trim();
        if (TextUtils.isEmpty(accountText)) {
            showToast(getString(R.string.please_input_phone));
            return;
        }

        // 手机验证
        if (!(MyUtil.isMobileNO(accountText))) {
            showToast(getString(R.string.phone_error));
            return;
        }

        loginLogic.checkPhoneIsValid(accountText);
    }

    /**
     * 添加倒计时功能
     *
     * @param time 倒计时秒数
     */
    private void startCountDownTime(long time) {
        // The total is time seconds in milliseconds, with a 1 second tick. The seconds shown use
        // integer division, so 59,500 ms remaining reads as 59.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {// 创建倒计时（总时长，间隔时间）

            @Override
            public void onTick(long millisUntilFinished) {
                // The button stays disabled for the whole countdown and is re-enabled only in
                // onFinish.
                sendVCode.setEnabled(false);
                sendVCode.setText("剩余" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                sendVCode.setEnabled(true);
                sendVCode.setText("获取验证码");
                cancel();
            }

        }.start();
    }

    /**
     * 获取验证码
     */
    public void getSysCode() {
        // Any earlier code is cleared before the request, so a submit made before the new response
        // arrives is rejected.
        mAutoCode = "";
        mAutoCodePhone = accountText;
        centerLogic.smsCode(accountText,"");
        // The countdown starts when the request is sent, not when the server answers.
        startCountDownTime(60);
    }

    /**
     * 从响应中读取验证码
     *
     * @param msg 响应消息
     */
    public void CheckAutoCode(Message msg) {
        if (!checkResponse(msg)) {
            return;
        }

        try {
            InfoResult result = (InfoResult) msg.obj;
            if(result.getData() != null){
                // The code is read from the smsCode field of the response data; a parse error is
                // only logged and leaves mAutoCode as it was.
                mAutoCode = getValueByJsonObject(result.getData(), "smsCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********************* 提交重置密码信息 ********************/
    public void register() {
        accountText = phone.getText().toString().trim();
        passwordText = password.getText().toString().trim();
        if (TextUtils.isEmpty(accountText)) {
            showToast(getString(R.string.please_input_phone));
            return;
        }
        // 手机验证
        if (!(MyUtil.isMobileNO(accountText))) {
            showToast(getString(R.string.phone_error));
            return;
        }
        if (TextUtils.isEmpty(authCode.getText().toString().trim())) {
            showToast(getString(R.string.please_input_auth_code));
            return;
        }
        // The checks run in order, and the first failure shows its toast and stops: code entered,
        // code received, code and phone match, password present, then password length.
        if (TextUtils.isEmpty(mAutoCode)) {
            showToast(getString(R.string.auto_code_again));
            return;
        }
        if (!mAutoCode.equals(authCode.getText().toString().trim()) || !accountText.equals(mAutoCodePhone)) {
            showToast(getString(R.string.auto_code_error));
            return;
        }
        if (TextUtils.isEmpty(passwordText)) {
            showToast(getString(R.string.please_input_password));
            return;
        }

        // The password must be 6 to 20 characters after trimming, so 5 or 21 characters are
        // rejected.
        if (passwordText.length() < 6 || passwordText.length() > 20) {
            showToast(getString(R.string.pwd_length_error));
            return;
        }

        showProgress(getString(R.string.loading_text));
        loginLogic.resetPassword(accountText, passwordText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps its callbacks from touching this screen's views after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
