/*
 * Shows one parent of a child as a detail card under a horizontal gallery of all the child's
 * parents, which come in through the launching Intent. From the card the user can call, message,
 * invite, relabel, annotate or unlink that parent. The list childParentList and the index
 * parentPosition are the shared state: the gallery selection moves the index, setParentData
 * redraws the detail views from that entry, and every click handler reads the same entry. Edits go
 * through CenterLogic and come back into onResponse keyed by id, which updates the list entry and
 * the views and posts EventBus messages. Invite and relationship screens are started for a result
 * and handled in onActivityResult.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.IntentUtil;
import com.android.baseline.widget.GalleryLayoutManager;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseActicity;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.model.ChildParent;
import com.rd.buildeducationxz.model.ChildParentContact;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.ui.center.adapter.MyParentAdapter;
import com.rd.buildeducationxz.ui.classmomentnew.UserClassMomentActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.ui.view.AlertView;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the click listener for its own views and for the rows inside the invite popup,
 * so onClick dispatches everything on view id.
 */
public class MyParentCardActivity extends MyBaseActicity implements View.OnClickListener {

    private TextView tvRelationShip, tvParentName, tvKaoqin, tvInviteStatus, tvContact1, tvContact2, tvContact3, tvRemark;
    /**
     * llAction, llAttend, llRemark, llContract2 and llContract3 are shown only for an activated
     * parent; setParentData toggles them all together.
     */
    private View vSendMessage, vCallPhone, vClassCircle, llAction, llAttend, llRemark, llContract2, llContract3;
    private Button btnAgainInvite;
    private ImageView ivRemark, ivKaoqin, ivBack, ivMenu;
    /**
     * These hold the text typed into the remark and card dialogs until the server replies, so that
     * refreshData can write the same text into the views and the list entry.
     */
    private String mRemarkText, mKaoqinCardNOText;
    private CenterLogic centerLogic;
    private RecyclerView rvParents;
    /**
     * This is the index into childParentList of the parent shown in the detail area. It starts
     * from the Intent's position extra and then follows the gallery selection.
     */
    private int parentPosition = 0;
    /**
     * initView replaces this with the list from the Intent. The adapter, the detail views and all
     * the handlers then share that one list, so edits and removals made here reach the gallery
     * after notifyDataSetChanged.
     */
    private List<ChildParent> childParentList = new ArrayList<>();

