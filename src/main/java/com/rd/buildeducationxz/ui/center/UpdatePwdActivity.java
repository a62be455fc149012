/*
 * Changes the current user's password. The sure button runs updatePassword, which checks the two
 * fields locally and, if they pass, sends the new password with the stored phone number through
 * LoginLogic. The reply comes back to onResponse tagged R.id.updatePassword; success shows a toast
 * and closes the page, and failure keeps it open.
 */
package com.rd.buildeducationxz.ui.center;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.login.LoginLogic;
import com.rd.buildeducationxz.util.MyUtil;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.et_new_password)
    EditText etNewPassword;//新密码

    @ViewInject(R.id.et_confirm_password)
    EditText etConfirmPassword;//确认新密码

    private LoginLogic loginLogic;

    @Override
    protected void initView() {
        setTitleBar(true, "修改密码", false);
        // Registering the logic routes its replies to onResponse.
        loginLogic = (LoginLogic) registLogic(new LoginLogic(this, this));
        // 禁止密码框输入特殊字符
        MyUtil.setEditTextInhibitInputSpeChat(etNewPassword);
        MyUtil.setEditTextInhibitInputSpeChat(etConfirmPassword);
    }

    @Override
    protected void initData() {
    }

    @Override
    @OnClick(R.id.sure_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                updatePassword();
                break;
        }
    }

    private void updatePassword() {
        // Both inputs are trimmed, so leading and trailing spaces are neither counted nor sent.
        String newPwd = etNewPassword.getText().toString().trim();
        String confrimPwd = etConfirmPassword.getText().toString().trim();
        // Checks run in order and stop at the first failure: empty new password, empty
        // confirmation, length, then match. For example, "abc" and "abd" fail the length check (3
        // < 6) before the mismatch is reported.
        if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(this, getString(R.string.please_input_password), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(confrimPwd)) {
            Toast.makeText(this, getString(R.string.confirm_password_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // Length bounds are inclusive: 6 to 20 characters after trimming.
        if (newPwd.length() < 6 || newPwd.length() > 20) {
            Toast.makeText(this, getString(R.string.pwd_length_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPwd.equals(confrimPwd)) {
            Toast.makeText(this, getString(R.string.activity_update_pwd_confrim_error_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress(getString(R.string.loading_text));
        // Sends the confirmation value, which equals newPwd at this point; the account is
        // identified by the user phone from MyDroid.
        loginLogic.updatePassword(MyDroid.getsInstance().getUserInfo().getUserPhone(), confrimPwd);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.updatePassword://修改密码
                hideProgress();
                if (checkResponse(msg)) {
                    Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_password;
    }
}
