/*
 * Searches the messages of one Hyphenate conversation for a typed keyword and lists the matches.
 * initView reads the target id, chat type, name, avatar and member list from the intent. Each edit
 * of the search box, and requestData, calls loadHistoryMessage. That method runs doSearchData in
 * RxUtils' doInBackground callback and hands the result to the adapter through refreshView. mDatas
 * is the list these steps share, and loadHistoryMessage must set the conversation field before
 * doSearchData reads it. Tapping a result opens the single or group chat at that message.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.android.baseline.util.RxUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.BaseRecyclerActivity;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.message.adapter.ChatHistoryAdapter;
import com.rd.buildeducationxz.util.ClearEditText;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Title：ChatHistoryActivity<br>
 * Desc：聊天记录 <br>
 */
public class ChatHistoryActivity extends BaseRecyclerActivity<EMMessage> {

    private String toChatName;//聊天对象名字
    private String toChatAvatar;//聊天对象头像
    private String toChatUserId;//聊天对象userId(群的时候是groupId,单聊时是userId)
    /**
     * Read with default 1 in initView, so a missing extra means single chat; it also picks the
     * Hyphenate conversation type and which chat screen onItemClick opens.
     */
    private int chatType;//1单聊，其他为群聊
    private ClearEditText editText;

    private ChatHistoryAdapter chatHistoryAdapter;
    protected EMConversation conversation;

    /**
     * Cleared at the start of each load and replaced by the latest result, so results from
     * successive keystrokes do not pile up.
     */
    private List<EMMessage> mDatas = new ArrayList<>();//message数据
    private List<UserInfo> members;
    private Conversation.ConversationType mConversationType; //会话类型

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        chatHistoryAdapter = new ChatHistoryAdapter(this);
        return chatHistoryAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        toChatName = getIntent().getStringExtra("toChatName");
        toChatAvatar = getIntent().getStringExtra("toChatAvatar");
        // Unchecked cast; the list is only passed on to chatHistoryAdapter.setUserInfos and is
        // null when the extra is absent.
        members = (List<UserInfo>) getIntent().getSerializableExtra("members");
        chatType = getIntent().getIntExtra("chatType", 1);
        toChatUserId = getIntent().getStringExtra("userId");
        if (chatType == 1) {
            mConversationType = Conversation.ConversationType.PRIVATE;
        } else {
            mConversationType = Conversation.ConversationType.GROUP;
        }
        // The base toolbar content is replaced by the search title layout, whose back button
        // finishes the activity; load-more is off because each search delivers its full match list
        // in one result.
        toolbar.removeAllViews();
        recyclerView.setLoadingMoreEnabled(false);
        View view = getLayoutInflater().inflate(R.layout.layout_search_title, toolbar);
        view.findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText = view.findViewById(R.id.et_search);
        //编辑改变
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every keystroke that leaves text starts a fresh search; emptying the box clears
                // the list instead of showing all messages.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    loadHistoryMessage();
                } else {
                    mDatas.clear();
                    refreshView(mDatas);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void requestData(int what, boolean isRefresh) {
        super.requestData(what, isRefresh);
        // Without a target id there is no conversation to search, so no progress dialog is shown
        // either.
        if (TextUtils.isEmpty(toChatUserId))
            return;
        showProgress(getString(R.string.loading_text));
        loadHistoryMessage();
    }

    private void loadHistoryMessage(){
        mDatas.clear();//避免数据重复
        try {
            // The final true asks Hyphenate to create the conversation if it does not exist; a
            // null result still ends the search quietly, and any exception is only printed,
            // leaving mDatas empty.
            conversation = EMClient.getInstance().chatManager().getConversation(toChatUserId,
                    EaseCommonUtils.getConversationType(chatType), true);
            if (conversation == null)
                return;

            RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
                @Override
                public Object doInBackground() {
                    return doSearchData();
                }

                @Override
                public void onResultBack(Object result) {
                    // A null result keeps mDatas as cleared, so the list is refreshed empty; the
                    // adapter's members, name and avatar are reapplied on each result.
                    if(result != null){
                        List<EMMessage> messageList = (List<EMMessage>) result;
                        mDatas.clear();
                        mDatas.addAll(messageList);
                    }
                    chatHistoryAdapter.setUserInfos(members);
                    chatHistoryAdapter.setTargetUserName(toChatName);
                    chatHistoryAdapter.setToChatAvatar(toChatAvatar);
                    refreshView(mDatas);
                }

                @Override
                public void onCompleted() {
                    // Hides the progress dialog that requestData shows; searches started by typing
                    // show none.
                    hideProgress();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<EMMessage> doSearchData(){
        List<EMMessage> list = conversation.getAllMessages();
        int count = 0;
        if (list != null)
            count = list.size();
        List<EMMessage> messageList = new ArrayList<>();
        // Only messages already in memory are searched, and an empty box returns an empty list.
        // Messages from the fixed sender name are skipped; the rest must have a digest containing
        // the trimmed keyword in lower case, so the keyword "ELL" matches the digest "Hello".
        if (count > 0 && !TextUtils.isEmpty(editText.getText().toString())) {
            for (EMMessage msgEntry : list) {
                if ("系统管理员".equals(msgEntry.getFrom())) {
                    continue;
                } else {
                    String digest = EaseCommonUtils.getMessageDigest(msgEntry, ChatHistoryActivity.this);
                    if (!digest.toLowerCase().contains(editText.getText().toString().trim().toLowerCase()))
                        continue;
                }
                messageList.add(msgEntry);
            }
        }
        // If fewer than 10 messages are in memory and the conversation holds more, older ones are
        // loaded from the database before the first in-memory message to bring the count to 10:
        // with 4 in memory and 30 in total, 6 are loaded. They join the conversation after the
        // filter has run, so only a later search sees them.
        if (count < conversation.getAllMsgCount() && count < 10) {
            String msgId = null;
            if (list != null && list.size() > 0) {
                msgId = list.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, 10 - count);//从DB中加载消息，补足10条
        }
        return messageList;
    }

    /**
     * 聊天项点击事件
     */
    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // chatType 1 opens the single chat, any other value the group chat, each with toChatUserId
        // and the tapped message.
        EMMessage message = getItem(position);
        if (1 == chatType) {
            ActivityHelper.startChatactivity(toChatUserId, message);
        } else {
            ActivityHelper.startChatGroupActivity(toChatUserId, message);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_history;
    }
}
