/*
 * Handles the invitation code step for a user passed in by the caller, who may enter a code or
 * skip the step. onCreate reads the user and phone from the intent and closes the screen at once
 * if no user came with it. Submitting sends the code with the user id and phone. On success the
 * user returned by the server is saved as logged in, while skipping saves the user from the
 * intent. Both paths finish LoginActivity and this screen and open MainManageActivity.
 */
package com.rd.buildeducationxz.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.util.MyUtil;

public class InviteCodeActivity extends BasicActivity implements View.OnClickListener {

	@ViewInject(R.id.invite_edit)
	private EditText invite;

    private CenterLogic centerLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code_layout);
        // Responses from this logic object arrive in onResponse and are told apart by message id.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        if (this.getIntent() != null) {
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
            userPhone = getIntent().getStringExtra("userPhone");
            // Without a user, submit would have no user id and skip no user to save, so the screen
            // closes.
            if (userInfo == null) {
                showToast("用户信息为空，非法打开");
                finish();
            }
        }
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(false, getString(R.string.invite_code), false);
    }

    /**
     * Both are filled from the launching intent's userInfo and userPhone extras; userPhone is null
     * if that extra was not sent.
     */
    private UserInfo userInfo;
    private String userPhone;
    @OnClick({R.id.invite_btn,R.id.jump_tv})
    @Override
    public void onClick(View v) {
        if (v == null || MyUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.invite_btn:
                // Only an empty field is rejected here; the code itself is checked by the server.
                if (TextUtils.isEmpty(invite.getText().toString())) {
                    showToast(getString(R.string.please_input_invite_code));
                    return;
                }
                showProgress(getResources().getString(R.string.loading_text));
                centerLogic.checkInvitationCode(userInfo.getUserID(), userPhone, invite.getText().toString().trim());
                break;
            case R.id.jump_tv:
                // Skipping saves the user exactly as passed in, without a server call.
                MyDroid.getsInstance().saveLoginUser(userInfo);
                // LoginActivity is finished through uiStateHelper before the main screen opens, on
                // both the skip path and the success path.
                AppDroid.getInstance().uiStateHelper.finishActivity(LoginActivity.class);
                startActivity(new Intent(mActivity, MainManageActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.checkInvitationCode:
                if(!checkResponse(msg))
                    return;

                InfoResult result =(InfoResult)msg.obj;
                // The user saved here is the one in the response data, replacing the one from the
                // intent.
                if (result!= null) {
                    UserInfo userInfo = (UserInfo) result.getData();
                    MyDroid.getsInstance().saveLoginUser(userInfo);
                    AppDroid.getInstance().uiStateHelper.finishActivity(LoginActivity.class);
                    startActivity(new Intent(this, MainManageActivity.class));
                    finish();
                }
                break;

            default:
                break;
        }
    }
}
