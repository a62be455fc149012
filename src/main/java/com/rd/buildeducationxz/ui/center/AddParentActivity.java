/*
 * Form for inviting a parent for a child: a phone number, a name, and a relation chosen in
 * SelectRelationActivity. The child id arrives as the "childId" extra. save() checks the fields in
 * order and toasts the first that fails. The handler for inviteParent replies shows the server
 * message, returns RESULT_OK with REFRESHLIST and closes. CenterLogic is registered through this
 * screen's own LogicHelper and unregistered in onDestroy.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.util.MyUtil;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 添加家长
 */

public class AddParentActivity extends BasicActivity implements View.OnClickListener{

    /**
     * A private helper holds the logic registration; onDestroy unregisters centerLogic through it.
     */
    private LogicHelper logicHelper = new LogicHelper();
    private CenterLogic centerLogic;
    private EditText parentPhoneEt;
    private EditText parentNameEt;
    private TextView relationTv;
    /**
     * Taken from the "childId" extra; null when the caller passes none.
     */
    private  String childId;

    private RelativeLayout relationRl;
    /**
     * Set only by selectRelation; stays null until a relation is picked, and save() rejects that.
     */
    private  String relationId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_parent);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) logicHelper.registLogic(new CenterLogic(this,this));
        childId = getIntent().getStringExtra("childId");
        initView();
    }

    /************************************************************************************************************
     * initView
     ************************************************************************************************************/
    private void initView() {
        setTitleBar(true, R.string.activity_add_parent_title, true);
        rightBtn.setText(getString(R.string.activity_add_parent_send));
        setRightListener(this);
        parentPhoneEt = (EditText) findViewById(R.id.activity_add_parent_code_et);
        parentNameEt = (EditText) findViewById(R.id.activity_add_parent_name_et);
        // MyUtil restricts which characters the name field accepts.
        MyUtil.setEditTextInhibitInputSpeChat(parentNameEt);
        relationTv = (TextView) findViewById(R.id.activity_add_parent_relation_tv);
        relationRl = (RelativeLayout) findViewById(R.id.activity_add_parent_relation_rl);
        relationRl.setOnClickListener(this);
    }
    /*********************************************************************************************************************
     * onClick
     *********************************************************************************************************************/
    @Override
    public void onClick(View v) {
        hideSoftKeyBoard();
        if (v == null || MyUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.title_right_btn://保存
                save();
                break;
            case R.id.activity_add_parent_relation_rl://关系
                Intent intent = new Intent(this,SelectRelationActivity.class);
                // Passes the current relationId, null before the first pick; the choice returns in
                // onActivityResult under ADDPARENTREQUESCODE.
                intent.putExtra("relationId",relationId);
                startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
                break;
        }
    }

    /**
     * 校验家长信息
     */
    private void save() {
        try {
            // The phone number is read from the field named for a code and must pass
            // MyUtil.isMobileNO.
            String senrollmentCode = parentPhoneEt.getText().toString().trim();
            String sparentName = parentNameEt.getText().toString().trim();
            String relationName = relationTv.getText().toString().trim();
            // Checks run in the order phone empty, phone format, name, relation, and stop at the
            // first failure with its own toast.
            if (TextUtils.isEmpty(senrollmentCode)) {
                showToast(getString(R.string.verify_my_parent_phone_hint));
                return;
            } else {
                if (MyUtil.isMobileNO(senrollmentCode) == false) {
                    showToast(getString(R.string.verify_my_parent_phone_error_hint));
                    return;
                }
            }
            if (TextUtils.isEmpty(sparentName)) {
                showToast(getString(R.string.verify_my_parent_name_hint));
                return;
            }
            // The relation is checked by its stored id, not by the label text.
            if (TextUtils.isEmpty(relationId)) {
                showToast(getString(R.string.verify_my_parent_relation_hint));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectRelation(DataDictInfo dataDictInfo) {
        // A null selection is ignored and the previous relation kept; the key becomes the id and
        // the value the shown label.
        if (dataDictInfo != null) {
            relationId = dataDictInfo.getTypeKey();
            relationTv.setText(dataDictInfo.getTypeValue());
        }
    }

    /**************************************************************************************************************************
     * onResponse
     **************************************************************************************************************************/

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only inviteParent replies are handled here, hiding progress before the result is
        // checked.
        if (msg.what == R.id.inviteParent) {
            hideProgress();
            getaddParentResult(msg);
        }
    }

    /**
     * 解析返回结果
     * @param msg
     */
    private void getaddParentResult(Message msg) {
        if (!checkResponse(msg)) return;
        try {
            InfoResult infoResult = (InfoResult) msg.obj;
            // The screen closes only when the reply has a non-empty description; otherwise it
            // stays open even after a passing check.
            if (!TextUtils.isEmpty(infoResult.getDesc())) {
                showToast(infoResult.getDesc());
                setResult(RESULT_OK, new Intent().putExtra(Constants.REFRESHLIST, true));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; missing "info" gives null, which selectRelation ignores, and
        // a wrong type throws ClassCastException, which the catch logs.
        if (requestCode == Constants.ADDPARENTREQUESCODE && data != null) {
            try {
                Serializable info = data.getSerializableExtra("info");
                selectRelation((DataDictInfo) info);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The logic is unregistered through the same helper that registered it.
        logicHelper.unregist(centerLogic);
        EventBus.getDefault().unregister(this);
    }
}
