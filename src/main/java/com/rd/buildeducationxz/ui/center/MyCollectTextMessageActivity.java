/*
 * Shows one collected text message and forwards its text to a chat the user picks.
 * afterSetContentView reads the CollectionMessageInfo from the "textMessage" extra, fills the
 * avatar, name, content and time views, and makes the title bar's send button open
 * AddressBookActivity in forward mode. A TranspondEven received over EventBus supplies the target
 * chat. The activity then registers the current user with RongIM and asks MsgLogic for the
 * conversation status. The doGetChatSettingStatus reply fills the mute fields and triggers the
 * RongIM send, whose outcome is shown as a toast. Target and mute fields are shared state reset on
 * each event, so a send uses the target from the most recent event.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.GlideUtil;
import com.google.gson.Gson;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.MessageEven;
import com.rd.buildeducationxz.api.even.TranspondEven;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.CollectionMessageInfo;
import com.rd.buildeducationxz.model.ConversationStatusInfo;
import com.rd.buildeducationxz.model.RongEmApnsExInfo;
import com.rd.buildeducationxz.model.RongExtraInfo;
import com.rd.buildeducationxz.model.RongPushData;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.message.activity.AddressBookActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectTextMessageActivity extends BasicActivity {

    /**
     * Serializer used by pushData; buildExtraInfo creates its own local instance instead.
     */
    private Gson gson = new Gson();
    @ViewInject(R.id.avator_iv)
    private ImageView icon;
    @ViewInject(R.id.name_tv)
    private TextView nameTv;
    @ViewInject(R.id.content_tv)
    private TextView contentTv;
    @ViewInject(R.id.time_tv)
    private TextView timeTv;
    /**
     * The collected message from the intent; when the extra is absent the views stay empty and the
     * send button does nothing.
     */
    private CollectionMessageInfo info;
    private MsgLogic msgLogic;
    private String toChatId;
    private String toChatUserName;
    private Conversation.ConversationType mConversationType;
    /**
     * Notification flags copied from the status reply into the message extra: otherDisturb for
     * private chats, disturbStatus for every other type.
     */
    private String otherDisturb;
    private String disturbStatus;
    /**
     * When true, transpondMessage sends nothing.
     */
    private boolean isMuted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_text_message_detail_layout);
        // Registered in onCreate, so the TranspondEven handler is live before the user reaches the
        // address book.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, "详情", true);
        setRightEditText("发送");
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        info = (CollectionMessageInfo) getIntent().getSerializableExtra("textMessage");
        rightEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding needs non-empty text; otherwise tapping the button has no effect.
                if (info != null && !TextUtils.isEmpty(info.getContentText())) {
                    jumpAddressBookActivity();
                }
            }
        });
        initData();
    }

    private void initData() {
        if (info != null) {
            if (info.getUser() != null) {
                // A sex value of exactly "1" picks one placeholder avatar, and any other or
                // missing value picks the other. The name is set only when a user is attached.
                if (info.getUser().getUserSex() != null && info.getUser().getUserSex().equals("1")) {
                    GlideUtil.loadAvatarCircle(info.getUser().getHeadAddress(), icon, R.mipmap.mine_pic_mam);
                } else {
                    GlideUtil.loadAvatarCircle(info.getUser().getHeadAddress(), icon, R.mipmap.mine_pic_fat);
                }
                nameTv.setText(info.getUser().getUserName());
            }
            contentTv.setText(info.getContentText());
            // An empty time hides the time line rather than showing the bare "收藏于 " prefix.
            if (!TextUtils.isEmpty(info.getTime())) {
                timeTv.setText("收藏于 " + info.getTime());
            } else {
                timeTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 发送先查消息免打扰，
     */
    private void initChatSetInfo() {
        // onResponse handles the reply under doGetChatSettingStatus and only then sends.
        msgLogic.getConversationStatus(false);
    }

    /**
     * 设置当前用户信息，发送消息时附带用户信息
     */
    private void initMessageUser() {
        UserInfo info = MyDroid.getsInstance().getUserInfo();
        // Nothing is registered without a logged-in user or a conversation type from the event.
        if (info != null && mConversationType != null) {
            String userNickName = info.getUserName();
            if (TextUtils.isEmpty(info.getHeadAddress())) {
                // The RongIM user ID joins user ID, "rc" and role, e.g. ID "12" and role "2" give
                // "12rc2". An empty head address gives a null portrait.
                RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(info.getUserID() + "rc" + info.getuRole(), userNickName, null));
            } else {
                RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(info.getUserID() + "rc" + info.getuRole(), userNickName, Uri.parse(info.getHeadAddress())));
            }
            if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
                // The provider ignores the requested groupId and reads toChatId and toChatUserName
                // when called, so it reports the latest forward target for any group.
                RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                    @Override
                    public Group getGroupInfo(String groupId) {
                        return new Group(toChatId, toChatUserName, null);
                    }
                }, true);
            }
            // Makes RongIM attach the current user's info to outgoing messages.
            RongIM.getInstance().setMessageAttachedUserInfo(true);
        }
    }

    /**
     * 转发消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTranspondEven(TranspondEven event) {
        // Events without a target chat ID are ignored.
        if (event != null && !TextUtils.isEmpty(event.getToChatId())) {
            toChatId = event.getToChatId();
            toChatUserName = event.getToChatName();
            mConversationType = event.getmConversationType();
            // Mute fields are cleared before the status request so values from an earlier target
            // cannot carry over. If the reply has no entry for this chat, the send goes ahead with
            // null flags and not muted.
            otherDisturb = null;
            disturbStatus = null;
            isMuted = false;
            initMessageUser();
            initChatSetInfo();
        }
    }

    /**
     * 发消息
     **/
    private void transpondMessage() {
        // A muted target gets no message and no toast.
        if (info != null && !TextUtils.isEmpty(info.getContentText()) && !isMuted) {
            sendTextMessage(info.getContentText());
        }
    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage(String msg) {
        //构建消息体
        TextMessage textMessage = TextMessage.obtain(msg);
        if (textMessage != null) {
            textMessage.setExtra(buildExtraInfo());
            // Mention info pending in RongMentionManager is attached when present.
            MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
            if (mentionedInfo != null) {
                textMessage.setMentionedInfo(mentionedInfo);
            }
            // Relies on toChatId and mConversationType from onTranspondEven; the text is also
            // passed as the push content.
            sendMessage(Message.obtain(toChatId, mConversationType, textMessage), msg);
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage(Message message, final String tip) {
        // The event post and the "已发送" toast follow only a successful send.
        RongIM.getInstance().sendMessage(message, tip, pushData(), new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message sentMessage) {
            }

            @Override
            public void onSuccess(Message sentMessage) {
                EventBus.getDefault().post(new MessageEven(999));
                showToast("已发送");
            }

            @Override
            public void onError(Message sentMessage, RongIMClient.ErrorCode errorCode) {
                // A failure only shows a toast; nothing is retried.
                showToast("发送失败");
            }
        });
    }

    /**
     * 组装消息的拓展信息
     */
    private String buildExtraInfo() {
        // Private chats get chatType 0 and otherDisturb. Every other type gets chatType 1, the
        // group name and disturbStatus, and both get the conversation ID.
        String extractValueStr = "";
        Gson gson = new Gson();
        RongExtraInfo mExtraInfo = new RongExtraInfo();
        RongEmApnsExInfo apnsExInfo = new RongEmApnsExInfo();
        try {
            // Compares by name; a null type throws inside the try, and the catch serialises the
            // extra info as filled so far.
            if (mConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())) {
                apnsExInfo.setChatType(0);
                mExtraInfo.setEm_ignore_notification(otherDisturb);
            } else {
                apnsExInfo.setChatType(1);
                mExtraInfo.setGroupName(toChatUserName);
                mExtraInfo.setEm_ignore_notification(disturbStatus);
            }
            apnsExInfo.setConversationId(toChatId);
            mExtraInfo.setEm_apns_ext(apnsExInfo);
            extractValueStr = gson.toJson(mExtraInfo);
        } catch (Exception e) {
            e.printStackTrace();
            extractValueStr = gson.toJson(mExtraInfo);
        }
        return extractValueStr;
    }

    /**
     * 推送数据
     **/
    private String pushData() {
        // Needs a logged-in user and a non-null conversation type. The nick name is always
        // included, but group ID and name only for GROUP, whereas buildExtraInfo treats every
        // non-private type as a group.
        UserInfo info = MyDroid.getsInstance().getUserInfo();
        String userNickName = info.getUserName();
        RongPushData rongPushData = new RongPushData();
        rongPushData.setNickName(userNickName);
        if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
            rongPushData.setGroupID(toChatId);
            rongPushData.setGroupName(toChatUserName);
        }
        return gson.toJson(rongPushData);
    }

    /**
     * 跳转到通讯录界面
     */
    private void jumpAddressBookActivity() {
        Intent intent = new Intent(this, AddressBookActivity.class);
        // The "transpond" flag opens the address book in forward mode; this activity expects the
        // chosen chat to arrive as a TranspondEven, not as an activity result.
        intent.putExtra("transpond", true);
        startActivity(intent);
    }

    @Override
    public void onResponse(android.os.Message msg) {
        super.onResponse(msg);
        // A failed status request only shows the server description as a toast and sends
        // nothing. A successful one fills the mute fields and then sends the message.
        if (msg.what == R.id.doGetChatSettingStatus) {
            if (checkResponse(msg)) {
                responseChatSetData(msg);
                // A status reply that arrives before any forward target is set sends nothing.
                if (toChatId != null) {
                    transpondMessage();
                }
            } else if (msg.obj instanceof InfoResult) {
                InfoResult result = (InfoResult) msg.obj;
                ToastCommom.createToastConfig().ToastShow(this, result.getDesc());
            }
        }
    }

    /**
     * 获取消息免打扰状态
     */
    private void responseChatSetData(android.os.Message msg) {
        // Only reached after checkResponse passed, so msg.obj is taken to be an InfoResult whose
        // data is a list of ConversationStatusInfo.
        InfoResult result = (InfoResult) msg.obj;
        if (result.getData() != null) {
            List<ConversationStatusInfo> data = (List<ConversationStatusInfo>) result.getData();
            if (data != null && data.size() > 0) {
                // Uses the first entry whose conversation ID equals toChatId; isMuted is true only
                // when the silent status is exactly "1".
                for (ConversationStatusInfo info : data) {
                    if (toChatId != null && toChatId.equals(info.getConversationID())) {
                        otherDisturb = info.getOtherDisturbStatus();
                        disturbStatus = info.getDisturbStatus();
                        isMuted = ("1").equals(info.getChatGroupSilentStatus());
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
