/*
 * Shows the settings for one Rong conversation: the other person's profile card and remark,
 * pin-to-top and do-not-disturb toggles, history search and history clearing. initView splits the
 * intent's userId into targetUserId and userRole through getRongUserIdAndRole. Each onResume
 * fetches the user card; its response fills the card and then requests the server status list,
 * which sets the toggles once per resume. A toggle click flips the view and the local ChatHelper
 * state at once, records which toggle is pending and sends changeConversationStatus. onResponse
 * then either pushes both toggle states to Rong or rolls back the pending one.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.util.IntentUtil;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.ChatHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.MessageEven;
import com.rd.buildeducationxz.api.even.NotifyEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.ConversationStatusInfo;
import com.rd.buildeducationxz.model.ParentInfo;
import com.rd.buildeducationxz.model.TeacherInfo;
import com.rd.buildeducationxz.model.UserCardInfo;
import com.rd.buildeducationxz.util.AddressBookCacheUtil;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.Storage;
import com.rd.buildeducationxz.util.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Title：ChatSetActivity<br>
 * Desc：聊天设置页面 <br>
 */
public class ChatSetActivity extends AppBasicActivity {

    @OnClick({R.id.iv_right})
    public void doSeeUserCard() {
        if (TextUtils.isEmpty(targetUserId))
            return;

    }

