/*
 * Lets the user rename a group chat: the group id comes from the "userId" extra, and the
 * right-hand title-bar button sends the trimmed text through MsgLogic. onResponse handles the
 * reply under the changeGroupUserName id. On success it shows the server's description, posts a
 * MessageEven with code 999 on the EventBus and closes the screen.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.MessageEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.message.MsgLogic;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改群聊名称：群聊设置的"群聊名称"打开（ActivityHelper.startGrouNameSetActivity，extra "userId" 为群 id）
 */
public class GroupNameSetActivity extends AppBasicActivity {

    @ViewInject(R.id.et_remark)
    EditText etName;

    private MsgLogic msgLogic;
    private String groupId;

    @Override
    protected int getLayoutId() {
        // Reuses the remark-editing layout, which is why the name field is bound to et_remark;
        // only the title and hint differ here.
        return R.layout.activity_remark_set;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "群聊名称", true);
        setRightEditText("完成");
        groupId = getIntent().getStringExtra("userId");
        etName.setHint("请输入群聊名称");
        msgLogic = registLogic(new MsgLogic(this, this));
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress(getString(R.string.loading_text));
                // The trimmed text is sent as it is, even when empty. The progress shown here is
                // hidden in onResponse whether or not the call succeeds.
                msgLogic.changeGroupName(groupId, etName.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.changeGroupUserName) {
            hideProgress();
            // When the check fails, the screen stays open with the typed name intact, so the user
            // can submit again.
            if (checkResponse(msg)) {
                showToast(((InfoResult) msg.obj).getDesc());
                // 会话列表按新群名刷新
                EventBus.getDefault().post(new MessageEven(999));
                finish();
            }
        }
    }
}
