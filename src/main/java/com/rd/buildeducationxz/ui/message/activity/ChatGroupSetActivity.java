/*
 * Shows the settings screen for one chat conversation: a five-column grid of members, three
 * toggles (pin to top, do not disturb, save to address book), and rows for renaming, searching
 * history, clearing history and leaving. initView reads chatType and groupId from the intent and
 * registers MsgLogic. initData then asks for the member list. Every server result comes back
 * through onResponse, keyed by message.what, and the member-list result chains a status request
 * whose answer fills the toggles. Each toggle flips at once, is remembered in pendingStatusView,
 * and is either pushed to RongIM or reverted when the doSetChatSettingStatus result arrives.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.ChatHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.CreateGroupEven;
import com.rd.buildeducationxz.api.even.MessageEven;
import com.rd.buildeducationxz.api.even.NotifyEven;
import com.rd.buildeducationxz.basic.BaseRecyclerActivity;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.ColleagueItemInfo;
import com.rd.buildeducationxz.model.ConversationStatusInfo;
import com.rd.buildeducationxz.model.ParentInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.message.adapter.GroupUserAdapter;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.Storage;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群设置基础功能
 */

public class ChatGroupSetActivity extends BaseRecyclerActivity<UserInfo> {

    @BindView(R.id.btn_exit)
    Button btn_exit;

    @BindView(R.id.chk_switch_disallow)
    TextView chk_switch_disallow;

    @BindView(R.id.chk_chat_top)
    TextView chk_chat_top;

    @BindView(R.id.chk_switch_save)
    TextView chk_switch_save;

    /**
     * Holds the last loaded members; doSearchChatHistory passes it on to the history screen.
     */
    private List<UserInfo> memberList = new ArrayList<UserInfo>();

    private MsgLogic msgLogic;

    /**
     * Set true in every onResume. showViewWithData copies the server flags into the toggles only
     * while this is true, then clears it, so later status refreshes (for example after pinning) do
     * not overwrite what the user just set.
     */
    private boolean isFirst;

    /**
     * Derived from chatType in initView: 1 gives PRIVATE, any other value gives GROUP. It is used
     * for every RongIM call here.
     */
    private Conversation.ConversationType mConversationType;
    protected int chatType; //会话类型
    /**
     * Read from the "userId" intent extra. It is the target id for every MsgLogic and RongIM call
     * and the key under which the disturb flag is stored.
     */
    protected String groupId;

    private boolean isOwner;

    /**
     * The toggle whose change is waiting for a doSetChatSettingStatus response. revertStatusView
     * reads it and clears it.
     */
    private TextView pendingStatusView;

    /**
     * ChatHelper is updated with the opposite of the current selection before the view flips, so
     * both end up holding the new state. For example, an unselected view calls setUserOrder(true)
     * and then becomes selected.
     */
    @OnClick(R.id.chk_chat_top)
    public void doSetChatTop(final TextView tv) {
        if (tv.isSelected()) {
            ChatHelper.getInstance().setUserOrder(groupId, false, chatType);
        } else {
            ChatHelper.getInstance().setUserOrder(groupId, true, chatType);
        }
        tv.setSelected(!tv.isSelected());

        showProgress(getResources().getString(R.string.loading_text));
        pendingStatusView = tv;
        // The value is read after the flip, so it sends the new state: a newly pinned chat sends
        // 1. The other two status slots get -1, with a trailing 0. The disallow and save handlers
        // use the same shape, with trailing 1 and 2.
        msgLogic.changeConversationStatus(1, groupId, "", chk_chat_top.isSelected() ? 1 : 0, -1, -1, 0);
    }

    @OnClick(R.id.chk_switch_disallow)
    public void doSetDisallowShow(final TextView tv) {

        // Same pattern as doSetChatTop. Adding or removing the ChatHelper not-disturb entry
        // mirrors the new selection before the request goes out.
        if (tv.isSelected()) {
            ChatHelper.getInstance().removeNotDisturbUser(groupId);
        } else {
            ChatHelper.getInstance().addNotDisturbUser(groupId);
        }
        tv.setSelected(!tv.isSelected());

        showProgress(getResources().getString(R.string.loading_text));
        pendingStatusView = tv;
        msgLogic.changeConversationStatus(1, groupId, "", -1, chk_switch_disallow.isSelected() ? 1 : 0, -1, 1);

    }