    private MyParentAdapter myParentAdapter;
    private String childName;
    private String childId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_parent_card);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        rvParents = (RecyclerView) findViewById(R.id.rv_parents);
        ivRemark = (ImageView) findViewById(R.id.iv_remark_edit);
        ivKaoqin = (ImageView) findViewById(R.id.iv_kaoqin_card_edit);
        tvRelationShip = (TextView) findViewById(R.id.tv_relationship);
        tvParentName = (TextView) findViewById(R.id.tv_name);
        tvInviteStatus = (TextView) findViewById(R.id.tv_invite_status);
        tvContact1 = (TextView) findViewById(R.id.tv_contract1);
        tvContact2 = (TextView) findViewById(R.id.tv_contract2);
        tvContact3 = (TextView) findViewById(R.id.tv_contract3);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvKaoqin = (TextView) findViewById(R.id.tv_kaoqin_card);
        vSendMessage = findViewById(R.id.rl_send_message);
        vCallPhone = findViewById(R.id.rl_take_phone);
        vClassCircle = findViewById(R.id.rl_class_circle);
        llAction = findViewById(R.id.ll_action);
        llAttend = findViewById(R.id.ll_kaoqin_card);
        llRemark = findViewById(R.id.ll_remark);
        btnAgainInvite = (Button) findViewById(R.id.btn_invite_again);
        llContract2 = findViewById(R.id.ll_contract2);
        llContract3 = findViewById(R.id.ll_contract3);

        ivBack.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        ivRemark.setOnClickListener(this);
        ivKaoqin.setOnClickListener(this);
        vSendMessage.setOnClickListener(this);
        vCallPhone.setOnClickListener(this);
        vClassCircle.setOnClickListener(this);
        tvContact1.setOnClickListener(this);
        tvContact2.setOnClickListener(this);
        tvContact3.setOnClickListener(this);
        btnAgainInvite.setOnClickListener(this);
        tvRelationShip.setOnClickListener(this);
        // initView must run after the views are bound, because setParentData writes into them.
        initView();
    }

    private void initView() {
        // Every server call from this screen goes through centerLogic. onResponse handles the ids
        // editUserRelationInfo, cancelRelevanceChild, my_child_user_remark and
        // my_child_user_attend_no.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        childName = getIntent().getStringExtra("childName");
        childId = getIntent().getStringExtra("childId");
        // The position defaults to 0 when the extra is absent.
        parentPosition = getIntent().getIntExtra("position", 0);
        // The list has to be read before initParentView, which hands it to the adapter, and before
        // setParentData reads it.
        childParentList = (List<ChildParent>) getIntent().getSerializableExtra("ChildParentList");
        initParentView();
        initPopupWindow();
        setParentData();

    }

    private void initParentView() {
        GalleryLayoutManager galleryLayoutManager =
                new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        // The gallery is attached at parentPosition, so on first display the centered card matches
        // the detail views.
        galleryLayoutManager.attach(rvParents, parentPosition);
        galleryLayoutManager.setItemTransformer(new GalleryLayoutManager.ItemTransformer() {
            @Override
            public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
                // The pivot sits at the item's center so that scaling keeps the card centered
                // instead of shrinking it toward its top-left corner.
                item.setPivotX(item.getWidth() / 2f);
                item.setPivotY(item.getHeight() / 2f);
                // Items shrink by 20% per unit of distance from the center: a fraction of 0 gives
                // 1.0, 0.5 gives 0.9, and -1 gives 0.8.
                float scale = 1 - Math.abs(fraction) * 0.2f;
                item.setScaleX(scale);
                item.setScaleY(scale);
            }
        });
        // This asks the layout manager to report selections during a fling as well, so the detail
        // area can follow the cards as they pass.
        galleryLayoutManager.setCallbackInFling(true);
        galleryLayoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                // Apart from the initial value, only this listener and cancelRelationSuccess
                // change parentPosition. The detail area is then redrawn from the new entry.
                parentPosition = position;
                setParentData();
            }
        });
        myParentAdapter = new MyParentAdapter(this, childParentList, R.layout.viewpager_item);
        myParentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only scrolls the card to the center; the data changes only through the
                // selection listener above.
                rvParents.smoothScrollToPosition(position);
            }
        });
        rvParents.setAdapter(myParentAdapter);
    }

    /**
     * This is the bottom popup of invite channels. initPopupWindow creates it once and every later
     * invite reuses it.
     */
    private PopupWindowCtrlView mInvitePopupWindow;
    private View mInviteShareView;

    private void initPopupWindow() {
        mInviteShareView = LayoutInflater.from(this).inflate(R.layout.popupwindow_invite_share, null, false);
        mInvitePopupWindow = new PopupWindowCtrlView(this, mInviteShareView, -1, -1, true);
        // The channel rows share the activity's onClick. Each channel case dismisses the popup
        // before opening the invite page.
        mInviteShareView.findViewById(R.id.ll_invite_qq).setOnClickListener(this);
        mInviteShareView.findViewById(R.id.ll_invite_wehcat).setOnClickListener(this);
        mInviteShareView.findViewById(R.id.ll_invite_sms).setOnClickListener(this);
        mInviteShareView.findViewById(R.id.ll_share).setOnClickListener(this);
    }

    private void showInviteDialog() {
        // This toggles the popup: when it is not showing, it slides in from the bottom of the
        // window; otherwise it is dismissed.
        if (mInvitePopupWindow == null || !mInvitePopupWindow.isShowing()) {
            mInviteShareView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
            mInvitePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            mInvitePopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before the fast-click check, so even an ignored repeat tap closes
        // it.
        hideSoftKeyBoard();
        if (view == null || MyUtil.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.ll_invite_wehcat://微信分享
                // The invite page gets this channel plus the shown parent's id, relationship and
                // phone. Request code 10 lets onActivityResult pick up a changed phone number.
                shareType = 1;
                mInvitePopupWindow.dismiss();
                // dataDictInfo must already hold the parent's relationship key and value;
                // btn_invite_again sets them just before it opens this popup.
                startActivityForResult(new Intent(MyParentCardActivity.this, MyInvitePageActivity.class)
                        .putExtra("dataDictInfo", dataDictInfo)
                        .putExtra("childId", childId)
                        .putExtra("enterType", 1)
                        .putExtra("parentId", childParentList.get(parentPosition).getParentId())
                        .putExtra("relationShip", childParentList.get(parentPosition).getRelationship())
                        .putExtra("phone", childParentList.get(parentPosition).getPhone())
                        .putExtra("shareType", shareType), 10);
                break;
            case R.id.ll_invite_qq://QQ分享
                shareType = 0;
                mInvitePopupWindow.dismiss();
                startActivityForResult(new Intent(MyParentCardActivity.this, MyInvitePageActivity.class)
                        .putExtra("dataDictInfo", dataDictInfo)
                        .putExtra("childId", childId)
                        .putExtra("enterType", 1)
                        .putExtra("parentId", childParentList.get(parentPosition).getParentId())
                        .putExtra("relationShip", childParentList.get(parentPosition).getRelationship())
                        .putExtra("phone", childParentList.get(parentPosition).getPhone())
                        .putExtra("shareType", shareType), 10);
                break;
            case R.id.ll_invite_sms://短信分享
                shareType = 2;
                mInvitePopupWindow.dismiss();
                startActivityForResult(new Intent(MyParentCardActivity.this, MyInvitePageActivity.class)
                        .putExtra("dataDictInfo", dataDictInfo)
                        .putExtra("childId", childId)
                        .putExtra("enterType", 1)
                        .putExtra("parentId", childParentList.get(parentPosition).getParentId())
                        .putExtra("relationShip", childParentList.get(parentPosition).getRelationship())
                        .putExtra("phone", childParentList.get(parentPosition).getPhone())
                        .putExtra("shareType", shareType), 10);
                break;
            // ll_share only closes the popup.
            case R.id.ll_share:
                mInvitePopupWindow.dismiss();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_menu:
                // The settings page opens only for other parents; for the signed-in user it shows
                // a toast instead.
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action));
                } else {
                    startActivity(new Intent(this, MyChildInfoSettingActivity.class).putExtra("type", "parent").putExtra("ChildParent", childParentList.get(parentPosition)));
                }
                break;
            case R.id.btn_invite_again:
                // The shown parent's relationship key and value are copied into the shared
                // dataDictInfo, which every invite Intent then carries.
                dataDictInfo.setTypeKey(childParentList.get(parentPosition).getRelationshipOutData().getTypeKey());
                dataDictInfo.setTypeValue(childParentList.get(parentPosition).getRelationshipOutData().getTypeValue());
                showInviteDialog();
                break;
            case R.id.iv_kaoqin_card_edit:
                setKaoqinCardDialog();
                break;
            case R.id.iv_remark_edit:
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_remark));
                } else {
                    setRemarkDialog();
                }
                break;
            case R.id.rl_send_message:
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_message));
                } else {
                    doSendMessageClick();
                }
                break;
            case R.id.rl_take_phone:
            // The call row and the first contact both dial the number currently shown in
            // tvContact1, after a confirmation dialog. The second and third numbers dial at once,
            // without confirmation.
            case R.id.tv_contract1:
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_call));
                } else {
                    MaterialDialogUtil.getConfirmDialog(MyParentCardActivity.this, "是否拨打电话"+tvContact1.getText().toString()+"？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyUtil.callPhoneStartActivity(MyParentCardActivity.this, tvContact1.getText().toString());
                        }
                    });

                }
                break;
            case R.id.tv_contract2:
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_call));
                } else {
                    MyUtil.callPhoneStartActivity(MyParentCardActivity.this, tvContact2.getText().toString());
                }
                break;
            case R.id.tv_contract3:
                if (isCurrentUser()) {
                    showToast(getString(R.string.myself_action_call));
                } else {
                    MyUtil.callPhoneStartActivity(MyParentCardActivity.this, tvContact3.getText().toString());
                }
                break;
            case R.id.rl_class_circle:
                // The class moments page opens with editable set to false for the shown parent,
                // and this applies to the signed-in user too.
                startActivity(new Intent(MyParentCardActivity.this, UserClassMomentActivity.class).putExtra("editable", false).putExtra("type", 1).putExtra("parent", childParentList.get(parentPosition)));
                break;
            case R.id.tv_relationship:
                changeChildRelation();
                break;
        }
    }

    /**
     * 修改与孩子的关系（未开通的家长不可修改）
     */
    private void changeChildRelation() {
        // There are three cases. An unactivated parent (activation "0") gets no action. The
        // signed-in user may relabel their own link. Any other parent can be relabelled only when
        // the launching Intent set isFirstContract. Both allowed cases pass the current relation
        // key as relationId, and the answer comes back under ADDPARENTREQUESCODE.
        if (childParentList.get(parentPosition).getActivation() != null && childParentList.get(parentPosition).getActivation().equals("0")) {

        } else if (childParentList.get(parentPosition).getParentId().equals(MyDroid.getsInstance().getUserInfo().getUserID())) {
            Intent intent = new Intent(this, SelectRelationActivity.class);
            intent.putExtra("selectType", 1);
            intent.putExtra("currentChildId", childId);
            intent.putExtra("relationId", childParentList.get(parentPosition).getRelationshipOutData().getTypeKey());
            startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
        } else if (getIntent().getBooleanExtra("isFirstContract", false)) {
            Intent intent = new Intent(this, SelectRelationActivity.class);
            intent.putExtra("selectType", 1);
            intent.putExtra("currentChildId", childId);
            intent.putExtra("relationId", childParentList.get(parentPosition).getRelationshipOutData().getTypeKey());
            startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
        }
    }

    /**
     * 选择关系
     */
    private void selectRelation(DataDictInfo mDataDictInfo) {
        // The picked value decides what happens: 取消关联 leads to the unlink confirmation, 其他 asks
        // for free text, and any other value is saved as it is. A null argument does nothing.
        if (mDataDictInfo != null) {
            if (mDataDictInfo.getTypeValue().equals("取消关联")) {
                cancelDialog();
            } else if (mDataDictInfo.getTypeValue().equals("其他")) {
                AddRelationDialog(mDataDictInfo);
            } else {
                // updateParentInfo reads the field dataDictInfo, which onActivityResult set to
                // this same object before calling here.
                updateParentInfo();
            }
        }
    }

    private void cancelDialog() {
        // The confirm button runs cancelRelation; the other button only closes the dialog.
        AlertDialogUtils.show(this, getString(R.string.activity_my_cancel_relation), getString(R.string.activity_my_cancel_relation_content),
                getString(R.string.activity_my_cancel_relation), getString(R.string.activity_my_again_relation),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelRelation();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 更新家长关系信息
     */
    private void updateParentInfo() {
        // onResponse hides this progress indicator when it handles R.id.editUserRelationInfo.
        showProgress(getString(R.string.loading_text));
        // On success, setChildRelation reads dataDictInfo again. The screen therefore shows
        // whatever the field holds when the reply arrives.
        centerLogic.updateUserRelationInfo(childId, childParentList.get(parentPosition).getParentId(), dataDictInfo.getTypeKey(), dataDictInfo.getTypeValue());
    }

    /**
     * 取消关联
     */
    private void cancelRelation() {
        // Without a childId, no request is sent and no progress indicator is shown.
        if (childId != null) {
            showProgress(getString(R.string.loading_text));
            centerLogic.cancelRelevanceChild(childParentList.get(parentPosition).getParentId(), childId);
        }
    }

    /**
     * This is the shared relationship value. It is filled from the picker result, replaced by a
     * custom entry in AddRelationDialog and overwritten by btn_invite_again. updateParentInfo,
     * setChildRelation and the invite Intents all read it.
     */
    private DataDictInfo dataDictInfo = new DataDictInfo();

    private void AddRelationDialog(final DataDictInfo mDataDictInfo) {
        AlertDialogUtils.showEidtRelationPrompt(MyParentCardActivity.this, "与孩子的关系", "请输入与孩子的关系",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new AlertView.OnLogicResultListener() {
                    @Override
                    public void onResult(DialogInterface dialog, String result, TextView view) {
                        // Empty input shows a toast and returns before the dialog is dismissed.
                        if (TextUtils.isEmpty(result)) {
                            showToast("请输入与孩子的关系");
                            return;
                        }
                        view.setText("");
                        dialog.dismiss();
                        // The new object keeps the picker's key but takes the typed text as its
                        // value. It becomes dataDictInfo before the save, so the request and
                        // setChildRelation both use the typed text.
                        DataDictInfo mInfo = new DataDictInfo();
                        mInfo.setTypeKey(mDataDictInfo.getTypeKey());
                        mInfo.setTypeValue(result);
                        dataDictInfo = mInfo;
                        updateParentInfo();
                    }
                });
    }

    /**
     * This is the last chosen invite channel, set in onClick before each invite launch.
     */
    private int shareType = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful invite result updates the phone, in both the list entry and the first
        // contact field.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            String phone = data.getStringExtra("phone");
            childParentList.get(parentPosition).setPhone(phone);
            tvContact1.setText(childParentList.get(parentPosition).getPhone());
        }
        // Any relationship-picker reply that carries data is handled, whatever its resultCode. An
        // exception thrown while reading it is printed instead of ending the activity.
        if (requestCode == Constants.ADDPARENTREQUESCODE && data != null) {
            try {
                DataDictInfo mDataDictInfo = (DataDictInfo) data.getSerializableExtra("info");
                dataDictInfo = mDataDictInfo;
                selectRelation(mDataDictInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送消息的时候判断
     */
    private void doSendMessageClick() {
        ChildParent mChildParent = childParentList.get(parentPosition);
        // MyDroid maps the parent's id to the chat user id used to open the private chat.
        String chatId = MyDroid.getsInstance().getRongToChatUserId(mChildParent.getParentId(), "0");
        String userName = mChildParent.getParentName();
        // When a child name is present, the chat title joins the child name and the relationship
        // with no separator. For example, "Kid" and "Dad" give "KidDad". Otherwise the parent's
        // own name is used.
        String userNameExtra = childName + mChildParent.getRelationship();
        if (!TextUtils.isEmpty(childName)) {
            userName = userNameExtra;
        }
        String imgUrl = mChildParent.getHeadUrl();
        // The chat opens with the parent's head image as its avatar.
        ActivityHelper.startRongChatPrivateActivity(chatId, userName, imgUrl);
    }

    private void setParentData() {
        // An empty list, or a position at or past the end, returns early and leaves the previous
        // values on screen.
        if (childParentList.size() == 0 || childParentList.size() <= parentPosition) return;
        tvRelationShip.setText(childParentList.get(parentPosition).getRelationship());
        tvParentName.setText(childParentList.get(parentPosition).getParentName());
        tvContact1.setText(childParentList.get(parentPosition).getPhone());
        tvRemark.setText((childParentList.get(parentPosition).getMemoName()));
        tvKaoqin.setText(childParentList.get(parentPosition).getTimecard());
        mKaoqinCardNOText = childParentList.get(parentPosition).getTimecard();
        // The second and third phone fields take the first two extra contacts. A missing entry or
        // a null list blanks them, and any entries past two are not shown.
        List<ChildParentContact> list = childParentList.get(parentPosition).getContact();
        if (list == null) {
            tvContact2.setText("");
            tvContact3.setText("");
        } else {
            if (list.size() > 0) {
                tvContact2.setText(list.get(0).getPhone());
            } else {
                tvContact2.setText("");
            }
            if (list.size() > 1) {
                tvContact3.setText(list.get(1).getPhone());
            } else {
                tvContact3.setText("");
            }
        }
        // Only activation "1" counts as activated. A null or any other value shows 邀请中, hides the
        // menu, the actions, the card, the remark and the extra contacts, and shows the re-invite
        // button instead.
        if (childParentList.get(parentPosition).getActivation() != null && childParentList.get(parentPosition).getActivation().equals("1")) {
            tvInviteStatus.setText("已开通");
            ivMenu.setVisibility(View.VISIBLE);
            llAction.setVisibility(View.VISIBLE);
            llAttend.setVisibility(View.VISIBLE);
            llRemark.setVisibility(View.VISIBLE);
            llContract2.setVisibility(View.VISIBLE);
            llContract3.setVisibility(View.VISIBLE);
            btnAgainInvite.setVisibility(View.GONE);
        } else {
            tvInviteStatus.setText("邀请中");
            ivMenu.setVisibility(View.GONE);
            llAction.setVisibility(View.GONE);
            llAttend.setVisibility(View.GONE);
            llRemark.setVisibility(View.GONE);
            llContract2.setVisibility(View.GONE);
            llContract3.setVisibility(View.GONE);
            btnAgainInvite.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 编辑考勤卡号：未绑定时直接编辑，绑定超过30天需联系老师，否则先确认再编辑
     */
    private void setKaoqinCardDialog() {
        // An empty card number opens the editor directly. A bind-day count above 30 only shows a
        // toast. Anything else, including exactly 30 or an empty count, asks for confirmation
        // first. For example, "31" shows the toast and "30" asks to confirm.
        String timecard = childParentList.get(parentPosition).getTimecard();
        String timecardBindDay = childParentList.get(parentPosition).getTimecardBindDay();
        if (TextUtils.isEmpty(timecard)) {
            showEditeAttendCard();
        } else if (!TextUtils.isEmpty(timecardBindDay) && 30 < Integer.parseInt(timecardBindDay)) {
            showToast("请联系班级老师");
        } else {
            showWaringForEditeAttendCard();
        }
    }

    /**
     * 警告框，用于编辑考勤卡号
     */
    private void showWaringForEditeAttendCard() {
        AlertDialogUtils.showWaringForEidtAttendCardNum(this, "请核对考勤卡号,确认是否更改",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new AlertView.OnLogicResultListener() {
            @Override
            public void onResult(DialogInterface dialog, String result, TextView view) {
                // Confirming opens the same editor that an unbound card gets.
                dialog.dismiss();
                showEditeAttendCard();
            }
        });
    }

    /**
     * 弹出框，用于编辑考勤卡号
     */
    private void showEditeAttendCard() {
        AlertDialogUtils.showEidtAttendCardNum(this, getString(R.string.activity_kaoqin_hint), getString(R.string.activity_kaoqin_hint),
                TextUtils.isEmpty(mKaoqinCardNOText)?"":mKaoqinCardNOText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new AlertView.OnLogicResultListener() {
                    @Override
                    public void onResult(DialogInterface dialog, String result, TextView view) {
                        dialog.dismiss();
                        // The typed number is kept before the request is sent, so refreshData can
                        // write it into the view and the list once the server accepts it.
                        mKaoqinCardNOText = result;
                        centerLogic.setUserAttendCardNO(childId, childParentList.get(parentPosition).getParentId(), result);
                    }
                });
    }

    /**
     * 设置备注
     */
    private void setRemarkDialog() {
        AlertDialogUtils.showEidtRelationPrompt(this, getString(R.string.activity_remark_hint), getString(R.string.activity_remark_hint),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new AlertView.OnLogicResultListener() {
                    @Override
                    public void onResult(DialogInterface dialog, String result, TextView view) {
                        dialog.dismiss();
                        mRemarkText = result;
                        // The remark is saved from the signed-in user's id about the shown parent.
                        // mRemarkText waits for the reply in refreshData.
                        centerLogic.setUserRemark(MyDroid.getsInstance().getUserInfo().getUserID(), "0", childParentList.get(parentPosition).getParentId(), "0", result);
                    }
                });
    }

    @Override
    public void onResponse(Message msg) {
        // The base class handles the message first. Each case hides the progress indicator.
        // Relation updates are checked here, while the other cases check the response inside their
        // own handlers.
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.editUserRelationInfo://更新家长关系信息
                hideProgress();
                if (checkResponse(msg))
                    setChildRelation();
                break;
            case R.id.cancelRelevanceChild:
                hideProgress();
                cancelRelationSuccess(msg);
                break;
            case R.id.my_child_user_remark://用户设置备注
                hideProgress();
                refreshData(msg);
                break;
            case R.id.my_child_user_attend_no://用户设置考勤卡号码
                hideProgress();
                refreshData(msg);
                break;
        }
    }

    private void setChildRelation() {
        try {
            // After the server accepts the change, the screen shows the saved value and the list
            // entry is updated, so the gallery card redraws. my_child_parent_refresh is then
            // posted on EventBus for any subscribers.
            tvRelationShip.setText(dataDictInfo.getTypeValue());
            childParentList.get(parentPosition).setRelationship(dataDictInfo.getTypeValue());
            if (myParentAdapter != null)
                myParentAdapter.notifyDataSetChanged();
            Message mEvent = new Message();
            mEvent.what = R.id.my_child_parent_refresh;
            EventBus.getDefault().post(mEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消关联
     */
    private void cancelRelationSuccess(Message msg) {
        // When checkResponse(msg, true) passes, the server's description is shown as a toast.
        // Otherwise an ErrorException payload is inspected.
        if (checkResponse(msg, true)) {
            showToast(((InfoResult) msg.obj).getDesc());
            // The screen stays in the app when the user has more than one child or the unlinked
            // parent is someone else. Unlinking oneself from one of several children goes to
            // MainManageActivity; unlinking another parent removes that parent from this screen.
            if (MyDroid.getsInstance().getUserInfo().getChildList().size() > 1 || !isCurrentUser()) {
                if (childParentList.get(parentPosition).getParentId().equals(MyDroid.getsInstance().getUserInfo().getUserID())) {
                    startActivity(new Intent(MyParentCardActivity.this, MainManageActivity.class));
                } else {
                    childParentList.remove(parentPosition);
                    // This keeps the index in range after the removal. With 3 parents and position
                    // 2 removed, the size becomes 2 and the position becomes min(2, 1) = 1.
                    // Removing the only parent gives min(0, 0) = 0, and setParentData then returns
                    // early on the empty list.
                    parentPosition = Math.min(parentPosition, Math.max(0, childParentList.size() - 1));
                    if (myParentAdapter != null)
                        myParentAdapter.notifyDataSetChanged();
                    setParentData();
                    Message mEvent = new Message();
                    mEvent.what = R.id.my_child_parent_refresh;
                    EventBus.getDefault().post(mEvent);
                }
            } else {
                // Cancelling your own link with one child or none: confirming the alert clears the
                // saved login, finishes every activity and opens the login screen.
                MaterialDialogUtil.showAlert(this, "该账号未关联孩子，请联系老师", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDroid.getsInstance().saveLoginUser(null);
                        MyDroid.getsInstance().uiStateHelper.finishAll();
                        IntentUtil.startSingleTaskActivity(getApplicationContext(), LoginNewActivity.class);
                    }
                });
            }
        } else if (msg.obj != null && msg.obj instanceof ErrorException) {
            ErrorException error = (ErrorException) msg.obj;
            // Error code "30007" gets its own explanatory dialog; any other error shows its
            // message as a toast.
            if (error != null && error.getErrorCode().equals("30007")) {
                cancelUnableMessageDialog();
            } else {
                showToast(error.getErrorMsg());
            }
        }
    }

    private void cancelUnableMessageDialog() {
        // This is a one-button dialog whose button only closes it.
        AlertDialogUtils.show(this, getString(R.string.activity_my_cancel_relation), getString(R.string.activity_my_cancel_relation_message),
                getString(R.string.activity_my_cancel_relation_message_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 刷新当前数据 “备注” “考勤卡号”
     */
    private void refreshData(Message msg) {
        // A failed response changes nothing on screen; the pending text fields keep what was
        // typed.
        if (!checkResponse(msg)) return;
        try {
            switch (msg.what) {
                case R.id.my_child_user_attend_no:
                    // A card number change is also posted on EventBus under
                    // my_child_user_attend_no, with the whole list as its payload. A remark change
                    // is not posted.
                    tvKaoqin.setText(mKaoqinCardNOText);
                    childParentList.get(parentPosition).setTimecard(mKaoqinCardNOText);
                    Message event = new Message();
                    event.what = R.id.my_child_user_attend_no;
                    event.obj = childParentList;
                    EventBus.getDefault().post(event);
                    showToast("设置考勤卡号成功");
                    break;
                case R.id.my_child_user_remark:
                    tvRemark.setText(mRemarkText);
                    childParentList.get(parentPosition).setMemoName(mRemarkText);
                    showToast("设置备注成功");
                    break;
            }
            hideSoftKeyBoard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a user is signed in and the shown parent's id equals that user's id.
     * A null user, a null list or a null entry gives false.
     */
    private boolean isCurrentUser() {
        return MyDroid.getsInstance().getUserInfo() == null || childParentList == null || childParentList.get(parentPosition) == null
                ? false : MyDroid.getsInstance().getUserInfo().getUserID().equals(childParentList.get(parentPosition).getParentId());
    }

}
