package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.RxUtils;
import com.android.baseline.widget.chat.emoji.EmojiconTextView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.util.DateUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.model.ChatConversation;
import com.rd.buildeducationxz.model.RongExtraInfo;
import com.rd.buildeducationxz.ui.view.EasySwipeMenuLayout;
import com.rd.buildeducationxz.util.MaterialDialogUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.message.VideoMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Date;

/**
 * Binds one ChatConversation row of the chat list: send time, unread badge, latest-message
 * preview, avatar and title, swipe-to-delete, and a tap that opens a group or private chat.
 */
public class NewMessageAdapter extends AppCommonAdapter<ChatConversation> {
    public NewMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_message_item;
    }

    /**
     * Rows are recycled, so each branch below sets the varying views both ways (badge shown or
     * hidden, preview set or cleared) to avoid showing the previous conversation's values.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ChatConversation convert = getItem(position);
        RoundedImageView avatar = holder.getView(R.id.iv_avator);
        TextView title = holder.getView(R.id.name);
        TextView time = holder.getView(R.id.time);
        TextView unreadLabel = holder.getView(R.id.unread_msg_number);
        EmojiconTextView message = holder.getView(R.id.message);
        message.setEmojiconSize(40);
        //item滑动
        EasySwipeMenuLayout easy_swipe = holder.getView(R.id.easy_swipe);
        // Only a left swipe reveals the delete menu; a right swipe does nothing.
        easy_swipe.setCanLeftSwipe(true);
        easy_swipe.setCanRightSwipe(false);
        View view = holder.getView(R.id.list_itease_layout);
        if (convert != null) {
            Conversation conversation = convert.getRongConversation();
            // 会话对方的id
            String toChatUserId = conversation.getTargetId();

            // 设置最新的一条信息显示的时间
            time.setText(DateUtils.getTimestampString(new Date(conversation.getSentTime())));

            if (conversation.getUnreadMessageCount() > 0) {
                // 显示未读消息条数
                unreadLabel.setText(String.valueOf(conversation.getUnreadMessageCount()));
                unreadLabel.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space, so the row layout stays the same for read and
                // unread conversations.
                unreadLabel.setVisibility(View.INVISIBLE);
            }

            // 获取最新一条消息
            String curMsgfrom = "";
            // Each known type copies its extra JSON into curMsgfrom and sets a preview. Text goes
            // through AndroidEmoji.ensure so emoji render; other types show a bracketed label.
            // Group notifications leave curMsgfrom as "".
            MessageContent msgOld = conversation.getLatestMessage();
            if (msgOld != null) {
                if (msgOld instanceof TextMessage) {
                    TextMessage textMsg = (TextMessage) msgOld;
                    curMsgfrom = textMsg.getExtra();
                    message.setText(new SpannableString(AndroidEmoji.ensure(textMsg.getContent())));
                } else if (msgOld instanceof ImageMessage) {
                    ImageMessage imgMsg = (ImageMessage) msgOld;
                    curMsgfrom = imgMsg.getExtra();
                    message.setText("[图片]");
                } else if (msgOld instanceof VideoMessage) {
                    VideoMessage videoMsg = (VideoMessage) msgOld;
                    curMsgfrom = videoMsg.getExtra();
                    message.setText("[视频]");
                } else if (msgOld instanceof FileMessage) {
                    FileMessage fileMsg = (FileMessage) msgOld;
                    curMsgfrom = fileMsg.getExtra();
                    message.setText("[文件]");
                } else if (msgOld instanceof VoiceMessage) {
                    VoiceMessage voiceMsg = (VoiceMessage) msgOld;
                    curMsgfrom = voiceMsg.getExtra();
                    message.setText("[语音]");
                } else if (msgOld instanceof LocationMessage) {
                    LocationMessage locationMsg = (LocationMessage) msgOld;
                    curMsgfrom = locationMsg.getExtra();
                    message.setText("[位置]");
                } else if (msgOld instanceof MyGroupNotificationMessage) {
                    message.setText("[群消息]");
                }
            } else {
                // No latest message, so the preview is cleared.
                message.setText("");
            }

            //获取发送人userid
            String senderUserId = conversation.getSenderUserId();
            UserInfo userInfo = null;
            if (msgOld != null) {
                userInfo = msgOld.getUserInfo();
            }
            //解析消息附加信息
            RongExtraInfo rongExtraInfo = new Gson().fromJson(curMsgfrom, RongExtraInfo.class);

            String conversationName = "";
            String conversationPortrait = "";
            // A sender id containing the current user's id (a substring match, not equality) means
            // this user sent the latest message. Name and portrait then come from em_apns_ext in
            // the message extra, not from the sender's own UserInfo.
            if (senderUserId.contains(MyDroid.getsInstance().getUserInfo().getUserID())) {
                //取em_apns_ext属性
                conversationName = rongExtraInfo.getEm_apns_ext().getConversationName();
                conversationPortrait = rongExtraInfo.getEm_apns_ext().getConversationPortrait();
            } else if (userInfo != null) {
                //取发送者属性
                conversationName = userInfo.getName();
                conversationPortrait = userInfo.getPortraitUri().toString();
            }
            // Values already on the conversation win. The fallback is written into the
            // Conversation object, so later binds and the private-chat click handler read the
            // filled-in portrait and title.
            if (conversation.getPortraitUrl() == null || conversation.getPortraitUrl().equals("")) {
                conversation.setPortraitUrl(conversationPortrait);
            }
            if (conversation.getConversationTitle() == null || conversation.getConversationTitle().equals("")) {
                conversation.setConversationTitle(conversationName);
            }

            // Group conversations always show the fixed group icon. The portrait URL is only
            // loaded for other types, with the default parent icon while loading and on error.
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                avatar.setImageResource(R.mipmap.icon_qun);
            } else {
                Glide.with(getContext())
                        .load(conversation.getPortraitUrl())
                        .placeholder(R.mipmap.icon_parent_default)
                        .error(R.mipmap.icon_parent_default)
                        .dontAnimate()
                        .into(avatar);
            }
            title.setText(conversation.getConversationTitle());

            // Deleting asks for confirmation first. The row leaves the adapter only after RongIM
            // reports success; on error the row stays and a toast is shown.
            holder.setOnClickListener(R.id.right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialDialogUtil.getConfirmDialog(NewMessageAdapter.this.mContext, NewMessageAdapter.this.mContext.getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RongIM.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    NewMessageAdapter.this.remove(position);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    Toast.makeText(NewMessageAdapter.this.mContext, "删除失败", Toast.LENGTH_SHORT).show();

                                }
                            });
                        }
                    });
                }
            });
            // The tap target depends on the type. Both handlers close the swipe menu and hide the
            // badge locally before opening the chat. Only the private chat also receives the
            // portrait URL.
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                RxUtils.clicks(view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        easy_swipe.close();
                        unreadLabel.setVisibility(View.INVISIBLE);
                        // The title is read at click time, so it includes any fallback name set
                        // during binding.
                        ActivityHelper.startRongChatGroupActivity(toChatUserId, title.getText().toString());
                    }
                });
            } else {
                RxUtils.clicks(view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        easy_swipe.close();
                        unreadLabel.setVisibility(View.INVISIBLE);
                        ActivityHelper.startRongChatPrivateActivity(toChatUserId, title.getText().toString(), conversation.getPortraitUrl());
                    }
                });

            }
        }
    }
}
