/*
 * Runs the first step of phone-number registration: the user requests an SMS code, types it in,
 * picks a student type and ticks the agreement box before going on. Requests go through
 * LoginRegisterLogic, and their results come back later in onResponse, which sends them by
 * msg.what to getCheckSmsData or getCheckPhoneData. The code returned by the SMS request is kept
 * in serverSmsCode, together with the phone it was sent to in serverSmsPhone. The Next button
 * checks both against the inputs locally before checkRegisterPhone is called. A successful phone
 * check opens StudentInformationActivity or StudentInformationOtherActivity depending on the
 * selected type view, while error code 30009 opens SetPasswordActivity instead.
 */
package com.rd.buildeducationxz.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.InputUtils;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.logic.login.LoginRegisterLogic;
import com.rd.buildeducationxz.ui.main.activity.PureWebViewActivity;
import com.rd.buildeducationxz.util.AlertDialogUtils;

public class RegisterNewActivity extends MyBaseActicity implements View.OnClickListener{

    /**
     * Registered in initView and used for both the SMS request and the phone check; their replies
     * are handled in onResponse.
     */
    private LoginRegisterLogic loginRegisterLogic;
    //控件
    private EditText etPhone;
    private EditText etSms;
    private TextView tvGetSms;
    private Button btnNext;
    private TextView tvSchoolStudent;
    private TextView tvOther;
    private TextView tvExist;
    private TextView privacyAgreement;
    private CheckBox checkBox;
    /**
     * Code taken from the last successful SMS reply. It is reset to empty each time a new code is
     * requested, and stays empty if the reply carries no data, so an empty field (already rejected
     * earlier) is the only thing that could match it.
     */
    private String serverSmsCode="";
    /**
     * Trimmed phone number the current code was requested for. Next requires the phone field to
     * still equal it, so editing the number after requesting means a new code must be requested.
     */
    private String serverSmsPhone="";
    /**
     * Resend countdown, kept so onDestroy can stop it; null until the first successful SMS
     * request.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        initView();
        initData();
    }

    private void initView(){
        // The logic is registered with the base activity, and its replies reach onResponse below.
        loginRegisterLogic= (LoginRegisterLogic) registLogic(new LoginRegisterLogic(this,this));
        mImmersionBar.statusBarDarkFont(true).init();
        etPhone=findViewById(R.id.et_phone);
        etSms = findViewById(R.id.et_sms);
        btnNext = findViewById(R.id.btn_next);
        tvGetSms = findViewById(R.id.tv_get_sms);
        tvSchoolStudent = findViewById(R.id.tv_school_student);
        tvOther = findViewById(R.id.tv_other);
        tvExist = findViewById(R.id.account_exist_tv);
        privacyAgreement= findViewById(R.id.privacy_agreement_tv);
        checkBox= findViewById(R.id.check_box);
        tvGetSms.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvSchoolStudent.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        tvExist.setOnClickListener(this);
        initPrivacyAgreement();
    }

    private void initPrivacyAgreement(){
        // In this 28-character string, index 7 is the first opening bracket and index 16 its
        // closing bracket, so span 7 to 17 (end exclusive) covers the first bracketed title; 18 to
        // 28 covers the second bracketed title, up to the last character.
        SpannableStringBuilder pointStringBuilder = new SpannableStringBuilder("我已阅读并同意《小舟同学隐私政策》和《小舟同学用户协议》");
        pointStringBuilder.setSpan(new TextPrivacyPointSpan(), 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//某段文字可点击
        pointStringBuilder.setSpan(new TextServiceAgreementSpan(), 18, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//某段文字可点击
        privacyAgreement.setText(pointStringBuilder);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        privacyAgreement.setMovementMethod(LinkMovementMethod.getInstance());// 开始响应点击事件
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_get_sms:
                // Only emptiness is checked here; the number is trimmed when the request is built
                // in checkRegisterSms.
                if (TextUtils.isEmpty(etPhone.getText().toString())){
                    showToast("请输入手机号");
                    return;
                }
                checkRegisterSms();
                break;
            case R.id.btn_next:
                // The checks run in order (agreement, phone, code, code match, student type), and
                // the first failure stops with its own message.
                if(!checkBox.isChecked()){
                    AlertDialogUtils.show(this, "", "请先阅读并同意协议！", "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())){
                    InputUtils.hideSoftInputFromWindow(this,etSms);
                    showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(etSms.getText().toString())) {
                    showToast("请输入验证码");
                    return;
                }
                // The typed code is compared as entered, while the phone is trimmed. For example,
                // if the code was requested for one number and the field now holds another, this
                // fails even with the right digits.
                if (!serverSmsCode.equals(etSms.getText().toString())
                        || !serverSmsPhone.equals(etPhone.getText().toString().trim())) {
                    showToast("请输入正确的验证码");
                    return;
                }
                // Neither type is selected until the user taps one; after that, exactly one stays
                // selected.
                if (!tvSchoolStudent.isSelected() && !tvOther.isSelected()) {
                    showToast("请选择学生类型");
                    return;
                }
                checkRegisterPhone();
                break;
            case R.id.tv_school_student:
                InputUtils.hideSoftInputFromWindow(RegisterNewActivity.this,etSms);
                // Each type handler sets its own view and clears the other, so the two views act
                // as a single choice.
                tvSchoolStudent.setSelected(true);
                tvOther.setSelected(false);
                break;
            case R.id.tv_other:
                tvSchoolStudent.setSelected(false);
                tvOther.setSelected(true);
                break;
            case R.id.account_exist_tv:
                onBackPressed();
                break;
            case R.id.privacy_agreement_tv:
                agreementView("https://pc.app.example/html/privacyPointForParent.html");
                break;
            default:
                break;
        }
    }

    /**
     * 隐私协议，用户协议
     * @param url
     */
    private void agreementView(String url) {
        // The page address is handed to PureWebViewActivity under the "loadURL" extra.
        startActivity(new Intent(this, PureWebViewActivity.class).putExtra("loadURL", url));
    }

