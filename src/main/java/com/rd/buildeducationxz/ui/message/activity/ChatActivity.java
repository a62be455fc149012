/*
 * Shows an Easemob conversation as plain text lines and sends text messages into it. initView
 * picks the peer id and title from the intent, preferring a ChatGroupInfo extra over the userId
 * extra, and wires the adapter over mTexts. initData then loads the conversation's messages into
 * mTexts and marks them read, and each send appends to the same list. chatType decides both the
 * conversation type used for lookup and whether sent messages are marked as group chat.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ArrayAdapter;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.model.ChatGroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信聊天："chatType" 1 单聊（"userId"）、2 群聊（"userId" 或 "data_entity" 群信息）
 */
public class ChatActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.lv_chat_message)
    private ListView mListView;
    @ViewInject(R.id.et_chat_input)
    private EditText etInput;

    private int chatType;
    private String toChatId;
    private EMConversation conversation;
    private List<String> mTexts = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_easemob_chat;
    }

    @Override
    protected void initView() {
        // Defaults to 1 when the extra is absent.
        chatType = getIntent().getIntExtra("chatType", 1);
        String title = getIntent().getStringExtra("data_entity_user_name");
        ChatGroupInfo groupInfo = (ChatGroupInfo) getIntent().getSerializableExtra("data_entity");
        if (groupInfo != null) {
            toChatId = groupInfo.getChatGroupID();
            title = groupInfo.getChatGroupName();
        } else {
            toChatId = getIntent().getStringExtra("userId");
        }
        // Falls back to "聊天" when neither the group name nor the user name extra gives a title.
        setTitleBar(true, TextUtils.isEmpty(title) ? "聊天" : title, false);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mTexts);
        mListView.setAdapter(mAdapter);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The true argument asks the SDK to create the conversation if it does not exist yet.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatId,
                EaseCommonUtils.getConversationType(chatType), true);
        mTexts.clear();
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                mTexts.add(getText(message));
            }
            // Marking read after loading clears the unread count for this peer.
            conversation.markAllMessagesAsRead();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        String content = etInput.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input sends nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatId);
        // Only 2 switches to group chat; any other value sends with the message's default chat
        // type.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        etInput.setText("");
        // The sent message is appended locally right away and the list scrolls to it.
        mTexts.add(getText(message));
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mTexts.size() - 1);
    }

    private String getText(EMMessage message) {
        // Sent messages get a fixed prefix, received ones the sender id; non-text bodies show a
        // placeholder after the prefix.
        String prefix = message.direct() == EMMessage.Direct.SEND ? "我：" : message.getFrom() + "：";
        if (message.getBody() instanceof EMTextMessageBody) {
            return prefix + ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return prefix + "[消息]";
    }
}
