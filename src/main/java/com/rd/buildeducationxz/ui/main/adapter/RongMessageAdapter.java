/*
 * Backs the conversation list: each row is either one of three fixed notice entries (system,
 * personal and questionnaire, chosen by item type 1, 2 or 3) or a chat conversation, and every row
 * reuses one layout. Before each bind, callers can supply a contact map and a group list; the two
 * lookup methods search them for the row's display name and avatar. onBindViewHolder resets the
 * recycled row, then fills it per type. Chat rows also wire a swipe-to-delete that removes the
 * conversation on the server before dropping the row. GroupName pulls a group name out of the JSON
 * extra of the latest message.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.util.RxUtils;
import com.android.baseline.widget.chat.emoji.EmojiconTextView;
import com.google.gson.Gson;
import com.hyphenate.util.DateUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prolificinteractive.materialcalendarview.CalendarUtils;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.model.AddressBookDetail;
import com.rd.buildeducationxz.model.AllGroupInfo;
import com.rd.buildeducationxz.model.ChatConversation;
import com.rd.buildeducationxz.model.NotifyInfo;
import com.rd.buildeducationxz.model.RongExtraInfo;
import com.rd.buildeducationxz.model.SystemNotifyInfo;
import com.rd.buildeducationxz.ui.view.EasySwipeMenuLayout;
import com.rd.buildeducationxz.util.MaterialDialogUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.message.VideoMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class RongMessageAdapter extends AppCommonAdapter<ChatConversation> {
    /**
     * Shared parser for the JSON extra field of messages in GroupName; created once per adapter,
     * not once per row.
     */
    private Gson gson = new Gson();


    public RongMessageAdapter(Context context) {
        super(context);
    }

    /**
     * Contacts keyed by user ID, used for private-chat names and avatars; stays null until
     * setAddressBookInfos is called.
     */
    private Map<String,AddressBookDetail> addressBookInfos;

    /**
     * Stores the map even when it is null or empty, but only redraws when it holds at least one
     * entry, so clearing it leaves stale names on screen until the next refresh.
     */
    public void setAddressBookInfos(Map<String,AddressBookDetail> addressBookInfos){
        this.addressBookInfos = addressBookInfos;
        if (addressBookInfos!=null&&addressBookInfos.size()>0){
            notifyDataSetChanged();
        }
    }

    /**
     * Group list whose non-empty names take precedence over every other group-name source in
     * onBindViewHolder.
     */
    private List<AllGroupInfo> groupInfo;
    /**
     * Like setAddressBookInfos, this triggers a redraw only for a non-empty list.
     */
    public void setGroupInfos(List<AllGroupInfo> groupInfo){
        this.groupInfo = groupInfo;
        if (groupInfo!=null&&groupInfo.size()>0){
            notifyDataSetChanged();
        }
    }

    /**
     * Linear search that returns the first group whose chat group ID equals the argument, or null
     * if none matches or no list is set; chatGroupId must be non-null because equals is called on
     * it.
     */
    public AllGroupInfo getTheSameGroupInfo(String chatGroupId){
        if (groupInfo!=null&&groupInfo.size()>0){
            for (int i=0;i<groupInfo.size();i++){
                if (chatGroupId.equals(groupInfo.get(i).getChatGroupID())){
                    return groupInfo.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Scans the keys for one equal to userID and returns its value, or null when nothing matches
     * or no map is set; a null userID throws from equals, which the bind method's catch absorbs.
     */
    public AddressBookDetail getTheSameUserInfo(String userID){
        if (addressBookInfos!=null&&addressBookInfos.size()>0){
            for (String key:addressBookInfos.keySet()){
                if (userID.equals(key)){
                    return addressBookInfos.get(key);
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Every view below belongs to a recycled row, so each field is cleared or explicitly set
        // on every path; otherwise text, visibility or size from a previous row would show
        // through.
        final ChatConversation item = getItem(position);
        if (item == null) {
            return;
        }
        final TextView name = (TextView) holder.getView(R.id.name);
        TextView unreadLabel = (TextView) holder.getView(R.id.unread_msg_number);
        // Starts hidden; each branch below decides whether to show the count.
        unreadLabel.setVisibility(View.INVISIBLE);
        final EmojiconTextView messageView = (EmojiconTextView) holder.getView(R.id.message);
        messageView.setEmojiconSize(40);
        TextView timeView = (TextView) holder.getView(R.id.time);
        RoundedImageView avatarView = (RoundedImageView)holder.getView(R.id.iv_avator);
        // Cleared so a recycled row never shows the previous row's avatar while its new image
        // loads.
        avatarView.setImageDrawable(null);
        final EasySwipeMenuLayout easy_swipe = (EasySwipeMenuLayout)holder.getView(R.id.easy_swipe);
        final View itemLayout = holder.getView(R.id.list_itease_layout);
        ImageView msgStateView = (ImageView)holder.getView(R.id.msg_state);
        TextView mentionedView = (TextView) holder.getView(R.id.mentioned);

        name.setText("");
        unreadLabel.setText("");
        messageView.setText("");
        timeView.setText("");
        mentionedView.setText("");

        // Any exception while binding is printed and swallowed, which leaves the row partly filled
        // rather than crashing the list.
        try {
            // Type 1 is the fixed system-notice row: no swipe menu, a badge from the application's
            // system-notify count, and the notice title or a placeholder when the title is missing
            // or empty.
            if (item.getType()==1){
                easy_swipe.setCanLeftSwipe(false);
                easy_swipe.setCanRightSwipe(false);
                name.setText("系统通知");
                if (MyDroid.getsInstance().getSystemNotifyBadgeCount() > 0){
                    unreadLabel.setVisibility(View.VISIBLE);
                    unreadLabel.setText(String.valueOf(MyDroid.getsInstance().getSystemNotifyBadgeCount()));
                } else {
                    unreadLabel.setVisibility(View.GONE);
                }
                SystemNotifyInfo systemNotifyInfo = item.getSystemNotifyInfo();
                String noticeTitle = "";
                if (systemNotifyInfo!=null){
                    noticeTitle = systemNotifyInfo.getSystemNotifyTitle();
                }
                noticeTitle = TextUtils.isEmpty(noticeTitle)?"暂无系统通知":noticeTitle;
                messageView.setText(noticeTitle);
                RxUtils.clicks(itemLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityHelper.startSystemNotifyActivity();
                    }
                });
                if (systemNotifyInfo!=null&&systemNotifyInfo.getNotifyTime()!=null){
                    // The stored time string is parsed with the pattern yyyy-MM-dd HH:mm, then
                    // formatted as a relative timestamp; with no notice or no time, the cleared
                    // time view stays blank.
                    timeView.setText(DateUtils.getTimestampString(CalendarUtils.getDay(systemNotifyInfo.getNotifyTime(),"yyyy-MM-dd HH:mm")));
                }
                // Notice rows shrink the avatar to 20dp. Chat rows set it back to 40dp because
                // both kinds share recycled views.
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)avatarView.getLayoutParams();
                rl.width = APKUtil.dip2px(mContext, 20);
                rl.height = APKUtil.dip2px(mContext, 20);
                avatarView.setLayoutParams(rl);
                avatarView.setImageResource(R.mipmap.icon_notice_sys);
            } else if (item.getType()==2){
                easy_swipe.setCanLeftSwipe(false);
                easy_swipe.setCanRightSwipe(false);
                name.setText("我的通知");
                if (MyDroid.getsInstance().getNotifyBadgeCount() > 0){
                    unreadLabel.setVisibility(View.VISIBLE);
                    unreadLabel.setText(String.valueOf(MyDroid.getsInstance().getNotifyBadgeCount()));
                } else {
                    unreadLabel.setVisibility(View.GONE);
                }
                NotifyInfo notifyInfo = item.getNotifyInfo();
                String noticeTitle = "";
                if (notifyInfo!=null){
                    noticeTitle = notifyInfo.getNotifyTitle();
                }
                noticeTitle = TextUtils.isEmpty(noticeTitle)?"暂无通知":noticeTitle;
                messageView.setText(noticeTitle);
                holder.setOnClickListener(R.id.list_itease_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityHelper.startNotifyActivity();
                    }
                });
                if (notifyInfo!=null&&notifyInfo.getPushTime()!=null){
                    timeView.setText(DateUtils.getTimestampString(CalendarUtils.getDay(notifyInfo.getPushTime(),"yyyy-MM-dd HH:mm")));
                }
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)avatarView.getLayoutParams();
                rl.width = APKUtil.dip2px(mContext, 20);
                rl.height = APKUtil.dip2px(mContext, 20);
                avatarView.setLayoutParams(rl);
                avatarView.setImageResource(R.mipmap.notice_not);
            } else if (item.getType()==3){
                easy_swipe.setCanLeftSwipe(false);
                easy_swipe.setCanRightSwipe(false);
                name.setText("问卷通知");
                if (MyDroid.getsInstance().getQuestionBadgeCount() > 0){
                    unreadLabel.setVisibility(View.VISIBLE);
                    unreadLabel.setText(String.valueOf(MyDroid.getsInstance().getQuestionBadgeCount()));
                } else {
                    unreadLabel.setVisibility(View.GONE);
                }
                NotifyInfo notifyInfo = item.getNotifyInfo();
                String noticeTitle = "";
                if (notifyInfo!=null){
                    noticeTitle = notifyInfo.getNotifyTitle();
                }
                noticeTitle = TextUtils.isEmpty(noticeTitle)?"暂无问卷":noticeTitle;
                messageView.setText(noticeTitle);
                holder.setOnClickListener(R.id.list_itease_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityHelper.startQuestionListActivity();
                    }
                });
                if (notifyInfo!=null&&notifyInfo.getPushTime()!=null){
                    timeView.setText(DateUtils.getTimestampString(CalendarUtils.getDay(notifyInfo.getPushTime(),"yyyy-MM-dd HH:mm")));
                }
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)avatarView.getLayoutParams();
                rl.width = APKUtil.dip2px(mContext, 20);
                rl.height = APKUtil.dip2px(mContext, 20);
                avatarView.setLayoutParams(rl);
                avatarView.setImageResource(R.mipmap.icon_notice_question);
            } else {
                easy_swipe.setCanLeftSwipe(true);
                easy_swipe.setCanRightSwipe(false);
                final Conversation conversation = item.getRongConversation();

                // Delete flow: confirm dialog, then removeConversation on the server. Only after
                // it reports success is the row at this bound position removed from the adapter's
                // list; on error a toast is shown and the list is unchanged.
                holder.setOnClickListener(R.id.right, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MaterialDialogUtil.getConfirmDialog(mContext, mContext.getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RongIM.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId(),
                                        new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                                remove(position);
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            }
                        });
                    }
                });
                final String toChatUserId = conversation.getTargetId();
                MessageContent msgTxt = item.getRongConversation().getLatestMessage();
                // The row time comes from the conversation's sent time, in milliseconds since the
                // epoch.
                timeView.setText(DateUtils.getTimestampString(new Date(conversation.getSentTime())));

                // Restores the 40dp avatar size that the notice branches may have shrunk on this
                // recycled view.
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)avatarView.getLayoutParams();
                rl.width = APKUtil.dip2px(mContext, 40);
                rl.height = APKUtil.dip2px(mContext, 40);
                avatarView.setLayoutParams(rl);

                if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                    // Group names are resolved in order: the latest message's extra, then the
                    // user-info manager, then the group cache, each tried only while the name is
                    // still empty. Finally a non-empty name from the supplied group list
                    // overwrites whatever was found. For example, if the extra yields "A" and the
                    // list has "B" for this ID, the row shows "B".
                    String groupName = GroupName(conversation.getLatestMessage());
                    groupName = TextUtils.isEmpty(groupName) ? "" : groupName;

                    if (TextUtils.isEmpty(groupName)) {
                        Group group = RongUserInfoManager.getInstance().getGroupInfo(toChatUserId);
                        if (group != null) {
                            groupName = group.getName();
                        }
                    }

                    if (TextUtils.isEmpty(groupName)) {
                        Group cacheGroup = RongContext.getInstance().getGroupInfoFromCache(toChatUserId);
                        if (cacheGroup != null && !TextUtils.isEmpty(cacheGroup.getName()))
                            groupName = cacheGroup.getName();
                    }

                    AllGroupInfo otherGroupInfo = getTheSameGroupInfo(toChatUserId);
                    if (otherGroupInfo!=null&&!TextUtils.isEmpty(otherGroupInfo.getChatGroupName())){
                        groupName = otherGroupInfo.getChatGroupName();
                    }
                    name.setText(groupName);
                    // Copied into a final local so the click listener opens the chat with the name
                    // resolved at bind time.
                    final String title = groupName;
                    RxUtils.clicks(itemLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes any open swipe menu and hides the badge immediately, so the
                            // row looks read before the chat screen opens.
                            easy_swipe.close();
                            unreadLabel.setVisibility(View.INVISIBLE);
                            ActivityHelper.startRongChatGroupActivity(toChatUserId, title);
                        }
                    });
                    avatarView.setImageResource(R.mipmap.icon_qun);
                } else {
                    // The default avatar stays in place when there is no contact entry or no URL
                    // to load.
                    avatarView.setImageResource(R.mipmap.mine_pic_fat);
                    name.setText("");
                    AddressBookDetail addressBookDetail = getTheSameUserInfo(toChatUserId);
                    String individualNameCard = "";
                    String avatarUrl = "";
                    if (addressBookDetail!=null){
                        // Name rules: start from the user name; append the fixed teacher suffix
                        // when the role equals "1"; a non-empty remark name replaces the result
                        // entirely. For example, user name "A" with role "1" shows "A" plus the
                        // suffix, but with remark "R" it shows just "R".
                        avatarUrl = !TextUtils.isEmpty(addressBookDetail.getHeadAddress())?addressBookDetail.getHeadAddress():"";
                        individualNameCard = !TextUtils.isEmpty(addressBookDetail.getUserName())?addressBookDetail.getUserName():"";
                        individualNameCard = "1".equals(addressBookDetail.getuRole())? individualNameCard + "老师" : individualNameCard;
                        individualNameCard = !TextUtils.isEmpty(addressBookDetail.getRemarkName())?
                                addressBookDetail.getRemarkName():individualNameCard;
                    }
                    name.setText(individualNameCard);
                    GlideUtil.loadAvatarCircle(avatarUrl, avatarView);
                    mentionedView.setVisibility(View.GONE);
                    final String finalAvatarUrl = avatarUrl;
                    RxUtils.clicks(itemLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unreadLabel.setVisibility(View.INVISIBLE);
                            // Passes the name text as it is when the click happens, which equals
                            // the name set during this bind.
                            ActivityHelper.startRongChatPrivateActivity(toChatUserId, name.getText().toString(), finalAvatarUrl);
                        }
                    });
                }

                // Unlike the notice rows, a zero count hides the badge with INVISIBLE, so it still
                // takes up layout space.
                if (conversation.getUnreadMessageCount() > 0) {
                    unreadLabel.setText(String.valueOf(conversation.getUnreadMessageCount()));
                    unreadLabel.setVisibility(View.VISIBLE);
                } else {
                    unreadLabel.setVisibility(View.INVISIBLE);
                }
                if (conversation != null) {
                    // Shows the state icon only when the target ID contains the signed-in user's
                    // ID as a substring.
                    if (toChatUserId.contains(MyDroid.getsInstance().getUserInfo().getUserID())) {
                        msgStateView.setVisibility(View.VISIBLE);
                    } else {
                        msgStateView.setVisibility(View.GONE);
                    }

                    // Preview text: text messages go through the emoji converter so emoji codes
                    // render; media, file, voice and location messages show a fixed bracketed
                    // label. Any other type, including group notifications, leaves the preview
                    // empty because the message view was cleared at the start of the bind.
                    if (msgTxt instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) msgTxt;
                        SpannableString span = new SpannableString(AndroidEmoji.ensure(textMessage.getContent()));
                        messageView.setText(span);
                    } else if (msgTxt instanceof ImageMessage) {
                        messageView.setText("[图片]");
                    } else if (msgTxt instanceof VideoMessage) {
                        messageView.setText("[视频]");
                    } else if (msgTxt instanceof FileMessage) {
                        messageView.setText("[文件]");
                    } else if (msgTxt instanceof VoiceMessage) {
                        messageView.setText("[语音]");
                    } else if (msgTxt instanceof LocationMessage) {
                        messageView.setText("[位置]");
                    } else if (msgTxt instanceof MyGroupNotificationMessage) {
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the group name from the extra JSON of the supported message types. Each type is cast
     * separately because they share no common accessor for the extra field here. An unsupported
     * type, a null parse result, an empty name or any parse exception all produce an empty string,
     * never null.
     */
    private String GroupName(MessageContent content){
        try{
            String groupName = "";

            if (content instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) content;
                RongExtraInfo groupNameObj = gson.fromJson(textMessage.getExtra(), RongExtraInfo.class);
                groupName = groupNameObj != null ? groupNameObj.getGroupName() : "";
            } else if (content instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) content;
                RongExtraInfo groupNameObj = gson.fromJson(imageMessage.getExtra(), RongExtraInfo.class);
                groupName = groupNameObj != null ? groupNameObj.getGroupName() : "";
            } else if (content instanceof VideoMessage) {
                VideoMessage videoMessage = (VideoMessage) content;
                RongExtraInfo groupNameObj = gson.fromJson(videoMessage.getExtra(), RongExtraInfo.class);
                groupName = groupNameObj != null ? groupNameObj.getGroupName() : "";
            } else if (content instanceof FileMessage) {
                FileMessage fileMessage = (FileMessage) content;
                RongExtraInfo groupNameObj = gson.fromJson(fileMessage.getExtra(), RongExtraInfo.class);
                groupName = groupNameObj != null ? groupNameObj.getGroupName() : "";
            } else if (content instanceof VoiceMessage) {
                VoiceMessage voiceMessage = (VoiceMessage) content;
                RongExtraInfo groupNameObj = gson.fromJson(voiceMessage.getExtra(), RongExtraInfo.class);
                groupName = groupNameObj != null ? groupNameObj.getGroupName() : "";
            } else if (content instanceof MyGroupNotificationMessage) {
                MyGroupNotificationMessage groupNotificationMessage = (MyGroupNotificationMessage) content;
                RongExtraInfo groupNameObj = gson.fromJson(groupNotificationMessage.getExtra(), RongExtraInfo.class);
                groupName = groupNameObj != null ? groupNameObj.getGroupName() : "";
            }
            groupName = TextUtils.isEmpty(groupName) ? "" : groupName;
            return groupName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getLayoutId() {
        // Every row type, both notice and chat, uses this single layout.
        return R.layout.layout_message_item;
    }
}
