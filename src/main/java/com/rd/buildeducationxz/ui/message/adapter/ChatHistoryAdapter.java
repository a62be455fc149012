/*
 * Lists chat-history messages, each row showing the sender's avatar, the sender's name and a text
 * digest of the message with smileys rendered. Sender details are resolved in three steps. First
 * comes a match in the user list given by setUserInfos, then string attributes stored on the
 * message, then the fixed avatar and name set through the other two setters. Values set by the
 * setters affect only rows bound afterwards.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.model.UserInfo;

import java.util.List;

public class ChatHistoryAdapter extends AppCommonAdapter<EMMessage> {

    private String toChatAvatar;
    private String targetUserName;
    private List<UserInfo> userInfos;

    public ChatHistoryAdapter(Context context) {
        super(context);
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_chat_history;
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
        EMMessage message = getItem(position);
        UserInfo userInfo = getUserName(message.getFrom());
        String avatar = "";
        // This local shadows the field of the same name, which is reached below as
        // this.targetUserName for the last fallback.
        String targetUserName = "";

        if (userInfo != null) {
            avatar = userInfo.getHeadAddress();
            targetUserName = userInfo.getUserName();
        }

        // Each empty value falls through to the next source; when the user list, the message
        // attribute and the setter value all give nothing, the row gets an empty or null value.
        avatar = TextUtils.isEmpty(avatar) ? EaseUI.getStringAttribute(message, "EXTRA_ATTRI_AVATAR") : avatar;
        avatar = TextUtils.isEmpty(avatar) ? toChatAvatar : avatar;
        targetUserName = TextUtils.isEmpty(targetUserName) ? EaseUI.getStringAttribute(message, "EXTRA_ATTRI_NICK_NAME") : targetUserName;
        targetUserName = TextUtils.isEmpty(targetUserName) ? this.targetUserName : targetUserName;

        GlideUtil.loadAvatarRounded(avatar,holder.getView(R.id.iv_avator));
        holder.setText(R.id.tv_name,targetUserName);
        // The digest from EaseCommonUtils goes through EaseSmileUtils to become styled text with
        // smileys, hence the SPANNABLE buffer type.
        holder.setText(R.id.tv_content, EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(message, mContext)), TextView.BufferType.SPANNABLE);
    }

    /**
     * Linear search that returns the first user whose chat ID, built by MyDroid from user ID and
     * role, equals the sender name. It returns null when the list is null, empty or has no match.
     */
    private UserInfo getUserName(String userName) {

        if (userInfos != null && userInfos.size() > 0) {
            for (UserInfo info : userInfos) {
                String  toChatUserId = MyDroid.getsInstance().getToChatUserId(info.getUserID(), info.getuRole());

                if (userName.equals(toChatUserId)) {
                    return info;
                }
            }
        }

        return null;
    }

}
