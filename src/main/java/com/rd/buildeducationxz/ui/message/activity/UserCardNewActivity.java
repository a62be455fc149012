/*
 * Shows a contact card for a parent or a teacher, chosen by the userRole extra, which picks both
 * the layout and the views that get bound. onCreate runs initView, which registers the two logic
 * objects, binds views and asks for the call permission, and then initData, which reads the intent
 * extras, sends one card request and shows a progress spinner. The reply reaches onResponse, which
 * hides the spinner, fills the views and keeps the childParent or childTeacher model. The click
 * handlers for calling, chatting, the class circle and remarks read those models and the filled
 * text views. Saving a remark sends a request, and its reply copies mRemarkText into the remark
 * view.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.ChildParent;
import com.rd.buildeducationxz.model.ChildParentContact;
import com.rd.buildeducationxz.model.ChildTeacher;
import com.rd.buildeducationxz.ui.classmomentnew.UserClassMomentActivity;
import com.rd.buildeducationxz.ui.view.AlertView;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.runtimepermissions.PermissionsManager;
import com.rd.buildeducationxz.util.runtimepermissions.PermissionsResultAction;

import java.util.List;

/**
 * 用户名片---家长/老师
 */
public class UserCardNewActivity extends MyBaseActicity implements View.OnClickListener {

    private View llSendMessage;
    private View llTakePhone;
    private View llClassCircle;

    private ImageView ivBack;
    private ImageView ivMenu;
    private ImageView ivRemark;

    private ImageView ivIcon;
    private TextView tvRemark;

    //家长
    private TextView tvRelationShip;
    private TextView tvParentName;
    private TextView tvName;
    private TextView tvInviteStatus;

    private TextView tvContact2;//联系电话2
    private TextView tvContact3;//联系电话3

    //老师
    private TextView tvTeacherName;
    private TextView tvSchool;
    private TextView tvClass;
    private TextView tvPost;

    private ImageView ivUserCardPhone;


    //公共
    private TextView tvContact;
    private TextView tvSign;


    private MsgLogic msgLogic;
    private CenterLogic centerLogic;

    /**
     * Read once in onCreate. Every branch tests only == 0 or != 0, so any value other than 0 is
     * handled as a teacher.
     */
    private int otherUserRole; //0：家长  1：老师

    /**
     * Taken from the intent, or from the current school child when the extra is empty.
     */
    private String childId;
    /**
     * Defaults to false, so the chat row stays hidden unless the caller asks for it.
     */
    private boolean showChatBtn; //发消息按钮是否显示
    private String targetUserId; //目标聊天用户ID

    /**
     * Stays null until a card reply arrives, and is then handed to the chat screen.
     */
    private String avatarUrl;

    /**
     * Only the model that matches the role is ever set, and both stay null until the card reply
     * arrives. Several click paths check them for null first.
     */
    private ChildParent childParent;
    private ChildTeacher childTeacher;

    /**
     * Holds the text typed in the remark dialog until the save reply arrives, so that responseData
     * can show it.
     */
    private String mRemarkText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, so a card opened without a role shows the parent layout.
        otherUserRole = getIntent().getIntExtra("userRole", 0);

        if (otherUserRole == 0) {
            setContentView(R.layout.activity_user_card_parent);
        } else {
            setContentView(R.layout.activity_user_card_teacher);
        }