    /**
     * 验证手机号发送验证码
     */
    private void checkRegisterSms() {
        showProgress(getString(R.string.loading_text));
        // Cleared before the request, so a code from an earlier request can no longer pass the
        // Next check while this one is pending or if it fails.
        serverSmsCode = "";
        serverSmsPhone = etPhone.getText().toString().trim();
        loginRegisterLogic.checkRegisterSms(serverSmsPhone);
    }

    /**
     * 验证手机号，结果返回后按当前选择的学生类型是在校生还是校外生进入下一步
     */
    private void checkRegisterPhone(){
        showProgress(getString(R.string.loading_text));
        loginRegisterLogic.checkRegisterPhone(etPhone.getText().toString().trim());
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // msg.what is the request id; hideProgress in each branch pairs with the showProgress call
        // made when that request was sent.
        switch (msg.what){
            case R.id.checkRegisterSms://获取验证码
                hideProgress();
                getCheckSmsData(msg);
                break;
            case R.id.checkRegisterPhone://验证手机号
                hideProgress();
                getCheckPhoneData(msg);
                break;
        }
    }

    /**
     * 处理获取验证码的结果
     * @param msg
     */
    private void  getCheckSmsData(Message msg) {
        if(checkResponse(msg)){
            InfoResult result = (InfoResult) msg.obj;
            if (result.getData() != null) {
                // Reads the smsCode field from the reply data via APKUtil; if data is null,
                // serverSmsCode stays empty.
                serverSmsCode=APKUtil.getValueByJsonObject(result.getData(),"smsCode");
            }
            // The countdown starts only after a successful request, so after a failure the button
            // stays enabled for a retry.
            startCountDownTime(60);
        }else {
            if (msg.obj!=null&&msg.obj instanceof ErrorException){
                final ErrorException errorException = (ErrorException) msg.obj;
                // For error code 30006, the prompt's text says the account already exists. The
                // first listener only closes the dialog; the second goes back through
                // onBackPressed.
                if ( errorException!=null&&errorException.getErrorCode().equals("30006")){
                    AlertDialogUtils.showRegisterExistPrompt(this, true, "提示", "您的账号已存在！请用手机号和密码去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                }
            }
        }
    }

    /**
     * 处理验证手机号的结果，成功时按所选学生类型进入对应的信息填写页面
     *
     * @param msg
     */
    private void getCheckPhoneData(Message msg) {
        if (checkResponse(msg)) {
            // The Account extra carries the phone text as typed, without trim.
            if (tvSchoolStudent.isSelected()){
                startActivity(new Intent(RegisterNewActivity.this,StudentInformationActivity.class).putExtra("Account",etPhone.getText().toString()));
            }else {
                startActivity(new Intent(RegisterNewActivity.this,StudentInformationOtherActivity.class).putExtra("Account",etPhone.getText().toString()));

            }
        }else if (msg.obj!=null&&msg.obj instanceof ErrorException){
            final ErrorException errorException = (ErrorException) msg.obj;
            if (errorException!=null&&errorException.getErrorCode().equals("30006")){
                AlertDialogUtils.showRegisterExistPrompt(this,true, "提示", "您的账号已存在！请用手机号和密码去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
            }else if (errorException!=null&&errorException.getErrorCode().equals("30009")){
                startActivity(new Intent(RegisterNewActivity.this, SetPasswordActivity.class).putExtra("Account",etPhone.getText().toString()).putExtra("Type","0"));
            }
        }
    }

    /**
     * Link style and action for the first bracketed title: blue text, no underline, and a tap
     * opens the parent privacy page.
     */
    private class TextPrivacyPointSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#5c8fd9"));//设置字体颜色
            ds.setUnderlineText(false);//去除下划线
        }

        @Override
        public void onClick(View widget) {
            agreementView("https://pc.app.example/html/privacyPointForParent.html");
        }
    }

    /**
     * Same styling as TextPrivacyPointSpan, but a tap opens the service agreement page.
     */
    private class TextServiceAgreementSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#5c8fd9"));//设置字体颜色
            ds.setUnderlineText(false);//去除下划线
        }

        @Override
        public void onClick(View widget) {
            agreementView("https://pc.app.example/html/ServiceAgreementForParent.html");
        }
    }

    /**
     * 获取验证码后限制用户时间点击
     *
     * @param second
     */
    private void startCountDownTime(long second) {
        // With second = 60, the timer runs 60,000 ms and ticks every 1,000 ms.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvGetSms.setEnabled(false);
                // Integer division drops the remainder, so 59,400 ms left shows 59.
                tvGetSms.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                tvGetSms.setEnabled(true);
                tvGetSms.setText("获取验证码");
                cancel();
            }
        };
        countDownTimer.start();
    }

    private void initData(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the timer is only created after a successful SMS
        // request.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
