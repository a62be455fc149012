/*
 * Searches the text messages of one RongCloud conversation as the user types, and lets the user
 * jump back to a chosen hit. initView reads the peer or group from the intent extras, configures
 * the adapter and replaces the toolbar with a search bar. Each non-empty edit calls
 * searchRongChatMessage, whose callback refills mDatas and redraws the list; an empty box just
 * clears it. Tapping a result closes the chat settings screen, posts a SearchMessageEven carrying
 * that message's sent time on the EventBus, and finishes.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMConversation;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.SearchMessageEven;
import com.rd.buildeducationxz.basic.BaseRecyclerActivity;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.message.adapter.RongChatHistoryAdapter;
import com.rd.buildeducationxz.util.ClearEditText;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 搜索聊天记录
 */

public class RongChatHistoryActivity extends BaseRecyclerActivity<Message> {


    private RongChatHistoryAdapter chatHistoryAdapter;
    private ClearEditText editText;

    private String toChatUserId;//对方的username 或者 群组的id
    private String toChatName;//对方的昵称 或者 群组的名称
    private String toChatAvatar;//对方的头像
    private int chatType;//单聊 1  群聊 2

    protected EMConversation conversation;
    private List<UserInfo> members;
    /**
     * Backing list handed to refreshView. The empty-text branch and both search callbacks clear
     * and refill this one instance rather than building new lists.
     */
    private List<Message> mDatas = new ArrayList<Message>();
    private Conversation.ConversationType mConversationType;

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        // Kept in a field so that initView and the search callback can set the target name,
        // avatar, members and highlight keyword on this same adapter.
        chatHistoryAdapter = new RongChatHistoryAdapter(this);
        return chatHistoryAdapter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        toChatName = getIntent().getStringExtra("toChatName");
        toChatAvatar = getIntent().getStringExtra("toChatAvatar");
        members = (List<UserInfo>) getIntent().getSerializableExtra("members");
        // Defaults to 1 when the extra is missing. A value of 1 selects a private conversation,
        // and every other value is treated as a group.
        chatType = getIntent().getIntExtra("chatType", 1);
        toChatUserId = getIntent().getStringExtra("userId");
        // 结果行显示消息发送人，消息未带发送人时显示会话对方的名称和头像
        chatHistoryAdapter.setTargetUserName(toChatName);
        chatHistoryAdapter.setToChatAvatar(toChatAvatar == null ? "" : toChatAvatar);
        chatHistoryAdapter.setUserInfos(members);
        if (chatType == 1) {
            mConversationType = Conversation.ConversationType.PRIVATE;
        } else {
            mConversationType = Conversation.ConversationType.GROUP;
        }

        // Replaces whatever the base class put in the toolbar with the search title layout.
        // Load-more is disabled because a search delivers its results in one batch.
        toolbar.removeAllViews();
        recyclerView.setLoadingMoreEnabled(false);
        View view = getLayoutInflater().inflate(R.layout.layout_search_title, toolbar);
        view.findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText = (ClearEditText) view.findViewById(R.id.et_search);
        //注册一个搜索变化的接口
        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Reads the field's current text rather than s. Every keystroke that leaves text
                // starts a new search, while clearing the box empties the results locally without
                // sending a request.
                if(!TextUtils.isEmpty(editText.getText().toString())){
                    searchRongChatMessage(editText.getText().toString());
                }else {
                    mDatas.clear();
                    refreshView(mDatas);
                }

            }
        });
    }

    @Override
    protected void requestData(int page, boolean isNewRefresh) {
        super.requestData(page, isNewRefresh);
        if (TextUtils.isEmpty(toChatUserId)) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_history;
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        //回到聊天界面并跳转到指定页面
        if (chatType == 1) {
            MyDroid.getsInstance().uiStateHelper.finishActivity(ChatSetActivity.class);
        } else {
            MyDroid.getsInstance().uiStateHelper.finishActivity(ChatGroupSetActivity.class);
        }

        Message message = getItem(position);

        // Passes 999 as the event's first value, together with the sent time of the tapped
        // message. finish then returns to the screen below.
        EventBus.getDefault().post(new SearchMessageEven(999, message.getSentTime()));

        finish();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    public void searchRongChatMessage(final String keyWord) {
        // Passes the current time as the search's time argument and 10 as the count, so each query
        // asks for at most ten matches.
        long searchTime = System.currentTimeMillis();
        RongIMClient.getInstance().searchMessages(mConversationType, toChatUserId, keyWord, 10, searchTime, new RongIMClient.ResultCallback<List<Message>>() {

            @Override
            public void onSuccess(List<Message> messages) {
                // Results arrive asynchronously. If the box text has changed since this query was
                // sent, the answer is stale and is dropped, so a slow reply cannot overwrite a
                // fresher one. Example: typing "ab" fires searches for "a" and "ab"; a late reply
                // for "a" is ignored.
                if (!keyWord.equals(editText.getText().toString())) {
                    return;
                }
                // Only TextMessage hits are kept; results with any other content type are
                // discarded before display.
                List<Message> newmessages = new ArrayList<>();
                for (int i = 0; i < messages.size(); i++) {
                    Message message = messages.get(i);
                    if (message.getContent() instanceof TextMessage) {
                        newmessages.add(message);
                    }
                }
                // The keyword is set before refreshView so that the adapter already has it when
                // the rows are redrawn.
                chatHistoryAdapter.setKeyWord(keyWord);
                mDatas.clear();
                mDatas.addAll(newmessages);
                refreshView(mDatas);

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // Same staleness check as in onSuccess, so an error for an outdated keyword
                // neither clears the list nor shows the failure toast.
                if (!keyWord.equals(editText.getText().toString())) {
                    return;
                }
                mDatas.clear();
                refreshView(mDatas);
                Toast.makeText(RongChatHistoryActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
            }

        });

    }
}