        // initView must run first, because initData uses msgLogic and llSendMessage, which
        // initView sets.
        initView();
        initData();
    }

    private void initView() {
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));

        llSendMessage =  findViewById(R.id.ll_send_message);
        llTakePhone = findViewById(R.id.ll_take_phone);
        llClassCircle = findViewById(R.id.ll_class_circle);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivRemark = (ImageView) findViewById(R.id.iv_remark_edit);
        tvRemark = (TextView) findViewById(R.id.tv_remark);

        // Views from the other layout stay null, so later code touches them only under the same
        // role test or after a null check.
        if (otherUserRole == 0) {
            tvRelationShip = (TextView) findViewById(R.id.tv_relationship);
            tvParentName = (TextView) findViewById(R.id.tv_parent_name);//管理员添加的与孩子关于的名称
            tvName = (TextView) findViewById(R.id.tv_name);//个人名称
            tvInviteStatus = (TextView) findViewById(R.id.tv_invite_status);

            // Both layouts use the same id for the main contact view, so the listener at the end
            // of this method works for either role.
            tvContact = (TextView) findViewById(R.id.tv_contract);
            tvContact2 = (TextView) findViewById(R.id.tv_contract2);
            tvContact3 = (TextView) findViewById(R.id.tv_contract3);

            tvContact2.setOnClickListener(this);
            tvContact3.setOnClickListener(this);

        } else {
            tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
            tvSchool = (TextView) findViewById(R.id.tv_school);
            tvClass = (TextView) findViewById(R.id.tv_class);
            tvPost = (TextView) findViewById(R.id.tv_post);

            tvContact = (TextView) findViewById(R.id.tv_contract);
            tvSign = (TextView) findViewById(R.id.tv_sign);

            // Exists only in the teacher layout, where its icon is swapped when the teacher hides
            // their phone number.
            ivUserCardPhone = (ImageView) findViewById(R.id.iv_user_card_phone);

        }

        ivBack.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        llSendMessage.setOnClickListener(this);
        llTakePhone.setOnClickListener(this);
        llClassCircle.setOnClickListener(this);
        tvContact.setOnClickListener(this);
        ivRemark.setOnClickListener(this);

        // Asked on every create. Both callbacks are empty, so a denial leaves the card usable, and
        // the call path does not check the permission again.
        requestPermissions();

    }

    /**
     * 请求权限
     */
    private String[] permissions = new String[]{Manifest.permission.CALL_PHONE};

    private void requestPermissions() {
        PermissionsManager permissionsManager = PermissionsManager.getInstance();
        permissionsManager.requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    /**
     * 处理请求拨打电话权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限集合
     * @param grantResults 授权结果集合
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the permission manager so that it can settle the action given in
        // requestPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void initData() {
        Intent intent = getIntent();
        showChatBtn = intent.getBooleanExtra("showChatBtn", false);

        //childId
        childId = getIntent().getStringExtra("childId");
        // An empty or missing childId is replaced by the current school child's ID only when that
        // child info exists; otherwise it stays as given.
        if (TextUtils.isEmpty(childId) && MyDroid.getsInstance().getCurrentSchoolChildInfo() != null) {
            childId = MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID();
        }

        // The same ID is used to fetch the card and as the chat target.
        targetUserId = getIntent().getStringExtra("userId");

        //请求名片信息
        if (otherUserRole == 0) {
            // Exactly one card request is sent, and its fourth argument follows the same 0/1 split
            // as otherUserRole.
            msgLogic.getParentCardInfo(MyDroid.getsInstance().getUserInfo().getUserID(),
                    targetUserId, "0", "0", false);
        } else {
            msgLogic.getTeacherCardInfo(MyDroid.getsInstance().getUserInfo().getUserID(),
                    targetUserId, "0", "1", false);
        }

        // Shown after the request is sent; onResponse hides it on any reply.
        showProgress(getString(R.string.loading_text));

        //发消息按钮是否显示
        llSendMessage.setVisibility(showChatBtn ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_menu:
                // Self checks like this one stop a user from acting on their own card.
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action));
                    return;
                }

                // Runs without the card being loaded, because it needs only the role and the IDs
                // from the intent.
                ActivityHelper.startUserCardSetActivity(otherUserRole, childId, targetUserId);
                break;
            case R.id.ll_send_message: //发消息
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_message));
                    return;
                }

                doSendMessageClick();
                break;
            case R.id.tv_contract2: //联系方法
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_call));
                    return;
                }
                if (tvContact2 != null) {
                    doCallClick(tvContact2.getText().toString().trim());
                }
                break;
            case R.id.tv_contract3: //联系方法
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_call));
                    return;
                }
                if (tvContact3 != null) {
                    doCallClick(tvContact3.getText().toString().trim());
                }
                break;
            case R.id.ll_take_phone: //打电话
            case R.id.tv_contract: //联系方法
                //老师 且名片未加载或权限未开通（未开通权限为禁用点击状态）
                if (otherUserRole != 0 && (childTeacher == null || "0".equals(childTeacher.getShowPhone()))) {
                    return;
                }

                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_call));
                    return;
                }
                if (tvContact != null) {
                    doCallClick(tvContact.getText().toString().trim());
                }
                break;
            case R.id.ll_class_circle: //班级圈
                if (otherUserRole == 0) {
                    // If tapped before the card reply arrives, the model passed as an extra is
                    // still null.
                    startActivity(new Intent(this, UserClassMomentActivity.class).putExtra("type", 1).putExtra("parent", childParent));
                } else {
                    startActivity(new Intent(this, UserClassMomentActivity.class).putExtra("type", 0).putExtra("teacher", childTeacher));
                }
                break;

            case R.id.iv_remark_edit: //备注
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_remark));
                    return;
                }
                setRemarkDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 发送消息点击事件
     */
    public void doSendMessageClick() {

        String remarkName = "";
        // The remark wins over the real name. For example, remark "A" and name "B" give "A", an
        // empty remark with name "B" gives "B", and both empty give "".
        String remarkText = tvRemark.getText().toString();

        String name = "";
        if (otherUserRole == 0) {
            name = tvName.getText().toString();
        } else {
            name = tvTeacherName.getText().toString();
        }

        if (!TextUtils.isEmpty(remarkText)) { //备注不为空
            remarkName = remarkText;
        } else { //备注为空，显示本名
            if (!TextUtils.isEmpty(name)) {
                remarkName = name;
            }
        }

        // The chat ID is built from the target ID and the role as a string; for example, a teacher
        // becomes "1".
        ActivityHelper.startRongChatPrivateActivity(MyDroid.getsInstance().getRongToChatUserId(targetUserId, otherUserRole + ""), remarkName, avatarUrl);
    }

    public void doCallClick(final String userPhone) {
        // A blank number, as when the card is not loaded or the contact is empty, does nothing.
        // Callers trim the text first.
        if (TextUtils.isEmpty(userPhone)) {
            return;
        }
        // The call is placed only after the user confirms in the dialog.
        MaterialDialogUtil.getConfirmDialog(this, "是否拨打电话" + userPhone + "？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.callPhone(UserCardNewActivity.this, userPhone);
            }
        });
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Runs before dispatch, so the spinner is cleared on every reply, including remark saves
        // and replies that fail checkResponse.
        hideProgress();
        responseData(msg);
    }

    private void responseData(Message msg) {
        // Replies that fail this check are dropped and no views change.
        if (checkResponse(msg)) {
            switch (msg.what) {
                //家长
                case R.id.getParentCardInfo:
                    InfoResult parentCardIR = (InfoResult) msg.obj;
                    if (parentCardIR.getData() != null) {
                        childParent = (ChildParent) parentCardIR.getData();

                        // When the head URL is empty, the avatar falls back to the picture of the
                        // relationship.
                        if (!TextUtils.isEmpty(childParent.getHeadUrl())) {
                            avatarUrl = childParent.getHeadUrl();
                        } else {
                            avatarUrl = childParent.getRelationshipOutData().getPicUrl();
                        }
                        Glide.with(this).load(avatarUrl).
                                placeholder(R.mipmap.mine_pic_fat).
                                error(R.mipmap.mine_pic_fat).
                                dontAnimate().
                                into(ivIcon);

                        tvParentName.setText(childParent.getRelationship());
                        tvRelationShip.setText(childParent.getRelationship());
                        tvName.setText(childParent.getParentName());

                        tvContact.setText(childParent.getPhone());
                        tvRemark.setText(childParent.getMemoName());
                        // An activation of "1" shows the opened label, and any other value shows
                        // the inviting label.
                        tvInviteStatus.setText(childParent.getActivation().equals("1") ? "已开通" : "邀请中");

                        List<ChildParentContact> contactList = childParent.getContact();
                        // The extra numbers appear when at least one contact comes back, and
                        // only the first two are used. A list of one leaves the second field blank.
                        if (contactList != null && contactList.size() > 0) {
                            tvContact2.setText(contactList.get(0).getPhone());
                            if (contactList.size() > 1) {
                                tvContact3.setText(contactList.get(1).getPhone());
                            }
                        }

                    }
                    break;

                //老师
                case R.id.getTeacherCardInfo:
                    InfoResult teacherCardIR = (InfoResult) msg.obj;
                    if (teacherCardIR.getData() != null) {
                        childTeacher = (ChildTeacher) teacherCardIR.getData();

                        // Kept for the chat screen even when empty. Only the image view gets the
                        // default icon.
                        avatarUrl = childTeacher.getHeadUrl();
                        tvTeacherName.setText(childTeacher.getUserName());

                        int defaultIcon;
                        // A sex of "0" picks the male default icon, and any other value picks the
                        // female one.
                        if (childTeacher.getSex().equals("0")) {
                            defaultIcon = R.mipmap.mine_pic_teacher_male;
                        } else {
                            defaultIcon = R.mipmap.mine_pic_teacher_female;
                        }

                        Glide.with(this).load(childTeacher.getHeadUrl()).
                                placeholder(defaultIcon).error(defaultIcon).
                                dontAnimate().
                                into(ivIcon);
                        tvTeacherName.setText(childTeacher.getUserName());

                        tvSchool.setText(childTeacher.getSchoolName());
                        tvClass.setText(childTeacher.getClassName());
                        tvPost.setText(childTeacher.getUserPosition());

                        tvContact.setText(childTeacher.getPhone());
                        tvSign.setText(childTeacher.getSign());
                        tvRemark.setText(childTeacher.getMemoName());

                        //教师是否显示电话
                        if ("0".equals(childTeacher.getShowPhone())) {
                            // Only greys out the number and swaps the icon; the role check in
                            // onClick is what blocks the call.
                            tvContact.setTextColor(getResources().getColor(R.color.main_hint_color));
                            ivUserCardPhone.setImageDrawable(getResources().getDrawable(R.mipmap.parent_card_phone_no));
                        }
                    }
                    break;

                case R.id.my_child_user_remark:
                    // The remark view changes only after the server confirms, using the text kept
                    // when the dialog was saved.
                    tvRemark.setText(mRemarkText);
                    showToast("设置备注成功");
                    hideSoftKeyBoard();
                    break;
                default:
                    break;
            }
        }
    }

    private void setRemarkDialog() {
        AlertDialogUtils.showEidtRelationPrompt(this, getString(R.string.activity_remark_hint),
                getString(R.string.activity_remark_hint),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                     /*取消*/
                        dialog.dismiss();
                    }
                }, new AlertView.OnLogicResultListener() {
                    @Override
                    public void onResult(DialogInterface dialog, String editData, TextView alertTextView) {
                    /*保存*/
                        dialog.dismiss();
                        // Saving is skipped if the card for the current role has not loaded,
                        // because the target ID comes from that model.
                        if (otherUserRole == 0 ? childParent == null : childTeacher == null) {
                            return;
                        }
                        // Stored before the request so that the reply handler can show it.
                        mRemarkText = editData;
                        if (otherUserRole == 0) {
                            // The fourth argument again follows the 0/1 role split, with the ID
                            // taken from the loaded model.
                            centerLogic.setUserRemark(MyDroid.getsInstance().getUserInfo().getUserID(),
                                    "0", childParent.getParentId(), "0", editData);
                        } else {
                            centerLogic.setUserRemark(MyDroid.getsInstance().getUserInfo().getUserID(),
                                    "0", childTeacher.getUserID(), "1", editData);
                        }
                    }
                });

    }

    /**
     * 判断是否是我自己的名片
     */
    private boolean isCurrentUser() {
        // Compares only against childParent. On a teacher card that field is never set, so this
        // returns false, and it also returns false before a parent card loads.
        if (MyDroid.getsInstance().getUserInfo() != null && childParent != null) {
            return MyDroid.getsInstance().getUserInfo().getUserID().equals(childParent.getParentId());
        }
        return false;
    }
}
