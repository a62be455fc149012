/*
 * Edits a child's basic info. initData reads the ChildInfo passed in the intent, fills the fields,
 * and warns when the ID number does not contain the birthday digits. Birthday and sex are picked
 * in bottom dialogs that write straight into their TextViews. The save button reads the fields
 * back, sends them through CenterLogic and shows progress. When the my_child_info_edit response
 * arrives, onResponse hides progress and, on success, returns the saved values as the activity
 * result and closes the screen.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectSimpleDailog.SelectSimpleDialog;
import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.util.AccountValidatorUtil;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：孩子信息修改
 */

public class MyChildInfoActivity extends AppBasicActivity {

    /**
     * Requests made through this object come back through onResponse, with msg.what telling which
     * call answered.
     */
    private CenterLogic centerLogic;
    /**
     * Set in initData from the intent. It supplies the child ID, name and ID number sent on save,
     * because those are never read back from the edit fields.
     */
    private ChildInfo childInfo;
    @ViewInject(R.id.et_nickname)
    EditText etNickname;//昵称
    @ViewInject(R.id.et_characteristic)
    EditText etCharacteristic;//特长
    @ViewInject(R.id.tv_birthday)
    TextView tvBirthday;//出生日期
    @ViewInject(R.id.tv_sex)
    TextView tvSex;//性别
    @ViewInject(R.id.et_name)
    EditText etName;//姓名
    @ViewInject(R.id.et_identity_number)
    EditText etIdentityNumber;//身份证号
    @ViewInject(R.id.rl_birthday)
    RelativeLayout rlBirth;
    @ViewInject(R.id.rl_sex)
    RelativeLayout rlSex;
    /**
     * Filled from the fields in saveChildInfo and kept so that refreshData returns exactly the
     * values that were sent.
     */
    private String birthDay;
    private String sex;
    private String nickName;
    private String feature;
    /**
     * The display labels for sex, where the list index is the code sent to the server. The order
     * must stay 男 then 女 to agree with initChildInfo, which maps code "0" to 男.
     */
    private List<String> sexList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_child_info;
    }

    @Override
    protected void initView() {
        setTitleBar(true, getString(R.string.basic_info), false, true);
        setRightEditText(getString(R.string.save));
        rightEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChildInfo();
            }
        });
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        //控制只能输入30字符
        MyUtil.setEditTextInhibitInputSpeChat(etNickname, 30);
        MyUtil.setEditTextInhibitInputSpeChat(etCharacteristic, 30);

        rlBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateDialog();
            }
        });
        rlSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSexDialog();
            }
        });
    }

    @Override
    protected void initData() {
        // The caller must pass a ChildInfo under the key "ChildInfo", because initChildInfo reads
        // it directly.
        childInfo = (ChildInfo) getIntent().getSerializableExtra("ChildInfo");
        // sexList is filled before initChildInfo runs, so the picker and the save mapping both see
        // the two entries.
        sexList.add("男");
        sexList.add("女");
        initChildInfo();
    }


    private void initChildInfo() {
        etName.setText(childInfo.getChildName());
        // Code "0" shows 男 and any other value shows 女. These strings equal the sexList entries,
        // which is what lets indexOf map them back on save.
        tvSex.setText(childInfo.getChildSex().equals("0") ? "男" : "女");
        tvBirthday.setText(childInfo.getBirthday());
        etNickname.setText(childInfo.getChildNickName());
        etCharacteristic.setText(childInfo.getFeature());
        String birthday = childInfo.getBirthday();
        String identityCardNO = childInfo.getIdentityCardNO();
        // The match check runs only when both birthday and ID number are present and the number
        // passes AccountValidatorUtil.isIDCard.
        if (!TextUtils.isEmpty(birthday) && !TextUtils.isEmpty(identityCardNO)) {
            if (AccountValidatorUtil.isIDCard(identityCardNO)) {
                String md_str = birthday;
                // Dashes are removed so the birthday compares as digits, for example "2015-03-08"
                // becomes "20150308". The warning shows unless the ID number contains that run.
                if (birthday.contains("-")) {
                    md_str = birthday.replaceAll("-", "");
                }
                if (!childInfo.getIdentityCardNO().contains(md_str)) {
                    // This is only a warning: the fields stay editable and saving is not blocked.
                    AlertDialogUtils.show(this, "提示", "孩子的身份证号与出生日期不匹配，请及时修改", "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sex is sent as its code, the index of the displayed text in sexList ("0" 男, "1" 女), as shown
     * when save is pressed. Name and ID number are taken from childInfo, not from the edit fields.
     */
    private void saveChildInfo() {
        nickName = etNickname.getText().toString();
        feature = etCharacteristic.getText().toString();
        birthDay = tvBirthday.getText().toString();
        sex = String.valueOf(sexList.indexOf(tvSex.getText().toString()));
        // Birthday is the only required field; an empty nickname or feature is sent as an empty
        // string.
        if (TextUtils.isEmpty(birthDay)) {
            AlertDialogUtils.show(this, "提示", "出生日期不可为空！", "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            centerLogic.editChildInfo(childInfo.getChildID(), childInfo.getChildName(), sex, birthDay, childInfo.getIdentityCardNO(), nickName, feature);
            // Progress stays on screen until onResponse receives my_child_info_edit.
            showProgress(getString(R.string.loading_text));
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Other message ids are handled only by the superclass.
        if (msg.what == R.id.my_child_info_edit) {
            hideProgress();
            refreshData(msg);
        }
    }


    private void refreshData(Message message) {

        // On failure nothing is returned and the screen stays open.
        if (checkResponse(message)) {
            showToast("保存成功");
            Intent intent = new Intent();
            // The extras carry the values stored at save time, with sex as its code "0" or "1".
            intent.putExtra("nickName", nickName);
            intent.putExtra("feature", feature);
            intent.putExtra("birthDay", birthDay);
            intent.putExtra("childSex", sex);
            setResult(RESULT_OK, intent);
            // The screen closes only after setResult, so the caller receives RESULT_OK with these
            // extras.
            onBackPressed();
        }
    }


    /**
     * 事件：选择出生日期
     */
    public void selectDateDialog() {
        SelectYearMonthDateDialog mSelectYearMonthDialog = new SelectYearMonthDateDialog(this, R.style.MyDialogStyleBottom);
        mSelectYearMonthDialog.setPopupSeletYearMonthDatesDialogListener(new SelectYearMonthDateDialog.PopupSeletYearMonthDatesDialogListener() {

            @Override
            public void SaveResultListener(String startTime, String endTime) {
                // Only startTime is used. It is reformatted to yyyy-MM-dd, the dashed form that
                // initChildInfo strips for the ID check.
                tvBirthday.setText(DateUtils.formatDate(startTime, "yyyy-MM-dd", "yyyy-MM-dd"));
            }
        });
        mSelectYearMonthDialog.setCanceledOnTouchOutside(true);
        // The dialog opens on the birthday currently shown.
        mSelectYearMonthDialog.setDate(tvBirthday.getText().toString());
        mSelectYearMonthDialog.show();
    }

    /**
     * 事件：选择性别
     */
    public void selectSexDialog() {
        SelectSimpleDialog mSelectSimpleDialog = new SelectSimpleDialog(this, R.style.MyDialogStyleBottom);
        mSelectSimpleDialog.setPopupSeletSimpleDialogListener(new SelectSimpleDialog.PopupSelectSimpleDialogListener() {

            @Override
            public void saveResultListener(int position) {
                // This stores the label, not the index; saveChildInfo converts it back with
                // indexOf.
                tvSex.setText(sexList.get(position));
            }
        });
        mSelectSimpleDialog.setCanceledOnTouchOutside(true);
        mSelectSimpleDialog.setTitle("选择性别");
        mSelectSimpleDialog.setData(sexList);
        mSelectSimpleDialog.setCurrentItem(tvSex.getText().toString());
        mSelectSimpleDialog.show();
    }
}