    @OnClick(R.id.chk_switch_save)
    public void doSaveToAddressBook(TextView tv) {
        // Only the view flips here; nothing else is changed locally. On failure, revertStatusView
        // therefore only restores the selection.
        tv.setSelected(!tv.isSelected());

        showProgress(getResources().getString(R.string.loading_text));
        pendingStatusView = tv;
        msgLogic.changeConversationStatus(1, groupId, "", -1, -1, tv.isSelected() ? 1 : 0, 2);

    }

    @OnClick(R.id.rl_change_group_name)
    public void doChangeGroupName() {
        ActivityHelper.startGrouNameSetActivity(groupId);
    }

    @OnClick(R.id.rl_search_chat_history)
    public void doSearchChatHistory() {
        ActivityHelper.startRongChatHistoryActivity("", "", groupId, chatType, memberList);
    }

    @OnClick(R.id.rl_clear_history)
    public void doClearHistory() {

        // Messages are cleared only after the user confirms. A successful clear posts MessageEven
        // 999 and 888; an error only shows a retry toast.
        MaterialDialogUtil.getConfirmDialog(this, this.getResources().getString(R.string.confirm_clear_chat), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.getInstance().clearMessages(mConversationType, groupId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        showToast(getResources().getString(R.string.tip_chat_cleared));
                        EventBus.getDefault().post(new MessageEven(999));
                        EventBus.getDefault().post(new MessageEven(888));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        showToast(getResources().getString(R.string.tip_chat_cleared_try_again));
                    }
                });
            }
        });

    }

    @OnClick(R.id.btn_exit)
    public void doExitClick() {
        // Leaving also needs confirmation. The server result arrives as R.id.exitChatGroup in
        // onResponse.
        MaterialDialogUtil.getConfirmDialog(this, this.getResources().getString(R.string.msg_exit_group_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExitGroup();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_group_set;
    }


    @Override
    protected void initView() {
        super.initView();

        setTitleBar(true, R.string.title_group_user, false);
        // The right title button opens the mute screen for this group. validateGroup hides it
        // again during initData.
        rightBtn.setText(R.string.fragment_my_setting);
        setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ActivityHelper.startGroupMuteChatActivity(groupId);
            }
        });
        // The @BindView fields stay null until this call, so nothing above it may touch them.
        ButterKnife.bind(this);

        // A missing extra defaults to 1, so the screen falls back to PRIVATE.
        chatType = getIntent().getIntExtra("chatType", 1); //1 私聊，其余按群聊处理
        if (chatType == 1) {
            mConversationType = Conversation.ConversationType.PRIVATE;
        } else {
            mConversationType = Conversation.ConversationType.GROUP;
        }
        groupId = this.getIntent().getStringExtra("userId");

        // The whole member list arrives in one request, so pull-to-refresh and paging are off.
        // Nested scrolling is off so the grid scrolls with the page.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0,
                getResources().getDrawable(R.drawable.divider_grid_white)));

        // MsgLogic must be registered here because initData and every click handler call it.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
    }


    /**
     * 按非群主身份设置界面显示
     */
    private void validateGroup() {
        // Always applies the non-owner layout: the exit button text and a hidden right button.
        setViewByEmGroup();
    }


    private void setViewByEmGroup() {
        isOwner = false;

        btn_exit.setText(R.string.btn_exit);
        rightBtn.setVisibility(View.GONE);
    }


    @Override
    protected void setLayoutManager() {

        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
    }


    @Override
    protected AppCommonAdapter getRecyclerAdapter() {

        return new GroupUserAdapter(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        Integer.parseInt(getItem(position).getuRole());
    }

    /**
     * Delivered on the main thread. Events without a message are ignored, and only what == 1000
     * forwards the chosen parents and colleagues.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(CreateGroupEven even) {
        if (even.getMessage() == null) {
            return;
        }
        if (even.getMessage().what == 1000) {
            doInviteUsersToGroup(even.getParentInfos(), even.getColleagueItemInfos());
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }


    @Override
    protected void initData() {
        // The non-owner layout is set before the first request. Page 1 is requested with refresh
        // on.
        showProgress(getString(R.string.loading_text));
        validateGroup();
        this.requestData(1, true);

    }


    @Override
    protected void requestData(int page, boolean isRefresh) {
        super.requestData(page, isRefresh);
        loadGroupUserInfo(isRefresh);
    }

    private void loadGroupUserInfo(boolean isRefresh) {
        msgLogic.getChatGroupUserList(groupId, isRefresh);
    }


    public void doExitGroup() {
        showProgress(getString(R.string.loading_text));
        msgLogic.exitChatGroup(groupId);
    }

    public void doDestroyGroup() {
    }


    private void doInviteUsersToGroup(final List<ParentInfo> parentInfos, final List<ColleagueItemInfo> colleagueItemInfos) {
    }

    private void initChatSetInfo() {
        showProgress(getString(R.string.loading_text));
        msgLogic.getConversationStatus(true);
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        switch (message.what) {
            // The status request is chained after the member list, so the toggles are filled only
            // after members load. This happens even when the member response fails its check.
            case R.id.doGetGroupMemberList:
                hideProgress();
                refreshComplete();
                responseData(message);
                initChatSetInfo();

                break;
            // Closes both chat screens, removes the conversation locally and posts MessageEven 999
            // before the shared post-action handling.
            case R.id.dussolveChatGroup:
                AppDroid.getInstance().uiStateHelper.finishActivity(RongChatActivity.class);
                AppDroid.getInstance().uiStateHelper.finishActivity(RongChatNewActivity.class);
                RongIM.getInstance().removeConversation(mConversationType, groupId);

                EventBus.getDefault().post(new MessageEven(999));
                responsePostAction(message, true);
                break;
            // Same as the dissolve case, but it also clears the local messages of the conversation
            // it has left.
            case R.id.exitChatGroup:
                AppDroid.getInstance().uiStateHelper.finishActivity(RongChatActivity.class);
                AppDroid.getInstance().uiStateHelper.finishActivity(RongChatNewActivity.class);
                RongIM.getInstance().removeConversation(mConversationType, groupId, null);
                EventBus.getDefault().post(new MessageEven(999));
                RongIM.getInstance().clearMessages(mConversationType, groupId, null);
                responsePostAction(message, true);
                break;
            case R.id.doGetChatSettingStatus:
                hideProgress();
                responseDataWithStatus(message);
                break;
            case R.id.doAddUserToChatGroup:
                responsePostAction(message, true);
                break;
            // On success, both the pin and notification states are pushed to RongIM from the
            // current toggles, whichever one changed, and updateConversationToTop hides the
            // progress. On failure, the pending toggle is undone.
            case R.id.doSetChatSettingStatus:
                if (checkResponse(message)) {
                    updateConversationToTop(chk_chat_top.isSelected());
                    upDateConversationNotificationStatus(chk_switch_disallow.isSelected());
                } else {
                    hideProgress();
                    revertStatusView();
                }

                break;

            default:
                break;
        }
    }

    /**
     * The field is cleared first, so a second call does nothing. ChatHelper is re-synced to the
     * restored state: if pinning failed, the view returns to unselected and setUserOrder(false)
     * runs. The save toggle only gets its view restored.
     */
    private void revertStatusView() {
        TextView tv = pendingStatusView;
        pendingStatusView = null;
        if (tv == null) {
            return;
        }
        tv.setSelected(!tv.isSelected());
        if (tv == chk_chat_top) {
            ChatHelper.getInstance().setUserOrder(groupId, tv.isSelected(), chatType);
        } else if (tv == chk_switch_disallow) {
            if (tv.isSelected()) {
                ChatHelper.getInstance().addNotDisturbUser(groupId);
            } else {
                ChatHelper.getInstance().removeNotDisturbUser(groupId);
            }
        }
    }

    /**
     * Nothing changes unless the check passes and the data is non-null.
     */
    private void responseDataWithStatus(Message message) {
        if (checkResponse(message)) {
            InfoResult reust = (InfoResult) message.obj;
            if (reust.getData() != null) {
                showViewWithData((List<ConversationStatusInfo>) reust.getData());
            }
        }
    }

    /**
     * Picks the entry whose conversation id equals groupId, ignoring case. A flag of "1" selects a
     * toggle and any other value clears it. Any exception, such as a null conversation id, is
     * caught and printed, leaving the view as it was.
     */
    private void showViewWithData(List<ConversationStatusInfo> infos) {
        try {
            if (infos == null || infos.size() <= 0) {
                return;
            }
            ConversationStatusInfo conversationStatusInfo = null;

            for (ConversationStatusInfo conversationName : infos) {
                if (groupId.toLowerCase().equals(conversationName.getConversationID().toLowerCase())) {
                    conversationStatusInfo = conversationName;
                    break;
                }
            }

            if (conversationStatusInfo != null) {
                if (isFirst) {
                    chk_chat_top.setSelected("1".equals(conversationStatusInfo.getTopStatus()) ? true : false);
                    chk_switch_disallow.setSelected("1".equals(conversationStatusInfo.getDisturbStatus()) ? true : false);
                    chk_switch_save.setSelected("1".equals(conversationStatusInfo.getSaveToAddressStatus()) ? true : false);
                    isFirst = false;
                }

                conversationStatusInfo.getOtherDisturbStatus();

                // When an owner id is present and MyDroid holds at least one chat account, the
                // non-owner layout is applied again.
                if (!TextUtils.isEmpty(conversationStatusInfo.getChatGroupOwnerID())) {
                    String[] toChatAccount = MyDroid.getsInstance().getToChatAccount();
                    if (toChatAccount != null && toChatAccount.length > 0) {
                        isOwner = false;

                        btn_exit.setText(R.string.btn_exit);

                        rightBtn.setVisibility(View.GONE);
                    }
                }

                // An empty disturb status is stored as "0", so the saved value for groupId is
                // never empty.
                String noDisturbStatus = TextUtils.isEmpty(conversationStatusInfo.getDisturbStatus()) ? "0" : conversationStatusInfo.getDisturbStatus();
                Storage.saveString(groupId, noDisturbStatus);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Success hides the progress, fetches the statuses again (isFirst is already false, so the
     * toggles stay as they are) and posts NotifyEven(false) and MessageEven 999. Failure only
     * hides the progress and shows a toast.
     */
    private void updateConversationToTop(final boolean asTop) {
        RongIMClient.getInstance().setConversationToTop(mConversationType, groupId, asTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                hideProgress();
                showToast("设置成功!");
                msgLogic.getConversationStatus(true);
                EventBus.getDefault().post(new NotifyEven(false));
                EventBus.getDefault().post(new MessageEven(999));


            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                hideProgress();
                showToast("设置失败!");
            }
        });


    }

    /**
     * Only a failure is reported to the user.
     */
    private void upDateConversationNotificationStatus(final boolean isNotDisturb) {
        // true maps to DO_NOT_DISTURB and false maps to NOTIFY.
        Conversation.ConversationNotificationStatus notificationStatus = isNotDisturb ?
                Conversation.ConversationNotificationStatus.DO_NOT_DISTURB :
                Conversation.ConversationNotificationStatus.NOTIFY;
        RongIM.getInstance().setConversationNotificationStatus(mConversationType, groupId,
                notificationStatus,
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

    /**
     * The list is cleared and refilled in place, so memberList stays the same object. A failed
     * check or null data leaves the old members shown.
     */
    private void responseData(Message message) {

        if (checkResponse(message)) {
            InfoResult result = (InfoResult) message.obj;
            if (result.getData() != null) {
                memberList.clear();
                memberList.addAll((Collection<UserInfo>) result.getData());
                this.refreshView(memberList);
            }
        }

    }


    @Override
    protected void setItemDivider(int position) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the next status response fill the toggles again with the server values.
        isFirst = true;
    }
}
