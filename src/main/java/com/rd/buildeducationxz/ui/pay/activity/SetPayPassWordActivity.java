/*
 * Lets the user enter a six-character payment password and then either set it or change it. The
 * PayPwdEditText passes each completed entry to payPassWord through its finish listener. The title
 * bar's confirm button checks it, hashes it with MD5 and sends it through BankLogic. The reply
 * reaches onResponse, which may post a PayEvent or show a toast and then closes the page. The
 * intent extras isResetPassWord, isFormPay and jFrom choose the labels, the request and what
 * follows a success.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.MD5;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PayEvent;
import com.rd.buildeducationxz.logic.bank.BankLogic;
import com.rd.buildeducationxz.ui.center.SettingActivity;
import com.rd.buildeducationxz.ui.view.PayPwdEditText;

import org.greenrobot.eventbus.EventBus;

public class SetPayPassWordActivity extends BasicActivity {

    @ViewInject(R.id.pay_et)
    private PayPwdEditText payEt;
    @ViewInject(R.id.change_password_bottom)
    private TextView changeBottom;
    @ViewInject(R.id.change_password_top)
    private TextView changeTop;
    @ViewInject(R.id.set_password_top)
    private TextView set;

    private BankLogic bankLogic;
    /**
     * Last completed entry; it stays null until the finish listener first reports non-empty text.
     */
    private String payPassWord;

    /**
     * Chooses the change-password labels and title instead of the set-password ones.
     */
    private boolean isResetPassWord;
    /**
     * True when opened from a payment flow. A successful set then posts a PayEvent so listening
     * screens reload.
     */
    private boolean isFormPay;

    /**
     * Defaults to SETTING_CZ_PWD_FROM when the extra is missing. It chooses between change and set
     * on a reset, and whether a successful set shows a toast.
     */
    private int jFrom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password_layout);
        bankLogic = registLogic(new BankLogic(this, this));
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        isResetPassWord = getIntent().getBooleanExtra("isResetPassWord", false);
        isFormPay = getIntent().getBooleanExtra("isFormPay", false);
        jFrom = getIntent().getIntExtra("jFrom", SettingActivity.SETTING_CZ_PWD_FROM);
        if (isResetPassWord) {
            setTitleBar(true, getString(R.string.reset_pay_password), true);
            set.setVisibility(View.GONE);
            changeTop.setVisibility(View.VISIBLE);
            changeBottom.setVisibility(View.VISIBLE);
        } else {
            setTitleBar(true, getString(R.string.set_pay_password), true);
            set.setVisibility(View.VISIBLE);
            changeTop.setVisibility(View.GONE);
            changeBottom.setVisibility(View.GONE);
        }
        rightBtn.setText(getString(R.string.confirm));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry and one shorter than 6 characters get separate prompts; for
                // example "1234" is rejected. Only the MD5 hash of the password is sent.
                if (TextUtils.isEmpty(payPassWord)) {
                    showToast(getString(R.string.please_input_password));
                    return;
                }
                if (payPassWord.length() < 6) {
                    showToast(getString(R.string.please_input_password_six));
                    return;
                }
                // A reset with the default jFrom calls changePayPassword. A reset with any other
                // jFrom, or a plain set, calls setPayPassword.
                if (isResetPassWord) {
                    if (jFrom == SettingActivity.SETTING_CZ_PWD_FROM) {
                        showProgress(getString(R.string.loading_text));
                        bankLogic.changePayPassword(MD5.hexdigest(payPassWord));
                    } else {
                        showProgress(getString(R.string.loading_text));
                        bankLogic.setPayPassword(MD5.hexdigest(payPassWord));
                    }
                } else {
                    showProgress(getString(R.string.loading_text));
                    bankLogic.setPayPassword(MD5.hexdigest(payPassWord));
                }
            }
        });
        payEt.initStyle(R.drawable.pay_password_bg, 6, 1.0f, R.color.main_pay_bg_color, R.color.main_black_color, 20);
        payEt.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // Empty reports are ignored, so an earlier completed entry stays in payPassWord.
                if (!TextUtils.isEmpty(str)) {
                    payPassWord = str;
                }
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // The PayEvent is posted only when opened from payment. The server's message is shown
            // only for SETTING_SZ_PWD_FROM. On a failed check the page stays open so the user can
            // try again.
            case R.id.setPayPassword: {
                hideProgress();
                if (checkResponse(msg)) {
                    if (isFormPay) {
                        EventBus.getDefault().post(new PayEvent(1001, ""));
                    }

                    if (jFrom == SettingActivity.SETTING_SZ_PWD_FROM) {
                        InfoResult infoResult = (InfoResult) msg.obj;
                        showToast(infoResult.getDesc());
                    }
                    finish();
                }
                break;
            }
            // A successful change always shows the server's description before closing.
            case R.id.changePayPassword: {
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    showToast(infoResult.getDesc());
                    finish();
                }
                break;
            }
        }
    }


}
