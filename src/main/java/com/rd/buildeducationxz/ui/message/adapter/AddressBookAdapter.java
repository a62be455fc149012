/*
 * Binds address-book rows that are either a person (type 0) or a chat group (type 1), setting an
 * avatar, a display name and a click action on each. For a person row, showParentInfo or
 * showTeacherInfo builds the name and installs the click listener. Group rows are handled inline.
 * The isTranspond flag is fixed at construction and switches every click between two outcomes.
 * Forwarding posts a TranspondEven on the default EventBus and finishes the hosting Activity.
 * Otherwise the click opens a private or group chat through ActivityHelper.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.TranspondEven;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.model.AddressBookDetail;
import com.rd.buildeducationxz.model.AddressBookInfo;
import com.rd.buildeducationxz.model.ChatGroupInfo;
import com.rd.buildeducationxz.util.StringUtils;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

public class AddressBookAdapter extends AppCommonAdapter<AddressBookInfo> {
    /**
     * When true, tapping a row forwards to that contact or group and closes the screen instead of
     * opening a chat.
     */
    private boolean isTranspond;

    public AddressBookAdapter(Context context, boolean isTranspond) {
        super(context);
        this.isTranspond = isTranspond;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_address_book;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AddressBookInfo bookInfo = getItem(position);

        // Rows with a missing item or detail return early, so nothing below sets their name,
        // avatar or listener; types other than 0 and 1 likewise get only the avatar view lookup.
        if (bookInfo == null) {
            return;
        }

        final AddressBookDetail data = bookInfo.getAddress();
        if (data == null) {
            return;
        }
        ImageView imageView = holder.getView(R.id.iv_avator);
        int type = bookInfo.getType();
        // The default avatar depends on role and sex: uRole "1" picks the teacher images, and any
        // other value, including null, picks the parent images. Within each, userSex "1" selects
        // the female image and anything else the male one, while the head address is passed as the
        // image to load.
        if (type == 0) {
            if (data.getuRole() != null && data.getuRole().equals("1")) {
                if (data.getUserSex() != null && data.getUserSex().equals("1")) {
                    GlideUtil.loadAvatarCircle(data.getHeadAddress(),holder.getView(R.id.iv_avator),R.mipmap.mine_pic_teacher_female);
                } else {
                    GlideUtil.loadAvatarCircle(data.getHeadAddress(),holder.getView(R.id.iv_avator),R.mipmap.mine_pic_teacher_male);
                }
            }else {
                if (data.getUserSex() != null && data.getUserSex().equals("1")) {
                    GlideUtil.loadAvatarCircle(data.getHeadAddress(),holder.getView(R.id.iv_avator),R.mipmap.mine_pic_mam);
                }else {
                    GlideUtil.loadAvatarCircle(data.getHeadAddress(),holder.getView(R.id.iv_avator),R.mipmap.mine_pic_fat);
                }
            }

            // The text uses a different test than the avatar: only uRole "0" gets the parent name,
            // so null or any other role is labelled through the teacher path.
            if ("0".equals(data.getuRole())) {
                showParentInfo(holder, data);
            } else {
                showTeacherInfo(holder, data);
            }
        } else if (type == 1) {
            imageView.setImageResource(R.mipmap.icon_qun);
            holder.setText(R.id.tv_name, data.getChatGroupName());
            final ChatGroupInfo chatGroupInfo = new ChatGroupInfo();
            chatGroupInfo.setChatGroupID(data.getChatGroupID());
            chatGroupInfo.setChatGroupName(data.getChatGroupName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwarding sends a GROUP-type event carrying the group ID and name, closes
                    // the host Activity, then shows a success toast; otherwise the group chat
                    // opens with the same ID and name.
                    if (isTranspond){
                        EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.GROUP, data.getChatGroupID(), data.getChatGroupName()));
                        finishActivity();
                        Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
                    }else{
                        ActivityHelper.startRongChatGroupActivity(data.getChatGroupID(),data.getChatGroupName());
                    }
                }
            });
        }
    }

    /**
     * 显示家长信息
     */
    private void showParentInfo(ViewHolder holder, final AddressBookDetail data) {
        // The name is chosen in order: the remark name; else the child's nickname, or the child's
        // name when the nickname is empty, followed directly by the relationship; else the user
        // name. Example: empty nickname, child name "X", relationship "Y" gives "XY" with no
        // separator. The same buffer text becomes the chat title on click.
        StringBuffer stringBuffer = new StringBuffer();
        TextView view = holder.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(data.getRemarkName())) {
            stringBuffer.append(data.getRemarkName());
        } else if (data.getChildInfo() != null) {
            String childName = data.getChildInfo().getChildName();
            String nickName = !TextUtils.isEmpty(data.getChildInfo().getChildNickName()) ? data.getChildInfo().getChildNickName() : childName;
            stringBuffer.append(nickName);//孩子昵称
            if (!TextUtils.isEmpty(data.getChildRelationship())) {
                stringBuffer.append(data.getChildRelationship());//孩子关系
            }
        } else {
            stringBuffer.append(data.getUserName());//用户名
        }

        view.setText(stringBuffer);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat ID is derived from the user ID and role through MyDroid on each click,
                // not at bind time.
                String chatUserName=MyDroid.getsInstance().getRongToChatUserId(data.getUserID(), data.getuRole());
                // Forwarding sends a PRIVATE-type event titled with the composed name; otherwise a
                // private chat opens with that name and the head address as avatar.
                if (isTranspond){//转发
                    EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.PRIVATE, chatUserName, stringBuffer.toString()));
                    finishActivity();
                    Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
                }else {
                            ActivityHelper.startRongChatPrivateActivity(chatUserName, stringBuffer.toString(), data.getHeadAddress());
                }
            }
        });

    }

    /**
     * 显示老师信息
     */
    private void showTeacherInfo(ViewHolder holder, final AddressBookDetail data) {
        String name = "";

        // The remark name wins; otherwise the user name, passed through StringUtils.toString, gets
        // the "老师" (teacher) suffix, so user name "X" shows as "X老师".
        if (!TextUtils.isEmpty(data.getRemarkName())) {
            name = data.getRemarkName();
        } else {
            name = StringUtils.toString(data.getUserName()) + "老师";
        }
        holder.setText(R.id.tv_name, name);

        // Copied to a final local so the anonymous listener can capture it, since name is
        // reassigned above.
        final String targetName = name;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String chatUserName=MyDroid.getsInstance().getRongToChatUserId(data.getUserID(), data.getuRole());
                // Same forwarding path as the parent row, except that no success toast is shown
                // here.
                if (isTranspond){//转发
                    EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.PRIVATE, chatUserName, targetName));
                    finishActivity();
                }else {
                            ActivityHelper.startRongChatPrivateActivity(chatUserName, targetName, data.getHeadAddress());
                }
            }
        });
    }

    /**
     * Closes the screen only when the adapter's context is an Activity; any other context leaves
     * it open.
     */
    private void finishActivity() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }

    }

}
