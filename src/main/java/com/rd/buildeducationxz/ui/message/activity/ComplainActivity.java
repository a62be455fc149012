/*
 * Sends the text typed into the complaint box to the server and closes the page once the reply
 * passes checkResponse. The click handler checks the input and starts the request through
 * ComplainLogic, and onResponse recognises the reply by the submit button's id.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.basic.MyBaseLogic;

import java.util.HashMap;

/**
 * 投诉：填写投诉内容后提交
 */
public class ComplainActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.et_complain_content)
    private EditText etContent;

    private ComplainLogic complainLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complain_submit;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "投诉", false);
        complainLogic = (ComplainLogic) registLogic(new ComplainLogic(this, this));
        findViewById(R.id.btn_submit_complain).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        String content = etContent.getText().toString().trim();
        // Input is trimmed, so a blank or whitespace-only entry shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.please_input_concent));
            return;
        }
        showProgress(getString(R.string.loading_text));
        complainLogic.doComplain(content);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Progress is hidden on any reply; on a failed check the page stays open with the text
        // still in the box.
        if (msg.what == R.id.btn_submit_complain) {
            hideProgress();
            if (checkResponse(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                // Shows the server's desc when present, otherwise "投诉已提交".
                showToast(TextUtils.isEmpty(result.getDesc()) ? "投诉已提交" : result.getDesc());
                finish();
            }
        }
    }

    /**
     * 投诉请求，结果以提交按钮的 id 回到 onResponse
     */
    static class ComplainLogic extends MyBaseLogic {

        ComplainLogic(Object attach, Context context) {
            super(attach, context);
        }

        void doComplain(String content) {
            HashMap<String, String> map = getHashMapWithUser();
            map.put("content", content);
            // The map, starting from getHashMapWithUser, is passed straight to doComplain, and the
            // button id is reused as the request tag.
            sendRequest(highwayApi.doComplain(map), R.id.btn_submit_complain);
        }
    }
}
