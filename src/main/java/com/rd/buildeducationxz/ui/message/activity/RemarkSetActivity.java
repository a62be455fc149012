/*
 * Lets the user set a remark name of up to 10 characters for another user. The target user's id
 * and role and any current remark arrive as intent extras, and the current remark fills the field.
 * The "完成" button checks the length and sends the request through the CenterLogic that initData
 * registers. onResponse handles only the reply for R.id.my_child_user_remark. On success it posts
 * the new remark on EventBus, hands it back to the caller as the "remark" result extra and closes;
 * on failure it shows a toast and stays open.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.MessageEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.util.MyUtil;

import org.greenrobot.eventbus.EventBus;

// 设置备注
public class RemarkSetActivity extends AppBasicActivity {

    @ViewInject(R.id.et_remark)
    EditText et_remark;

    private CenterLogic centerLogic;
    private String targetUserId;
    private String otherUserRole;
    private String remark;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remark_set;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "设置备注", true);
        setRightEditText("完成");
        if (getIntent() != null) {
            // Missing extras leave these fields null, which are then sent as is with the request;
            // a null remark skips the prefill below.
            targetUserId = getIntent().getStringExtra("data_id");
            otherUserRole = getIntent().getStringExtra("data_user_role");
            remark = getIntent().getStringExtra("data_text");
        }

        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is measured after trimming, so an 11-character name is rejected while 10
                // passes. An empty or all-space field passes and sends an empty string.
                if (et_remark.getText().toString().trim().length() > 10) {
                    showToast("备注名(10字以内)");
                        return;
                    }
                    showProgress(getString(R.string.loading_text));
                    // The request pairs the signed-in user's id and role with the target's, and
                    // relies on centerLogic having been set in initData.
                    centerLogic.setUserRemark(MyDroid.getsInstance().getUserInfo().getUserID(),
                            MyDroid.getsInstance().getUserInfo().getuRole(),
                            targetUserId,
                            otherUserRole,
                            et_remark.getText().toString().trim());
            }
        });

        if (!TextUtils.isEmpty(remark)) {
            et_remark.setText(remark);
            // Puts the cursor at the end of the prefilled text so typing appends to it.
            et_remark.setSelection(et_remark.getText().toString().trim().length());
        }

        MyUtil.disallowEmoji(et_remark);
    }

    @Override
    protected void initData() {
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.my_child_user_remark) {
            hideProgress();
            if (checkResponse(msg)) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserID(targetUserId);
                userInfo.setuRole(otherUserRole);
                // The event and the result carry the trimmed field text, matching the request.
                userInfo.setRemarkName(et_remark.getText().toString().trim());
                // Subscribers get a UserInfo holding only the target's id, role and new remark.
                EventBus.getDefault().post(new MessageEven(999, userInfo));

                InfoResult info = (InfoResult) msg.obj;
                showToast(info.getDesc());

                Intent intent = new Intent();
                intent.putExtra("remark", et_remark.getText().toString().trim());
                showToast("设置成功");
                // The caller reads the new remark from the "remark" extra when the result is
                // RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                showToast("设置失败");
            }
        }
    }
}
