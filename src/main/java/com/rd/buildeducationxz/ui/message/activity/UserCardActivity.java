/*
 * Shows a profile card for another user: a parent when the role is 0, with a child list, and a
 * staff member for any other role. The caller passes user ID, role, child ID and the chat-button
 * flag as intent extras. initView reads them, initData sets up the layout by role and asks
 * MsgLogic for the card, and onResponse sends the reply to setParentInfo or setTeacherInfo. The
 * card offers an avatar preview, a chat, a confirmed phone call and a remark editor; the editor's
 * result redraws the card from the cached reply. Every rendered profile is also written to the
 * address book cache.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.BaseRecyclerActivity;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ParentInfo;
import com.rd.buildeducationxz.model.TeacherInfo;
import com.rd.buildeducationxz.model.UserCardInfo;
import com.rd.buildeducationxz.ui.message.adapter.ChildAdapter;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.util.AddressBookCacheUtil;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;

public class UserCardActivity extends BaseRecyclerActivity {
    @BindView(R.id.iv_avator)
    ImageView iv_avator;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_name_detail)
    TextView tv_name_detail;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_school)
    TextView tv_school;
    @BindView(R.id.ll_position)
    LinearLayout ll_position;
    @BindView(R.id.ll_sign)
    LinearLayout ll_sign;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.tv_sex_child)
    TextView tv_sex_child;
    @BindView(R.id.btn_send_msg)
    Button btn_send_msg;
    @BindView(R.id.btn_call)
    Button btn_call;
    @BindView(R.id.rl_remark_set)
    RelativeLayout rl_remark_set;
    @BindView(R.id.remark_right_tv)
    TextView remarkName;
    @BindView(R.id.remark_left_tv)
    TextView remark_left_tv;
    /**
     * 0 selects the parent layout and the parent data throughout this class; any other value
     * selects the teacher side. It is read from the userRole extra and defaults to 0.
     */
    private int otherUserRole;
    private String targetUserId;
    private MsgLogic msgLogic;
    /**
     * The last successful card reply, kept so onActivityResult can redraw with a new remark
     * without fetching again; null until the first reply arrives.
     */
    private UserCardInfo userCardInfo;
    private boolean showChatBtn;
    private String avatarUrl;
    /**
     * The current remark name: filled from the card reply, then replaced by the remark extra that
     * RemarkSetActivity returns.
     */
    private String remark;
    private String userPhone;
    /**
     * Request code that onActivityResult matches to recognise the remark editor's result.
     */
    private final int REQ_REMARK = 100;
    private String childId;

    // 预览头像
    @OnClick(R.id.iv_avator)
    public void doPreviewImage() {
        PicturePreviewActivity.actionStart(UserCardActivity.this, avatarUrl);
    }

    //设置备注
    @OnClick(R.id.rl_remark_set)
    public void doSetRemarkClick() {
        Intent intent = new Intent(this, RemarkSetActivity.class);
        // The editor gets the target ID, the role as a string and the current remark, so it can
        // prefill the text.
        intent.putExtra("data_id", targetUserId);
        intent.putExtra("data_user_role", otherUserRole + "");
        intent.putExtra("data_text", remark);
        startActivityForResult(intent, REQ_REMARK);
    }

    //发送消息
    @OnClick(R.id.btn_send_msg)
    public void doSendMessageClick() {
        // Picks the chat title: the remark text if set, else the shown name, else an empty string.
        // For example, with no remark and a child-and-relation title on tv_name, that title is
        // used.
        String displayName = remarkName.getText().toString();
        String chatName = tv_name.getText().toString();
        if (TextUtils.isEmpty(displayName)) {
            if (!TextUtils.isEmpty(chatName)) {
                displayName = chatName;
            } else {
                displayName = "";
            }
        }
        // MyDroid derives the chat peer ID from the target ID and role; refreshBtn uses the same
        // mapping to detect the current user.
        ActivityHelper.startRongChatPrivateActivity(MyDroid.getsInstance().getRongToChatUserId(targetUserId, otherUserRole + ""), displayName, avatarUrl);

    }

    //拨打电话
    @OnClick(R.id.btn_call)
    public void doCallClick() {
        // Does nothing until a card reply has supplied a non-empty phone number.
        if (TextUtils.isEmpty(userPhone)) {
            return;
        }
        MaterialDialogUtil.getConfirmDialog(this, getResources().getString(R.string.msg_confirm_call_phone), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials only after the user confirms the dialog.
                MyUtil.callPhone(mActivity, userPhone);
            }
        });

    }

    @Override
    protected void initView() {
        super.initView();
        // Binding must come before refreshBtn and initData, which touch the bound buttons and
        // rows.
        ButterKnife.bind(this);
        setTitleBar(true, "", true);
        rightBtn.setText("");
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_btn_more, 0);

        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button opens card settings with this user's role, child ID and user ID.
                ActivityHelper.startUserCardSetActivity(otherUserRole, childId, targetUserId);
            }
        });
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        showChatBtn = getIntent().getBooleanExtra("showChatBtn", false);
        targetUserId = getIntent().getStringExtra("userId");
        otherUserRole = getIntent().getIntExtra("userRole", 0);
        childId = getIntent().getStringExtra("childId");

        // Runs after the extras are read, because it depends on showChatBtn and targetUserId.
        refreshBtn();
    }

    private void refreshBtn() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_call.getLayoutParams();
        btn_call.setVisibility(View.VISIBLE);
        if (showChatBtn) {
            btn_send_msg.setVisibility(View.VISIBLE);
            // With the chat button shown, the call button sits 20dp below it; without it, 60dp
            // from the content above. Each value is converted to pixels for the screen density.
            layoutParams.topMargin = APKUtil.dip2px(this, 20);
        } else {
            btn_send_msg.setVisibility(View.GONE);
            layoutParams.topMargin = APKUtil.dip2px(this, 60);
        }
        btn_call.setLayoutParams(layoutParams);

        // 如果是自己，就隐藏右上角更多、发消息按钮、拨打电话按钮和备注
        String[] toChatUser = MyDroid.getsInstance().getToChatAccount();
        // The mapped ID of the viewed user is compared with toChatUser[0]. A match means the card
        // is the user's own, so the more button, both action buttons and the remark row are
        // hidden.
        if (MyDroid.getsInstance().getRongToChatUserId(targetUserId, otherUserRole + "").equals(toChatUser[0])) {
            rightBtn.setVisibility(View.GONE);
            btn_send_msg.setVisibility(View.GONE);
            btn_call.setVisibility(View.GONE);
            rl_remark_set.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Parent cards show the child list with load-more and pull-to-refresh off, since the list
        // comes whole in the card reply. Teacher cards hide the list and show position and
        // signature instead.
        if (otherUserRole == 0) {
            ll_position.setVisibility(View.GONE);
            ll_sign.setVisibility(View.GONE);
            tv_sex_child.setVisibility(View.VISIBLE);
            setLayoutManagerScroll();
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLoadingMoreEnabled(false);
            recyclerView.setPullRefreshEnabled(false);
            titleTxt.setText(R.string.title_user_parent_card);
        } else {
            ll_position.setVisibility(View.VISIBLE);
            ll_sign.setVisibility(View.VISIBLE);
            tv_sex_child.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            titleTxt.setText(R.string.title_user_card);
        }
        showProgress(getString(R.string.loading_text));
        // The role is sent as its decimal string; onResponse clears the loading indicator.
        msgLogic.getUserCardInfo(String.valueOf(otherUserRole), targetUserId, false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_card;
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        return new ChildAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.getUserCardInfo) {
            hideProgress();
            responseData(msg);
        }
    }

    private void responseData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult r = (InfoResult) msg.obj;
            if (r.getData() != null) {
                // The role chosen at launch decides whether the parent or the teacher part of the
                // reply is read.
                userCardInfo = (UserCardInfo) r.getData();
                if (otherUserRole == 0) {
                    remark = userCardInfo.getParent().getRemarkName();
                    setParentInfo(userCardInfo.getParent(), remark);
                } else {
                    remark = userCardInfo.getTeacher().getRemarkName();
                    setTeacherInfo(userCardInfo.getTeacher(), remark);
                }

                // The remark row's label switches between its set and unset wording, depending on
                // whether a remark exists.
                if (!TextUtils.isEmpty(remark)) {
                    remark_left_tv.setText(R.string.tv_remark_set_label);
                } else {
                    remark_left_tv.setText(R.string.tv_remark_set);
                }
            }
        }
    }

    private void setParentInfo(ParentInfo parent, String remark) {
        if (parent != null) {
            // A sex value of "0" shows the male icon; any other value, including null, shows the
            // female one.
            if ("0".equals(parent.getUserSex())) {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ming_man, 0);
            } else {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ming_girl, 0);
            }
            // Without a remark, the title is the first child's name plus the relationship's
            // typeValue, e.g. "<child> <relation>", with the parent's own name below. If there is
            // no usable first child, only the parent's name is shown and the detail line is
            // hidden. With a remark, the remark is the title and the name goes below it.
            if (TextUtils.isEmpty(remark)) {
                String childDescribe = "";
                if (parent.getChildList() != null && parent.getChildList().size() > 0) {
                    ChildInfo childInfo = parent.getChildList().get(0);
                    if (childInfo != null && childInfo.getRelationship() != null) {
                        childDescribe = childInfo.getChildName() + " " + childInfo.getRelationship().getTypeValue();
                    }
                }
                if (!TextUtils.isEmpty(childDescribe)) {
                    tv_name_detail.setVisibility(View.VISIBLE);
                    tv_name.setText(childDescribe);
                    tv_name_detail.setText(StringUtils.toString(parent.getUserName()));
                } else {
                    tv_name_detail.setVisibility(View.GONE);
                    tv_name.setText(StringUtils.toString(parent.getUserName()));
                }
            } else {
                tv_name_detail.setVisibility(View.VISIBLE);
                tv_name.setText(remark);
                tv_name_detail.setText(StringUtils.toString(parent.getUserName()));
            }
            remarkName.setText(StringUtils.toString(remark));
            userPhone = parent.getUserPhone();
            tv_phone.setText(StringUtils.toString(userPhone));
            avatarUrl = parent.getHeadAddress();
            GlideUtil.loadAvatarRounded(StringUtils.toString(parent.getHeadAddress()), iv_avator);
            // The child list feeds the recycler; onItemClick later reads its items back as
            // ChildInfo.
            refreshView(parent.getChildList());
            // The profile is cached on every render, including the redraw after a remark change.
            AddressBookCacheUtil.cacheParentInfo(this, parent);
        }
    }

    private void setTeacherInfo(TeacherInfo teacher, String remark) {
        String name = StringUtils.toString(teacher.getUserName());
        // The title uses the remark argument when it is not empty.
        if (!TextUtils.isEmpty(remark)) {
            tv_name.setText(StringUtils.toString(remark));
        } else {
            tv_name.setText(name);
        }
        remarkName.setText(StringUtils.toString(remark));
        tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, "0".equals(teacher.getUserSex()) ? R.mipmap.ming_man : R.mipmap.ming_girl, 0);
        // The detail line joins the name and the English name with a single space.
        String displayString = name + " " + StringUtils.toString(teacher.getEnglishName());
        SpannableString spannableString = new SpannableString(displayString);
        tv_name_detail.setText(spannableString);
        userPhone = teacher.getUserPhone();
        tv_phone.setText(userPhone);
        // The school line is left unchanged when the reply has no school.
        if (teacher.getSchool() != null) {
            tv_school.setText(teacher.getSchool().getSchoolName());
        }
        avatarUrl = teacher.getHeadAddress();
        tv_position.setText(StringUtils.toString(teacher.getUserPosition()));
        tv_sign.setText(StringUtils.toString(teacher.getSignature()));
        GlideUtil.loadAvatarRounded(StringUtils.toString(teacher.getHeadAddress()), iv_avator);
        AddressBookCacheUtil.cacheTeacherInfo(this, teacher);
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // Opens the child card for the tapped row; the item is cast to ChildInfo, so the adapter
        // must hold only ChildInfo objects.
        ActivityHelper.startChildCardActivity(((ChildInfo) mDataAdapter.getItem(position)).getChildID());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and keep the old remark.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_REMARK) {
            if (data == null) {
                return;
            }
            // An empty returned remark clears the remark, so the label goes back to its unset
            // wording and the title falls back to the name.
            remark = data.getStringExtra("remark");
            if (!TextUtils.isEmpty(remark)) {
                remark_left_tv.setText(R.string.tv_remark_set_label);
            } else {
                remark_left_tv.setText(R.string.tv_remark_set);
            }
            // Re-renders from the cached userCardInfo with the new remark, once the card has
            // loaded at least once.
            if (userCardInfo == null) {
                return;
            }
            if (otherUserRole == 0) {
                setParentInfo(userCardInfo.getParent(), remark);
            } else {
                setTeacherInfo(userCardInfo.getTeacher(), remark);
            }


        }
    }
}
