/*
 * Registers a new account with phone, nickname and password after an SMS code check. getSysCode
 * asks CenterLogic for a code and starts a 60-second countdown on the send button. The reply in
 * onResponse stores the returned code together with the phone it was requested for. register
 * validates the form locally, including comparing the typed code and phone against those stored
 * values, and then calls LoginLogic.userRegister. On success, toLogin saves the user, posts the
 * phone on EventBus and opens InviteCodeActivity.
 */
package com.rd.buildeducationxz.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.util.IntentUtil;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.logic.login.LoginLogic;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.util.MyUtil;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BasicActivity implements View.OnClickListener {

    private String accountText;
    private String nicknameText;
    private String passwordText;

    @ViewInject(R.id.register_phone_edit)
    private EditText phone;
    @ViewInject(R.id.register_nickname_edit)
    private EditText nickname;
    @ViewInject(R.id.password_edit)
    private EditText password;
    @ViewInject(R.id.auth_code_edit)
    private EditText authCodeEdit;
    //是否同意协议
    @ViewInject(R.id.agreement_box)
    private CheckBox agreementBox;
    //获取验证码
    @ViewInject(R.id.auth_code_tv)
    private TextView sendVCode;

    private LoginLogic loginLogic;
    private CenterLogic centerLogic;
    /**
     * Compared with the typed code in register. It is replaced by the smsCode value from a code
     * response and emptied after a successful registration.
     */
    private String mAutoCode = "admin2017";  // 临时验证码
    /**
     * Empty until a code response arrives, so register rejects any code typed before then.
     */
    private String mAutoCodeAsPhone = "";  // 注册验证码的手机号
    /**
     * Recorded when the code is requested and copied into mAutoCodeAsPhone only once the response
     * carries data.
     */
    private String mRequestedCodePhone = "";  // 请求验证码时的手机号
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.register_text), false);
        loginLogic = (LoginLogic) this.registLogic(new LoginLogic(this,this));
        centerLogic = (CenterLogic)this.registLogic(new CenterLogic(this,this));
        // Length limits passed to MyUtil: 12 for the code, 30 for the nickname, 20 for the
        // password.
        MyUtil.setEditTextInhibitInputSpeChat(authCodeEdit,12);
        MyUtil.setEditTextInhibitInputSpeChat(nickname,30);
        MyUtil.setEditTextInhibitInputSpeChat(password,20);

    }

    /**
     * 启动计时器
     */
    private void startCountDownTime(long time){
        // Runs for time seconds and ticks once a second; the 60 used by getSysCode gives 60000 ms.
        timer = new CountDownTimer(time*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendVCode.setEnabled(false);
                // Shows whole seconds left; for example, 59900 ms remaining reads "剩余59秒".
                sendVCode.setText("剩余"+millisUntilFinished/1000+"秒");
            }

            @Override
            public void onFinish() {
                // Re-enables the button so a new code can be requested.
                sendVCode.setEnabled(true);
                sendVCode.setText("获取验证码");
                this.cancel();
            }
        };
        timer.start();
    }

    /**
     * The four ids are bound through the annotation, with no setOnClickListener calls in this
     * class.
     */
    @OnClick({R.id.agreement_view,R.id.register_user_agreenment,R.id.auth_code_tv,R.id.register_btn})
    @Override
    public void onClick(View v) {
        if (v==null||MyUtil.isFastClick()){
            return ;
        }
        switch (v.getId()){
            case R.id.agreement_view:
                // Tapping the agreement row flips the checkbox, so the user does not have to hit
                // the box itself.
                if (agreementBox.isChecked()){
                    agreementBox.setChecked(false);
                }else{
                    agreementBox.setChecked(true);
                }
                break;
            case R.id.auth_code_tv:
                getSysCode();
                break;
            case R.id.register_user_agreenment:
                ActivityHelper.startWebView(Constants.PATH_USER_REGISTER,
                        "注册协议","nobottom");
                break;
            case R.id.register_btn:
                register();
                break;

        }
    }

    /**
     * 获取验证码
     */
    public void getSysCode(){

        String userPhone = phone.getText().toString().trim();
        if(TextUtils.isEmpty(userPhone)){
            showToastDefault(getString(R.string.please_input_phone));
            return ;
        }
        if(!MyUtil.isMobileNO(userPhone)){
            showToastDefault(getString(R.string.phone_error));
            return ;
        }


        mRequestedCodePhone = userPhone;
        centerLogic.smsCode(userPhone,"1");
        // The countdown starts at once, before any response, which blocks repeat requests for 60
        // seconds.
        startCountDownTime(60);

    }

    public void CheckAutoCode(Message msg){
        if(checkResponse(msg)){
            try{
                InfoResult ivr = (InfoResult) msg.obj;
                if (ivr.getData()!=null){
                    // Reads the "smsCode" field from the response data. Any exception is caught
                    // and printed, which leaves the earlier code and phone unchanged.
                    mAutoCode = getValueByJsonObject(ivr.getData(),"smsCode");
                    mAutoCodeAsPhone = mRequestedCodePhone;
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册
     */
    public void register(){
        accountText = phone.getText().toString().trim();
        nicknameText = nickname.getText().toString().trim();
        passwordText = password.getText().toString().trim();


        if (TextUtils.isEmpty(accountText)){
            showToastDefault(getString(R.string.please_input_phone));
            return ;
        }
        if (TextUtils.isEmpty(nicknameText)){
            showToastDefault(getString(R.string.please_input_nickname));
            return ;
        }
        if(!MyUtil.isMobileNO(accountText)){
            showToastDefault(getString(R.string.phone_error));
            return ;
        }
        if (TextUtils.isEmpty(authCodeEdit.getText().toString().trim())){
            showToastDefault(getString(R.string.please_input_auth_code));
            return ;
        }

        if (TextUtils.isEmpty(mAutoCode)){
            showToastDefault(getString(R.string.auto_code_again));
            return ;
        }

        // Rejects the code unless it matches the stored one and the phone field equals the phone
        // the code was requested for. For example, requesting for number A and then typing number
        // B fails here.
        if (!mAutoCode.equals(authCodeEdit.getText().toString().trim()) ||
                TextUtils.isEmpty(mAutoCodeAsPhone)||
                !accountText.equals(mAutoCodeAsPhone)){
            showToastDefault(getString(R.string.auto_code_error));
            return ;
        }

        if (TextUtils.isEmpty(passwordText)){
            showToastDefault(getString(R.string.please_input_password));
            return ;
        }

        // Passwords need at least 6 characters; the upper limit of 20 is set in
        // afterSetContentView.
        if(passwordText.length()<6){
            showToastDefault(getString(R.string.pwd_length_error));
            return;
        }
        if (!agreementBox.isChecked()){
            showToastDefault("请先阅读用户协议");
            return ;
        }
        showProgress(getString(R.string.loading_text));
        loginLogic.userRegister(accountText,passwordText,nicknameText);


    }



    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what){
            case R.id.smsCode:  // 获取验证码
                hideProgress();
                CheckAutoCode(msg);
                break;

            case R.id.userRegister:  // 注册
                hideProgress();
                if(checkResponse(msg)){
                    // Cleared so a later registration attempt hits the empty-code check and must
                    // request a new code.
                    mAutoCode = "";
                    showToastDefault(getResources().getString(R.string.msg_register_successfully));
                    InfoResult ivr = (InfoResult)msg.obj;
                    if(ivr.getData()!=null) {
                        toLogin((UserInfo) ivr.getData());
                    }
                    else{
                        showToastDefault("注册失败");
                    }
                }

                break;

        }
    }
    public void toLogin(UserInfo userInfo){
        // Fills the role, phone and nickname on the returned user before it is saved as the
        // logged-in user.
        userInfo.setuRole("0");
        userInfo.setUserPhone(accountText);
        userInfo.setUserName(nicknameText);
        MyDroid.getsInstance().saveLoginUser(userInfo);
        Message msg = new Message();
        // Subscribers recognise this post by what = 100, with the registered phone carried in obj.
        msg.what = 100;
        msg.obj = accountText;
        // 广播注册成功的手机号
        EventBus.getDefault().post(msg);

        // 跳转到邀请码页面
        Bundle bundle = new Bundle();
        bundle.putString("userPhone", accountText);
        bundle.putSerializable("userInfo",userInfo);
        IntentUtil.startActivity(this, InviteCodeActivity.class,bundle);
        // Finishes the screen so Back does not return to the registration form.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer update the button after the screen
        // is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

}
