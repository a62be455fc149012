/*
 * Shows a teacher's contact card for the ChildTeacher passed in the launching intent under
 * "childTeacher". From the card the user can send a message, call, browse the teacher's class
 * moments, open settings or edit a remark. onCreate binds the views and click listeners, then
 * initView registers CenterLogic, reads the teacher and fills the card. Editing a remark is a
 * round trip: the dialog callback stores the typed text in mRemarkText and sends it through
 * CenterLogic, and the label changes only when onResponse gets a successful my_child_user_remark
 * reply. The showPhone flag controls both the greyed phone styling and whether a call can be
 * started.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ChildTeacher;
import com.rd.buildeducationxz.ui.classmomentnew.UserClassMomentActivity;
import com.rd.buildeducationxz.ui.view.AlertView;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MyUtil;

public class MyTeacherCardActivity extends MyBaseActicity implements View.OnClickListener {
    private RoundedImageView roundedImageView;
    private ImageView ivBack;
    private RelativeLayout rlHead;
    private ImageView ivMenu;
    private ImageView ivTeacherPhone;
    private View vSendMessage;
    private View vCallPhone;
    private View vClassCircle;
    private ImageView ivRemark;
    private TextView tvRemark;
    private TextView tvSchool;
    private TextView tvClass;
    private TextView tvPost;
    private TextView tvContact;
    private TextView tvTeacherName;
    private TextView tvSign;
    private ChildTeacher childTeacher;
    /**
     * Holds the submitted remark between the dialog callback and the server reply; refreshData
     * shows it only after checkResponse passes.
     */
    private String mRemarkText;
    private CenterLogic centerLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teacher_card);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        ivTeacherPhone = (ImageView) findViewById(R.id.iv_teacher_phone);
        tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        roundedImageView = (RoundedImageView) findViewById(R.id.iv_icon);
        rlHead = (RelativeLayout) findViewById(R.id.rl_parents);
        ivRemark = (ImageView) findViewById(R.id.iv_remark_edit);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        tvClass = (TextView) findViewById(R.id.tv_class);
        tvPost = (TextView) findViewById(R.id.tv_post);
        tvContact = (TextView) findViewById(R.id.tv_contract);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        vSendMessage = findViewById(R.id.rl_send_message);
        vCallPhone = findViewById(R.id.rl_take_phone);
        vClassCircle = findViewById(R.id.rl_class_circle);
        ivBack.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        ivRemark.setOnClickListener(this);
        vSendMessage.setOnClickListener(this);
        vCallPhone.setOnClickListener(this);
        tvContact.setOnClickListener(this);
        vClassCircle.setOnClickListener(this);

        initView();

    }

    private void initView() {
        // Kept in a field because setRemarkDialog's callback later calls setUserRemark on this
        // instance; its replies come back through onResponse.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        // The teacher must be in the intent, because initView, initTeacherInfo and the click
        // handlers all read its fields directly.
        childTeacher = (ChildTeacher) getIntent().getSerializableExtra("childTeacher");
        // Only the exact value "0" greys the number and swaps the phone icon, while calling is
        // offered only for "1". Any other value therefore keeps the normal style but offers no
        // call.
        if ("0".equals(childTeacher.getShowPhone())) {
            tvContact.setTextColor(getResources().getColor(R.color.main_hint_color));
            ivTeacherPhone.setImageDrawable(getResources().getDrawable(R.mipmap.parent_card_phone_no));
        }
        initTeacherInfo();
    }

    @Override
    public void onClick(View v) {
        hideSoftKeyBoard();
        // Null views and clicks that MyUtil.isFastClick flags are ignored; the keyboard is hidden
        // before this check either way.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_menu:
                // The settings screen gets the teacher under the key "ChildTeacher", with type
                // "teacher".
                startActivity(new Intent(this, MyChildInfoSettingActivity.class).putExtra("type", "teacher").putExtra("ChildTeacher", childTeacher));
                break;
            case R.id.iv_remark_edit:
                setRemarkDialog();
                break;
            case R.id.rl_send_message:
                doSendMessageClick();
                break;
            case R.id.rl_class_circle:
                // UserClassMomentActivity receives type 0 and the teacher under "teacher".
                startActivity(new Intent(this, UserClassMomentActivity.class).putExtra("type", 0).putExtra("teacher", childTeacher));
                break;
            // The phone row and the number text share one handler; the confirm dialog shows the
            // number, and dialling starts only from its confirm button.
            case R.id.rl_take_phone:
            case R.id.tv_contract:
                if ("1".equals(childTeacher.getShowPhone())) {
                    MaterialDialogUtil.getConfirmDialog(MyTeacherCardActivity.this, "是否拨打电话" + childTeacher.getPhone() + "？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyUtil.callPhoneStartActivity(MyTeacherCardActivity.this, childTeacher.getPhone());
                        }
                    });
                }
                break;
        }
    }

    /**
     * 发送消息
     */
    private void doSendMessageClick() {
        String remark = childTeacher.getMemoName();
        // Appending the 老师 suffix makes this string non-empty, so the chat title passed on is the
        // teacher's user name followed by that suffix.
        String userName = childTeacher.getUserName() + "老师";
        if (!TextUtils.isEmpty(userName)) {
            remark = userName;
        }
        // MyDroid builds the chat target id from the teacher's user ID and role, with the role
        // turned into a string; the head address is passed along as well.
        ActivityHelper.startRongChatPrivateActivity(MyDroid.getsInstance()
                            .getRongToChatUserId(childTeacher.getUserID(), "" + childTeacher.getuRole()),
                    remark,childTeacher.getHeadAddress());
    }

    private void initTeacherInfo() {
        // Sex "0" picks the male picture and any other value picks the female one; the chosen
        // drawable serves as both the loading placeholder and the error image.
        int drawableId = R.mipmap.mine_pic_teacher_male;
        if (childTeacher.getSex().equals("0")) {
            drawableId = R.mipmap.mine_pic_teacher_male;
        } else {
            drawableId = R.mipmap.mine_pic_teacher_female;
        }
        //加载老师头像
        Glide.with(this)
                .load(childTeacher.getHeadUrl())
                .placeholder(drawableId)
                .error(drawableId)
                .dontAnimate()
                .into(roundedImageView);
        tvTeacherName.setText(childTeacher.getUserName());
        tvSchool.setText(childTeacher.getSchoolName());
        tvClass.setText(childTeacher.getClassName());
        tvPost.setText(childTeacher.getUserPosition());
        tvContact.setText(childTeacher.getPhone());
        tvSign.setText(childTeacher.getSign());
        // The remark label starts from the memo name and is replaced by mRemarkText only after a
        // successful save.
        tvRemark.setText(childTeacher.getMemoName());
    }

    /**
     * 编辑备注
     */
    private void setRemarkDialog() {
        // Cancel only dismisses the dialog. Submit dismisses it, keeps the typed value in
        // mRemarkText and sends it to setUserRemark together with the current user's ID and the
        // teacher's ID.
        AlertDialogUtils.showEidtRelationPrompt(this, getString(R.string.activity_remark_hint), getString
                        (R.string.activity_remark_hint),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }, new AlertView.OnLogicResultListener() {
                    @Override
                    public void onResult(DialogInterface dialog, String value, final TextView textView) {
                        dialog.dismiss();
                        mRemarkText = value;
                        centerLogic.setUserRemark(MyDroid.getsInstance().getUserInfo().getUserID(), "0", childTeacher.getUserID(), "1", value);

                    }
                });
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the remark reply is handled here; other message ids get only the base class
        // handling.
        if (msg.what == R.id.my_child_user_remark) {
            hideProgress();
            refreshData(msg);
        }
    }

    private void refreshData(Message msg) {
        // A failed response leaves the label unchanged, so the old remark stays visible and the
        // next submit overwrites mRemarkText.
        if (checkResponse(msg)) {
            try {
                tvRemark.setText(mRemarkText);
                showToast("设置备注成功");
                hideSoftKeyBoard();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
