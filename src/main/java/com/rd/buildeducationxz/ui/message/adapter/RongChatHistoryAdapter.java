/*
 * Renders chat-history search results, one row per message, with the sender's avatar, name, date
 * and content. Sender details come from the user info attached to each text message. When that is
 * missing, the avatar and name given through the setters are used instead. The keyword from
 * setKeyWord marks its first match in the content. None of the setters refresh the list, so
 * callers set them before the data is shown or rebind afterwards.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.model.UserInfo;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class RongChatHistoryAdapter extends AppCommonAdapter<Message> {
    /**
     * Search keyword; null or empty shows the content unmarked.
     */
    private String mKeyWord;
    private String targetUserName;
    private String toChatAvatar;
    /**
     * Contacts searched by getUserName.
     */
    private List<UserInfo> userInfos;

    public RongChatHistoryAdapter(Context context) {
        super(context);
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public void setToChatAvatar(String toChatAvatar) {
        this.toChatAvatar = toChatAvatar;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            Message item = getItem(position);
            // Only text messages are filled in; any other content type leaves the row as the base
            // bind left it.
            if (item.getContent() instanceof TextMessage) {
                TextMessage messageContent = (TextMessage) item.getContent();
                Uri userHeadUri = null;
                String userName = "";
                io.rong.imlib.model.UserInfo userInfo = messageContent.getUserInfo();
                if (userInfo != null) {
                    userHeadUri = userInfo.getPortraitUri();
                    userName = userInfo.getName();
                }
                // Without a portrait on the message, the conversation partner's avatar from
                // setToChatAvatar is used.
                if (userHeadUri == null) {
                    userHeadUri = Uri.parse(toChatAvatar);
                }
                if (TextUtils.isEmpty(userName)) {
                    userName = targetUserName;
                }
                GlideUtil.loadAvatarRounded(userHeadUri.toString(), (ImageView) holder.getView(R.id.iv_avator));
                holder.setText(R.id.tv_name, userName);
                // The received time is formatted with the yyyy/MM/dd pattern.
                holder.setText(R.id.tv_date, DateUtils.longToString(item.getReceivedTime(), "yyyy/MM/dd"));
                String content = messageContent.getContent();

                // Without a keyword the plain content is shown and the method returns.
                if(TextUtils.isEmpty(mKeyWord)){
                    holder.setText(R.id.tv_content, content);
                    return;
                }
                // Matching is case-sensitive, and only the first occurrence is wrapped. For
                // example, content "abab" with keyword "ab" gives "<font
                // color=\"#5c8fd9\">ab</font>ab". Content without the keyword is shown as
                // plain text.
                if (content.contains(mKeyWord)) {
                    String beforeKeyword = "";
                    if (content.indexOf(mKeyWord) > 0) {
                        // Text around the keyword is HTML-escaped before Html.fromHtml, so
                        // characters such as < or & in the message show literally and only the
                        // inserted font tag acts as markup.
                        beforeKeyword = TextUtils.htmlEncode(content.substring(0, content.indexOf(mKeyWord)));
                    }
                    String afterKeyword = TextUtils.htmlEncode(content.substring(content.indexOf(mKeyWord) + mKeyWord.length(), content.length()));
                    String highLightTxt = "";
                    if (!TextUtils.isEmpty(beforeKeyword)) {
                        highLightTxt += beforeKeyword;
                    }
                    highLightTxt += "<font color=\"#5c8fd9\">" + TextUtils.htmlEncode(mKeyWord) + "</font>";
                    if (!TextUtils.isEmpty(afterKeyword)) {
                        highLightTxt += afterKeyword;
                    }
                    holder.setText(R.id.tv_content, Html.fromHtml(highLightTxt));
                } else {
                    holder.setText(R.id.tv_content, content);
                }
            }
        } catch (Exception e) {
            // Any exception while binding is printed, and the row keeps whatever was set before
            // the failing step.
            e.printStackTrace();
        }

    }

    /**
     * Returns the first contact whose chat id equals userId, or null when the list is null, empty
     * or has no match. MyDroid builds each chat id from the contact's user id and role. userId
     * must be non-null, since equals is called on it.
     */
    private UserInfo getUserName(String userId) {
        if (userInfos != null && userInfos.size() > 0) {
            for (UserInfo userInfo : userInfos) {
                String toChatUserId = MyDroid.getsInstance().getToChatUserId(userInfo.getUserID(), userInfo.getuRole());
                if (userId.equals(toChatUserId)) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    /**
     * Does not rebind; call notifyDataSetChanged afterwards for the new highlight to appear.
     */
    public void setKeyWord(String keyWord) {
        this.mKeyWord = keyWord;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_chat_history;
    }
}
