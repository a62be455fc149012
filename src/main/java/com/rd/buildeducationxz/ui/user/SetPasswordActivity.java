/*
 * Final registration step: collects a new password twice, validates it locally, and sends it to
 * LoginRegisterLogic.setRegisterPassword with the account and the student details taken from the
 * Intent. The reply arrives in onResponse. On success, the returned UserInfo is saved as the
 * logged-in user, and its token, ID, name and role are copied into an AppUserInfo for AppDroid.
 * The main screen is then started and the earlier registration screens are closed. initView
 * registers the logic and filters the password fields, initData reads the extras, and a tap on
 * sure_btn starts the submission.
 */
package com.rd.buildeducationxz.ui.user;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.model.AppUserInfo;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.login.LoginRegisterLogic;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.Storage;

/**
 * 设置密码页面
 */
public class SetPasswordActivity extends AppBasicActivity implements View.OnClickListener {


    @ViewInject(R.id.et_new_password)
    EditText etNewPassword;//新密码 密码

    @ViewInject(R.id.et_confirm_password)
    EditText etConfirmPassword;//新密码确认密码

    //接收传递过来的参数
    private String enterType = "0"; //进入类型，注册时为0
    private String account;//手机号

    /**
     * These student fields come only from Intent extras. When opened from RegisterNewActivity's
     * 30009 branch, only Account and Type are set, so all of them are null and are sent to
     * setRegisterPassword as null.
     */
    private String identityNumber;//身份证号
    private String studentName;//学生姓名
    private String sex;//性别
    private String birthday;//生日
    private String relationship;//关系
    private String relationshipName;//关系名称

    private LoginRegisterLogic loginRegisterLogic;

    @Override
    protected void initView() {
        // 标题初始化
        setTitleBar(true,getString(R.string.login_set_password), false, false);
        loginRegisterLogic = (LoginRegisterLogic) registLogic(new LoginRegisterLogic(this, this));
        /**
         * 禁止密码框输入特殊字符
         */
        MyUtil.setEditTextInhibitInputSpeChat(etNewPassword);
        MyUtil.setEditTextInhibitInputSpeChat(etConfirmPassword);
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is absent, which replaces the "0" default.
        enterType = getIntent().getStringExtra("Type");
        account = getIntent().getStringExtra("Account");

        identityNumber  = getIntent().getStringExtra("IdentityNumber");
        studentName = getIntent().getStringExtra("StudentName");
        sex = getIntent().getStringExtra("Sex");
        birthday = getIntent().getStringExtra("Birthday");
        relationship = getIntent().getStringExtra("RelationShip");
        relationshipName = getIntent().getStringExtra("RelationShipName");
    }

    @Override
    @OnClick(R.id.sure_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                registerPassword();
                break;
        }
    }

    /**
     * 注册时设置密码
     */
    private void registerPassword() {
        String newPwd = etNewPassword.getText().toString().trim();
        String confrimPwd = etConfirmPassword.getText().toString().trim();
        // The checks run in order (new password empty, confirmation empty, length, match), and
        // each shows its own toast and stops.
        if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(this, getString(R.string.please_input_password), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(confrimPwd)) {
            Toast.makeText(this, getString(R.string.confirm_password_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is measured after trim: "abc12" (5) and any 21-character entry are rejected,
        // while 6 to 20 characters pass.
        if (newPwd.length() < 6 || newPwd.length() > 20) {
            Toast.makeText(this, getString(R.string.pwd_length_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPwd.equals(confrimPwd)) {
            Toast.makeText(this, getString(R.string.activity_update_pwd_confrim_error_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress(getString(R.string.loading_text));
        // At this point confrimPwd equals newPwd, so either one could be sent.
        loginRegisterLogic.setRegisterPassword(account, enterType, studentName, identityNumber, confrimPwd,sex,birthday,relationship,relationshipName);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.setRegisterPassword://注册设置密码
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    // The reply data is cast to UserInfo; its token, ID, name and role feed the
                    // AppUserInfo below.
                    UserInfo user = (UserInfo) infoResult.getData();
                    MyDroid.getsInstance().saveLoginUser(user);
                    // The phone number is kept under the "PHONE" key in Storage.
                    Storage.saveString("PHONE", account);
                    // 保存Token、UserID等登录信息
                    AppUserInfo appUserInfo=new AppUserInfo();
                    appUserInfo.setToken(user.getToken());
                    appUserInfo.setUserID(user.getUserID());
                    appUserInfo.setUserName(user.getUserName());
                    appUserInfo.setuRole(user.getuRole());
                    AppDroid.getInstance().saveAppUserInfo(appUserInfo);
                    ActivityHelper.startMainActivity(this);
                    // The earlier registration screens are finished by class through
                    // uiStateHelper, so they are not left on the stack behind the main screen.
                    MyDroid.getsInstance().uiStateHelper.finishActivity(RegisterNewActivity.class);
                    MyDroid.getsInstance().uiStateHelper.finishActivity(StudentInformationOtherActivity.class);
                    finish();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }


}
