/*
 * Signs a user in with phone, password and an on-screen image code. Fields and click targets are
 * bound by the @ViewInject and @OnClick annotations, and afterSetContentView registers LoginLogic
 * and filters input. login validates every field, then sends the request; onDataEven receives the
 * reply on the main thread as an EventBus subscriber, and on success closes LoginActivity and this
 * screen and opens the main activity.
 */
package com.rd.buildeducationxz.ui.user;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.logic.login.LoginLogic;
import com.rd.buildeducationxz.ui.view.ValidationCode;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带图形验证码的登录页面
 */
public class MessageAutoActivity extends BasicActivity implements View.OnClickListener {

    @ViewInject(R.id.Message_phone_edit)
    private EditText phone;
    @ViewInject(R.id.password_edit)
    private EditText password;
    @ViewInject(R.id.message_auth_code_edit)
    private EditText authCode;
    @ViewInject(R.id.validation_code)
    private ValidationCode validationView;
    /**
     * Created in afterSetContentView; login depends on it being set.
     */
    private LoginLogic loginLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_auto_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.message_auto), false);
        // Set up after the layout exists, alongside the title bar and input filters.
        loginLogic = (LoginLogic) registLogic(new LoginLogic(this, this));
        MyUtil.setEditTextInhibitInputSpeChat(phone);
        MyUtil.setEditTextInhibitInputSpeChat(password, 20);
    }

    /**
     * Both the login button and the refresh icon are routed to this method.
     */
    @OnClick({R.id.message_register_btn, R.id.validation_code_refresh_iv})
    @Override
    public void onClick(View v) {
        //判断是否连续双击防抖动
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.message_register_btn://登录
                login();
                break;
            case R.id.validation_code_refresh_iv://刷新验证码
                validationView.refresh();
                break;
        }
    }

    /**
     * 用户登录
     */
    public void login() {
        final String phones = phone.getText().toString().trim();
        String pwd = password.getText().toString().trim();

        if (TextUtils.isEmpty(phones)) {
            showToast(getString(R.string.please_input_phone));
            return;
        }

        if (!MyUtil.isMobileNO(phones)) {
            showToast(getString(R.string.phone_error));
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.please_input_password));
            return;
        }

        if (pwd.length() < 6) {
            Toast.makeText(MessageAutoActivity.this, getString(R.string.pwd_length_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The image code is checked only after the phone and password pass, and an empty code is
        // rejected first.
        if (TextUtils.isEmpty(authCode.getText().toString().trim())) {
            showToast(getString(R.string.please_input_auth_code));
            return;
        }

        // The match ignores case, so "aB3d" matches "AB3D"; a mismatch also refreshes the image,
        // forcing a new code.
        if (!validationView.isEqualsIgnoreCase(authCode.getText().toString().trim())) {
            showToast(getString(R.string.auto_code_error));
            validationView.refresh();
            return;
        }

        // The progress view is hidden in onDataEven.
        showProgress(getString(R.string.loading_text));
        loginLogic.userLogin(phones, pwd);

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(final Message msg) {
        // Replies that arrive while the activity is finishing are ignored.
        if (!isFinishing()) {
            switch (msg.what) {
                case R.id.userLogin:
                    hideProgress();
                    // Any exception from the casts or calls is caught and printed, leaving the
                    // screen as is with the progress already hidden.
                    try {
                        if (MethodUtil.getInstance(MessageAutoActivity.this).checkResponse(msg)) {
                            InfoResult info = (InfoResult) msg.obj;
                            // Closes LoginActivity too, so back navigation from the main screen
                            // does not return to it.
                            AppDroid.getInstance().uiStateHelper.finishActivity(LoginActivity.class);
                            showToast(info.getDesc());
                            ActivityHelper.startMainActivity(MessageAutoActivity.this);
                            finish();
                        } else {
                            showToast(((InfoResult) msg.obj).getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