    @BindView(R.id.iv_avator)
    ImageView iv_avator;//头像
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_name_detail)
    TextView tv_name_detail;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_school)
    TextView tv_school;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.chk_chat_top)
    TextView chk_chat_top;//聊天置顶
    @BindView(R.id.chk_switch_disallow)
    TextView chk_switch_disallow;//消息免打扰
    @BindView(R.id.remark_left_tv)
    TextView remark_left_tv;
    @BindView(R.id.remark_right_tv_new)
    TextView remarkName;
    @BindView(R.id.rl_remark_set)
    View rl_remark_set;

    /**
     * Request code for RemarkSetActivity; a changed remark shows up because onResume runs again on
     * return and reloads the user card.
     */
    private final int REQ_REMARK = 100;

    protected String toChatUserId;//聊天对象userId(群的时候是groupId)
    /**
     * Defaults to 1 when the extra is missing, and also picks the Rong conversation type, PRIVATE
     * or GROUP.
     */
    protected int chatType;//1单聊，其他为群聊

    private MsgLogic msgLogic;
    /**
     * targetUserId and userRole both come from splitting toChatUserId in initView and are sent
     * with every user card request.
     */
    private String targetUserId;//对方的userId
    private String userRole;//用户角色
    private String avatarUrl; //头像
    private String remark;
    /**
     * Set true on each onResume and cleared by the first status response that matches this
     * conversation, so later reloads, such as the one after a successful pin, do not overwrite
     * toggles the user just changed.
     */
    private boolean isFirst;
    /**
     * Tells onResponse which toggle to roll back if the server rejects the change; only the most
     * recent click is remembered.
     */
    private int pendingStatusChange;//0 = top, 1 = disturb
    private Conversation.ConversationType mConversationType;//会话类型


    @OnClick(R.id.rl_remark_set)
    public void doSetRemarkClick() {
        // Hands the target id, role and current remark to RemarkSetActivity under request code
        // REQ_REMARK.
        Bundle bundle = new Bundle();
        bundle.putString("data_id", targetUserId);
        bundle.putString("data_user_role", userRole + "");
        bundle.putString("data_text", remark);
        IntentUtil.startActivityForResult(this, RemarkSetActivity.class, REQ_REMARK, bundle);
    }

    @OnClick(R.id.chk_chat_top)
    public void doSetChatTop(final TextView chk_chat_top) {
        // Selected means pinned, so a click on a selected view unpins. ChatHelper gets the new
        // state before the view flips, then the server is told 1 for pinned and 0 otherwise; if
        // the id cannot be split, only the local state changes.
        if (chk_chat_top.isSelected()) { //开启
            ChatHelper.getInstance().setUserOrder(toChatUserId, false, chatType);
        } else { //关闭
            ChatHelper.getInstance().setUserOrder(toChatUserId, true, chatType);
        }
        chk_chat_top.setSelected(!chk_chat_top.isSelected());
        pendingStatusChange = 0;
        String[] strings = MyDroid.getsInstance().getRongUserIdAndRole(toChatUserId);
        if (strings != null && strings.length > 0) {
            showProgress(getResources().getString(R.string.loading_text));
            // The pin call fills the fourth argument and puts -1 in the fifth, the disturb call
            // does the reverse, and the last argument equals pendingStatusChange.
            msgLogic.changeConversationStatus(0, strings[0], strings[1],
                    chk_chat_top.isSelected() ? 1 : 0, -1, -1, 0);
        }


    }

    @OnClick(R.id.chk_switch_disallow)
    public void doSetDisallowShow(final TextView chk_switch_disallow) {
        // Same optimistic pattern as the pin toggle, using ChatHelper's not-disturb set: a
        // selected view means muted, so the click removes the id, otherwise it adds it.
        if (chk_switch_disallow.isSelected()) { //开启
            ChatHelper.getInstance().removeNotDisturbUser(toChatUserId);
        } else { //关闭
            ChatHelper.getInstance().addNotDisturbUser(toChatUserId);

        }
        chk_switch_disallow.setSelected(!chk_switch_disallow.isSelected());
        pendingStatusChange = 1;
        showProgress(getResources().getString(R.string.loading_text));
        //显示到各个地方
        String[] strings = MyDroid.getsInstance().getRongUserIdAndRole(toChatUserId);
        if (strings != null && strings.length > 0) {
            msgLogic.changeConversationStatus(0, strings[0], strings[1],
                    -1, chk_switch_disallow.isSelected() ? 1 : 0, -1, 1);
        }


    }

    /**
     * Opens the history search with the displayed name, the avatar from the last loaded card, the
     * conversation id and type, and no member list.
     */
    @OnClick(R.id.rl_search_history)
    public void doSearchChatHistory() {
        //查找聊天记录
        ActivityHelper.startRongChatHistoryActivity(tv_name.getText().toString(),
                avatarUrl, toChatUserId, chatType,
                null);
    }

    @OnClick(R.id.rl_clear_chat)
    public void doClearHistory() {//清除聊天记录
        // Messages are cleared only after the user confirms; on success MessageEven codes 999 and
        // 888 are posted so other screens refresh, and on failure only a retry toast is shown.
        MaterialDialogUtil.getConfirmDialog(ChatSetActivity.this, getResources()
                        .getString(R.string.confirm_clear_chat),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RongIM.getInstance().clearMessages(mConversationType, toChatUserId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                showToast(getResources()
                                        .getString(R.string.tip_chat_cleared));
                                //通知其他地方刷新数据显示
                                EventBus.getDefault().post(new MessageEven(999));
                                EventBus.getDefault().post(new MessageEven(888));
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {
                                showToast(getResources()
                                        .getString(R.string.tip_chat_cleared_try_again));
                            }
                        });
                    }
                });

    }

    @Override
    protected void initView() {
        // Views must be bound before any of them is used below.
        ButterKnife.bind(this);
        chatType = getIntent().getIntExtra("chatType", 1);
        if (chatType == 1) {
            mConversationType = Conversation.ConversationType.PRIVATE;
        } else {
            mConversationType = Conversation.ConversationType.GROUP;
        }
        toChatUserId = getIntent().getStringExtra("userId");
        //处理字符串
        String[] strings = MyDroid.getsInstance().getRongUserIdAndRole(toChatUserId);
        // The split must yield at least two parts, since both entries are read here without
        // checks.
        targetUserId = strings[0];
        userRole = strings[1];
        iv_right.setVisibility(View.VISIBLE);
        // Only the do-not-disturb toggle starts from local ChatHelper state; the pin toggle waits
        // for the server status.
        boolean isNotDisturb = ChatHelper.getInstance().existsNotDisturb(toChatUserId);
        chk_switch_disallow.setSelected(isNotDisturb);
        setTitleBar(true, R.string.title_chat_set, false);
        // msgLogic is created here, so initView has to run before onResume, which uses it for the
        // first request.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on each resume so the next matching status response restores the toggles from the
        // server; the chain is user card first, then status.
        isFirst = true;
        showProgress(getResources().getString(R.string.loading_text));
        msgLogic.getUserCardInfo(String.valueOf(userRole), targetUserId, false);
    }

    /**
     * 请求接口数据
     */
    private void requestChatSetData() {
        //同步服务端数据
        loadConverstationStatus();
    }


    /**
     * 获取状态数据
     */
    private void loadConverstationStatus() {
        msgLogic.getConversationStatus(false);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // A successful change applies both toggles' current states to Rong, not only the
            // changed one. On failure the pending toggle is flipped back and ChatHelper is set to
            // match, undoing what the click did.
            case R.id.doSetChatSettingStatus://设置聊天状态
                if (checkResponse(msg)) {
                    //设置置顶和消息免打扰
                    updateConversationToTop(chk_chat_top.isSelected());
                    upDateConversationNotificationStatus(chk_switch_disallow.isSelected());
                } else {
                    hideProgress();
                    if (pendingStatusChange == 0) {
                        chk_chat_top.setSelected(!chk_chat_top.isSelected());
                        ChatHelper.getInstance().setUserOrder(toChatUserId, chk_chat_top.isSelected(), chatType);
                    } else {
                        chk_switch_disallow.setSelected(!chk_switch_disallow.isSelected());
                        if (chk_switch_disallow.isSelected()) {
                            ChatHelper.getInstance().addNotDisturbUser(toChatUserId);
                        } else {
                            ChatHelper.getInstance().removeNotDisturbUser(toChatUserId);
                        }
                    }
                }
                break;
            case R.id.doGetChatSettingStatus:
                hideProgress();
                //获取状态数据
                responseDataChatSet(msg);
                break;
            // The status request is issued once the user card response arrives, whether or not it
            // succeeded, so each resume ends with a status reload.
            case R.id.getUserCardInfo:
                hideProgress();
                loadConverstationStatus();
                responseData(msg);
                break;
        }
    }

    private void responseData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult<UserCardInfo> result = (InfoResult<UserCardInfo>) msg.obj;

            if (result.getData() != null) {
                UserCardInfo data = result.getData();
                // Role "0" is read as parent, any other role as teacher. The remark label is
                // chosen after either setter because both assign remark.
                if ("0".equals(userRole)) {
                    setParentInfo(data.getParent());
                } else {
                    setTeacherInfo(data.getTeacher());
                }
                //备注信息
                if (!TextUtils.isEmpty(remark)) {
                    remark_left_tv.setText(R.string.tv_remark_set_label);
                } else {
                    remark_left_tv.setText(R.string.tv_remark_set);
                }
            }
        }
    }

    /**
     * 家长资料
     */
    private void setParentInfo(ParentInfo parentInfo) {
        //userSex   性别0：男，其他：女
        if (parentInfo != null) {
            if ("0".equals(parentInfo.getUserSex())) {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ming_man, 0);
            } else {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ming_girl, 0);
            }
            remark = StringUtils.toString(parentInfo.getRemarkName());

            remarkName.setText(StringUtils.toString(remark));
            // With a remark, the remark becomes the main name and the real name moves to the
            // detail line; without one, the detail line is hidden and cleared.
            if (TextUtils.isEmpty(remark)) {
                tv_name_detail.setVisibility(View.GONE);
                tv_name_detail.setText("");
                tv_name.setText(StringUtils.toString(parentInfo.getUserName()));
            } else {
                tv_name_detail.setVisibility(View.VISIBLE);
                tv_name.setText(StringUtils.toString(parentInfo.getRemarkName()));
                tv_name_detail.setText(StringUtils.toString(parentInfo.getUserName()));
            }

            String phone = StringUtils.toString(parentInfo.getUserPhone());
            tv_phone.setText(phone);
            avatarUrl = StringUtils.toString(parentInfo.getHeadAddress());
            GlideUtil.loadAvatarRounded(avatarUrl, iv_avator);
            // The loaded parent card is also written to the address book cache.
            AddressBookCacheUtil.cacheParentInfo(this, parentInfo);

        }
    }

    /**
     * 老师资料
     */
    private void setTeacherInfo(TeacherInfo teacherInfo) {
        String userName = teacherInfo.getUserName();

        remark = teacherInfo.getRemarkName();
        remarkName.setText(StringUtils.toString(remark));
        // A set remark replaces the user name as the main name. The detail line always shows the
        // user name and English name joined by a space, so "A" and "B" give "A B".
        if (!TextUtils.isEmpty(remark)) {
            tv_name.setText(remark);
        } else {
            tv_name.setText(userName);
        }
        tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, "0".equals(teacherInfo.getUserSex()) ? R.mipmap.ming_man :
                R.mipmap.ming_girl, 0);

        String userNameAndEnglish = StringUtils.toString(userName) + " "
                + StringUtils.toString(teacherInfo.getEnglishName());
        SpannableString spannableString = new SpannableString(userNameAndEnglish);
        tv_name_detail.setText(spannableString);

        String phone = StringUtils.toString(teacherInfo.getUserPhone());
        tv_phone.setText(phone);

        // The school line keeps its previous text when the teacher has no school.
        if (teacherInfo.getSchool() != null) {
            tv_school.setText(StringUtils.toString(teacherInfo.getSchool().getSchoolName()));
        }

        GlideUtil.loadAvatarRounded(StringUtils.toString(teacherInfo.getHeadAddress()), iv_avator);
        AddressBookCacheUtil.cacheTeacherInfo(this, teacherInfo);

    }

    /**
     * 获取聊天状态数据
     */
    private void responseDataChatSet(Message msg) {
        if (checkResponse(msg)) {
            InfoResult<List<ConversationStatusInfo>> result = (InfoResult<List<ConversationStatusInfo>>) msg.obj;
            if (result.getData() != null) {
                List<ConversationStatusInfo> list = result.getData();
                showViewData(list);
            }
        }
    }

    private void showViewData(List<ConversationStatusInfo> conversationStatus) {

        // 聊天置顶
        if (conversationStatus != null && conversationStatus.size() > 0) {
            //过滤有效数据
            ConversationStatusInfo conversationStatusInfo = null;
            // The conversation is found by case-insensitive id match and the first match wins;
            // with no match, the toggles and storage stay untouched.
            for (ConversationStatusInfo info : conversationStatus) {
                if (toChatUserId.toLowerCase().equals(info.getConversationID().toLowerCase())) {
                    conversationStatusInfo = info;
                    break;
                }
            }
            // The storage key is the id cut at the first "rc": "42rc7" gives "42", and an id
            // without "rc" is used whole.
            String targetUserIdStr = toChatUserId;
            if (!TextUtils.isEmpty(toChatUserId) && toChatUserId.contains("rc")) {
                int index = toChatUserId.indexOf("rc");
                targetUserIdStr = toChatUserId.substring(0, index);
            }
            if (conversationStatusInfo != null) {
                // Toggles follow the server only on the first matching status after a resume; "1"
                // means on and any other value off.
                if (isFirst) {
                    chk_chat_top.setSelected("1".equals(conversationStatusInfo.getTopStatus()));
                    chk_switch_disallow.setSelected("1".equals(conversationStatusInfo.getDisturbStatus()));
                    isFirst = false;
                }
                boolean isOtherSelect = "1".equals(conversationStatusInfo.getOtherDisturbStatus());
                boolean isTop = "1".equals(conversationStatusInfo.getTopStatus());
                //保存到本地
                Storage.saveString(targetUserIdStr, (TextUtils.isEmpty(conversationStatusInfo.getDisturbStatus()) ?
                        "0" : conversationStatusInfo.getDisturbStatus()));
            }
        }
    }

    /**
     * 聊天置顶
     */
    private void updateConversationToTop(final boolean isTop) {//设置会话在列表中是否置顶
        // Success ends the progress shown by the click and re-requests the user card, which also
        // reloads the status list; isFirst is false by then unless no matching status has arrived
        // since the resume. It then posts NotifyEven(false) and MessageEven(999). An error only
        // shows a toast and leaves the toggle as set.
        RongIMClient.getInstance().setConversationToTop(mConversationType, toChatUserId, isTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                hideProgress();
                showToast("设置成功!");//通知刷新
                //重新获取数据
                msgLogic.getUserCardInfo(String.valueOf(userRole), targetUserId, false);
                EventBus.getDefault().post(new NotifyEven(false));
                EventBus.getDefault().post(new MessageEven(999));
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                hideProgress();
                showToast("设置失败!");
            }
        });
    }

    /**
     * 免打扰
     */
    private void upDateConversationNotificationStatus(final boolean isDisallow) {

        Conversation.ConversationNotificationStatus conversationNotificationStatus;
        // A selected toggle maps to DO_NOT_DISTURB and anything else to NOTIFY. Success does
        // nothing here because the pin callback, started from the same response, hides the
        // progress and refreshes.
        if (isDisallow) {
            conversationNotificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        } else {
            conversationNotificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        }
        RongIM.getInstance().setConversationNotificationStatus(mConversationType, toChatUserId, conversationNotificationStatus,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                showToast("设置失败!");
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_set;
    }

}
