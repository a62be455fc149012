/*
 * Shows a message list whose first three rows are fixed entries (system notices, notices,
 * questions) and whose later rows are chat conversations. requestData clears the adapter and
 * inserts three placeholder rows of types 1, 2 and 3. It then asks RongIM for the conversation
 * list and, on success or error, requests the latest item of each notification list; onResponse
 * writes those items into rows 0, 1 and 2. When chat rows exist, the address book is fetched and
 * turned into a map keyed by chat ID, merged with a locally cached copy and passed to the adapter.
 * Visibility changes and event-bus subscribers rerun the whole refresh.
 */
package com.rd.buildeducationxz.ui.main.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.logic.InfoResult;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.ChatHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.GroupMessageEven;
import com.rd.buildeducationxz.api.even.MessageEven;
import com.rd.buildeducationxz.api.even.NotifyEven;
import com.rd.buildeducationxz.basic.BaseRecyclerFragment;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.AddressBookDetail;
import com.rd.buildeducationxz.model.AllGroupInfo;
import com.rd.buildeducationxz.model.AddressBookInfo;
import com.rd.buildeducationxz.model.AddressBookListInfo;
import com.rd.buildeducationxz.model.ChatConversation;
import com.rd.buildeducationxz.model.ChatOrderUser;
import com.rd.buildeducationxz.model.NotifyInfo;
import com.rd.buildeducationxz.model.SystemNotifyInfo;
import com.rd.buildeducationxz.ui.main.adapter.RongMessageAdapter;
import com.rd.buildeducationxz.util.AddressBookCacheUtil;
import com.rd.buildeducationxz.util.AsyncUtil;
import com.rd.buildeducationxz.util.MyUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RongMessageFragment extends BaseRecyclerFragment implements View.OnClickListener {

    /**
     * Holds the hidden state from the previous onHiddenChanged call, so a reload happens only when
     * the fragment was hidden before the current change.
     */
    private boolean hasHidden;
    private RongMessageAdapter messageAdapter;
    /**
     * Chat rows from the latest conversation fetch; cleared and refilled on each fetch, then
     * appended after the three fixed rows.
     */
    private List<ChatConversation> mDatasChat = new ArrayList<>();
    /**
     * Address-book entries keyed by chat group ID for groups or by chat user name for people; the
     * adapter uses this map to show names for chat rows.
     */
    private Map<String, AddressBookDetail> addressBookDetailMap = new HashMap<>();
    private Map<String, AddressBookDetail> GroupMap = new HashMap<>();
    /**
     * Built with this fragment as its first argument; the request ids it is given are the ones
     * handled in onResponse.
     */
    private MsgLogic msgLogic;
    /**
     * Built with the activity as its first argument and used only to reload user details when the
     * fragment becomes visible.
     */
    private MsgLogic mainMsgLogic;
    /**
     * Set before the conversation-list request and cleared in both of its callbacks, so a second
     * refresh made while one is in flight is dropped.
     */
    private boolean isRequestMsg;

    private ImageView mToolbarBack;
    private ImageView iv_right;
    private TextView mToolbarTitle;
    private View toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_layout;
    }

    public void initHead() {
        // Relies on getView(), so this must run after the fragment's view exists; initView is the
        // only caller.
        mToolbarBack = (ImageView) getView().findViewById(R.id.palm_back);
        mToolbarTitle = (TextView) getView().findViewById(R.id.palm_title_name);
        iv_right = (ImageView) getView().findViewById(R.id.iv_right);
        iv_right.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.address_book));
        iv_right.setVisibility(View.VISIBLE);
        mToolbarBack.setVisibility(View.GONE);
        mToolbarTitle.setText(R.string.message);
        iv_right.setOnClickListener(this);
        toolbar = getView().findViewById(R.id.palm_toobar);
        mImmersionBar.titleBar(toolbar).init();
        // 注册EventBus
        RongContext.getInstance().getEventBus().register(this);
    }

    @Override
    public void initView() {
        initHead();
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, getMyActivity()));
        mainMsgLogic = (MsgLogic) registLogic(new MsgLogic(getMyActivity(), getMyActivity()));
        // The list is rebuilt whole on every refresh, so paging is switched off.
        super.recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void initData() {
        // Always reloads from the first page without refresh mode, which clears and rebuilds every
        // row.
        requestData(1, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("onHiddenChanged"+hidden);
        // Example: hidden goes from true to false. The fragment is now visible, so user details
        // reload. hasHidden was true, so the list reloads, and hasHidden becomes false.
        if (!hidden) {
            onVisible();
        }
        if (hasHidden) {
            initData();
        }
        hasHidden = hidden;
    }

    private void onVisible() {
        if (mainMsgLogic != null) {
            mainMsgLogic.getUserDetailInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onNotifyEven below reloads only for events whose isSystemRead() is false.
        EventBus.getDefault().post(new NotifyEven(true));
    }

    /**
     * 系统消息
     */
    private void initLatestSystemNotify() {
        SystemNotifyInfo notifyInfo = new SystemNotifyInfo();
        // Type 1 row; it must sit at index 0 because responseDataSystemNotify updates position 0.
        ChatConversation chatConversation = new ChatConversation(1, notifyInfo);
        addDataToRefreshView(chatConversation);
    }

    /**
     * 消息通知
     */
    private void initLatestNotify() {
        NotifyInfo notifyInfo = new NotifyInfo();
        // Empty title until the latest notice arrives and replaces this placeholder at index 1.
        notifyInfo.setNotifyTitle("");
        ChatConversation chatConversation = new ChatConversation(2, notifyInfo);
        addDataToRefreshView(chatConversation);
    }

    /**
     * 我的问题
     */
    private void initLatestQuestion() {
        NotifyInfo notifyInfo = new NotifyInfo();
        notifyInfo.setNotifyTitle("");
        // Type 3 row at index 2, filled later by responseDataQuestion.
        ChatConversation chatConversation = new ChatConversation(3, notifyInfo);
        addDataToRefreshView(chatConversation);
    }


    @Override
    protected void requestData(int start, boolean refresh) {
        super.requestData(start, refresh);
        // The adapter is cleared and the three fixed rows are added before chat rows are appended.
        // This order keeps the notification responses' fixed indices 0–2 correct.
        initTopNotify();
        requestRongChatMsg();
    }

    private void initTopNotify() {
        mDataAdapter.clear();
        initLatestSystemNotify();
        initLatestNotify();
        initLatestQuestion();
    }

    private void requestTopNotifyData() {
        // Each request passes 1 for both list arguments, and each response handler uses only the
        // first element of the result.
        msgLogic.getSystemNotifyList(String.valueOf(1), String.valueOf(1), R.id.getSystemNotifyListLatest, true);
        msgLogic.getNotifyList(String.valueOf(1), String.valueOf(1), R.id.getNotifyListLatest, true);
        msgLogic.getInboxQuestionList(String.valueOf(1), String.valueOf(1), R.id.getInboxQuestionList, true);
    }
    /*
    请求通讯录信息
     */
    private void requestAddressBookInfo() {
        msgLogic.getAddressBookList(false);
    }

    /*
    获取聊天会话
     */
    private void requestChatMsg() {
        // Builds chat rows from the EMClient store rather than RongIM; conversations with no
        // messages are skipped.
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // Holds the map's lock while iterating so the SDK cannot change it during the loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            // Sorts newest first; a sorting failure is only logged, which leaves the original
            // order.
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ChatConversation> list = new ArrayList<>();
        List<ChatOrderUser> orderUserList = ChatHelper.getInstance().getOrderUsers();
        if (orderUserList != null && orderUserList.size() > 0) {
            // 最顶部
            List<ChatConversation> listTop = new ArrayList<>();
            // Pinned users are handled in their own sorted order, so that order decides the order
            // of the top rows.
            Collections.sort(orderUserList);
            for (ChatOrderUser orderUser : orderUserList) {
                Iterator<Pair<Long, EMConversation>> iterator = sortList.iterator();
                while (iterator.hasNext()) {
                    Pair<Long, EMConversation> conversation = iterator.next();
                    EMMessage lastMessage = conversation.second.getLastMessage();
                    // Maps the SDK chat type to the order list's codes: 1 for a one-to-one chat
                    // and anything else to 2.
                    int chatType = lastMessage.getChatType() == EMMessage.ChatType.Chat ? 1 : 2;
                    // The matched conversation is removed and the loop breaks, so each pinned
                    // entry takes at most one conversation and no conversation appears twice.
                    // Example: pinned users [B, A] with sorted chats [A, C, B] give rows B, A, C.
                    if (orderUser.getTargetUserName().equals(lastMessage.getUserName()) && orderUser.getChatType() == chatType) {
                        listTop.add(new ChatConversation(conversation.second));
                        iterator.remove();
                        break;
                    }
                }
            }
            list.addAll(listTop);
            for (Pair<Long, EMConversation> aSortList : sortList) {
                list.add(new ChatConversation(aSortList.second));
            }
        } else {
            for (Pair<Long, EMConversation> aSortList : sortList) {
                list.add(new ChatConversation(aSortList.second));
            }
        }
        mDatasChat.clear();
        mDatasChat.addAll(list);
        // Appends after the fixed rows added by initTopNotify.
        mDataAdapter.addDataToEnd(mDatasChat);
        if (mDatasChat.size() > 0) {
            validateLatestUserInfo();
        }

    }

    private void requestRongChatMsg() {
        // This check sits outside the synchronized block, so it only stops calls made after the
        // flag is set.
        if (isRequestMsg) {
            return;
        }
        synchronized (this) {
            isRequestMsg = true;
            RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversations) {
                    isRequestMsg = false;
                    // Clearing first means rows from an earlier fetch are not counted again; the
                    // adapter itself was already cleared in initTopNotify.
                    mDatasChat.clear();
                    if (conversations != null && conversations.size() > 0) {
                        for (Conversation conversation : conversations) {
                            ChatConversation chatConversation = new ChatConversation(conversation);
                            mDatasChat.add(chatConversation);
                        }
                        mDataAdapter.addDataToEnd(mDatasChat);
                        if (mDatasChat.size() > 0) {
                            validateLatestUserInfo();
                        }
                    }
                    // Notification data is requested on both the success and error paths, so
                    // refreshComplete in onResponse still ends the refresh when the chat fetch
                    // fails.
                    requestTopNotifyData();
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    isRequestMsg = false;
                    requestTopNotifyData();
                }
            });

        }
    }

    /**
     * Called only when chat rows exist, so names are fetched only when there is something to
     * label.
     */
    private void validateLatestUserInfo() {
        requestAddressBookInfo();
    }

    private void refreshUserInfo(Map<String, AddressBookDetail> addressBook) {
        messageAdapter.setAddressBookInfos(addressBook);
    }
    /*
    获取本地通讯录缓存
     */

    private void getLocalUserInfoCache() {
        AsyncUtil.requestAsyncTask(new AsyncUtil.OnAsyncTaskToDoListener() {
            @Override
            public Object doInBackground(Object[] param) {
                // Reads the cached address book off the main thread. onSuccess runs afterwards,
                // and a failure leaves the adapter unchanged.
                return AddressBookCacheUtil.getCacheAddressInfo(getMyActivity());
            }

            @Override
            public void onSuccess(Object success) {
                Map<String, AddressBookDetail> loacalInfo = (Map<String, AddressBookDetail>) success;
                if (loacalInfo != null && loacalInfo.size() > 0) {
                    // putAll lets a cached entry overwrite a server entry with the same key.
                    addressBookDetailMap.putAll(loacalInfo);
                }
                // Called even when the cache is empty, so server entries alone still reach the
                // adapter.
                refreshUserInfo(addressBookDetailMap);
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /*
    按最后一条发消息时间排序
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> emConversationPair1, final Pair<Long, EMConversation> emConversationPair2) {
                // Compares the Long values with equals, because == on boxed Longs would compare
                // identities.
                if (emConversationPair1.first.equals(emConversationPair2.first)) {
                    return 0;
                } else if (emConversationPair2.first.longValue() > emConversationPair1.first.longValue()) {
                    // Returns 1 when the second time is later, giving descending order. Example:
                    // times 100 and 200 sort as 200, then 100.
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        // Kept in a field so address-book and group data can be pushed to the adapter later.
        messageAdapter = new RongMessageAdapter(getActivity());
        return messageAdapter;
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getAddressList: //好友列表
                // Address-book and group replies hide the progress view; the three notification
                // replies end the pull-to-refresh instead.
                hideProgress();
                responseDataAddressBook(msg);
                break;
            case R.id.allChatGroupList://群组列表
                hideProgress();
                responseDataGrooup(msg);
                break;
            case R.id.getSystemNotifyListLatest:
                refreshComplete();
                responseDataSystemNotify(msg);
                break;
            case R.id.getNotifyListLatest:
                refreshComplete();
                responseDataNotify(msg);
                break;
            case R.id.getInboxQuestionList:
                refreshComplete();
                responseDataQuestion(msg);
                break;
            default:
                break;
        }
    }

    private void responseDataAddressBook(Message msg) {
        // The map is emptied before rebuilding. If the reply has no data, only cached entries are
        // merged below.
        addressBookDetailMap.clear();
        InfoResult infoResult = (InfoResult) msg.obj;
        if (infoResult.getData() != null) {
            AddressBookListInfo addressBookList = (AddressBookListInfo) infoResult.getData();
            List<AddressBookInfo> addressList = addressBookList.getAddressList();
            if (addressList != null && addressList.size() > 0) {
                Map<String, AddressBookDetail> addRessMapCache = new HashMap<>();
                List<AddressBookDetail> cacheList = new ArrayList<>();
                for (AddressBookInfo addressBookInfo : addressList) {
                    AddressBookDetail address = addressBookInfo.getAddress();
                    cacheList.add(address);
                    // Type "1" marks a group, keyed by its chat group ID. Other entries are
                    // people, keyed by the chat user name derived from user ID and role. Entries
                    // whose key is empty are not put in the map.
                    if ("1".equals(addressBookInfo.getType())) {
                        address.setChatType(EMMessage.ChatType.GroupChat);
                        if (!TextUtils.isEmpty(address.getChatGroupID())) {
                            addRessMapCache.put(address.getChatGroupID(), address);
                        }
                    } else {
                        address.setChatType(EMMessage.ChatType.Chat);
                        if (!TextUtils.isEmpty(address.getUserID())) {
                            String userName = MyDroid.getsInstance().getRongToChatUserId(address.getUserID(), address.getuRole());
                            if (!TextUtils.isEmpty(userName)) {
                                addRessMapCache.put(userName, address);
                            }
                        }
                    }
                }
                addressBookDetailMap.putAll(addRessMapCache);
                // 请求群组信息
                msgLogic.allChatGroupList();
            }
        }
        // Runs for every address-book reply, including empty ones.
        getLocalUserInfoCache();
    }

    private void responseDataGrooup(Message msg) {
        GroupMap.clear();
        InfoResult infoResult = (InfoResult) msg.obj;
        if (infoResult.getData() != null) {
            // The group list goes straight to the adapter; nothing is stored in this fragment.
            List<AllGroupInfo> groupList = (List<AllGroupInfo>) infoResult.getData();
            messageAdapter.setGroupInfos(groupList);
        }
    }

    private void responseDataSystemNotify(Message msg) {
        InfoResult infoResult = (InfoResult) msg.obj;
        if (infoResult.getData() != null) {
            List<SystemNotifyInfo> SystemNotifyInfoList = (List<SystemNotifyInfo>) infoResult.getData();
            if (SystemNotifyInfoList != null && SystemNotifyInfoList.size() > 0) {
                SystemNotifyInfo notifyInfo = SystemNotifyInfoList.get(0);
                // Assumes the system-notice placeholder is still at index 0, as set up by
                // initTopNotify.
                ChatConversation chatConversation = (ChatConversation) mDataAdapter.getDataSource().get(0);
                chatConversation.setSystemNotifyInfo(notifyInfo);
                mDataAdapter.update(chatConversation, 0);
            }
        }
    }

    private void responseDataNotify(Message msg) {
        InfoResult infoResult = (InfoResult) msg.obj;
        if (infoResult.getData() != null) {
            List<NotifyInfo> notifyInfoList = (List<NotifyInfo>) infoResult.getData();
            if (notifyInfoList != null && notifyInfoList.size() > 0) {
                NotifyInfo notifyInfo = notifyInfoList.get(0);
                // Index 1 is the notice row added by initLatestNotify.
                ChatConversation chatConversation = (ChatConversation) mDataAdapter.getDataSource().get(1);
                chatConversation.setNotifyInfo(notifyInfo);
                mDataAdapter.update(chatConversation, 1);
            }
        }
    }

    private void responseDataQuestion(Message msg) {
        InfoResult infoResult = (InfoResult) msg.obj;
        if (infoResult.getData() != null) {
            List<NotifyInfo> notifyInfoList = (List<NotifyInfo>) infoResult.getData();
            if (notifyInfoList != null && notifyInfoList.size() > 0) {
                NotifyInfo notifyInfo = notifyInfoList.get(0);
                // Questions reuse NotifyInfo and always update index 2.
                ChatConversation chatConversation = (ChatConversation) mDataAdapter.getDataSource().get(2);
                chatConversation.setNotifyInfo(notifyInfo);
                mDataAdapter.update(chatConversation, 2);
            }
        }
    }

    @Override
    protected void onFail() {
        super.onFail();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Rapid repeated taps are ignored so the address book is not opened twice.
            if (MyUtil.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_right: {
                    ActivityHelper.startAddressBookActivity();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEven(NotifyEven message) {
        // A null event or one marked as system-read leaves the list as it is.
        if (message != null && !message.isSystemRead()) {
            requestData(1, false);
        }
    }

    /**
     * 监听群通知消息
     *
     * @param message 群通知消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGroupMessageEven(GroupMessageEven message) {
        if (message.getMessage() != null && message.getMessage().getContent() instanceof MyGroupNotificationMessage) {
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEven(MessageEven message) {
        // Skips work while the host activity is finishing, to avoid touching a view that is going
        // away.
        if (getActivity().isFinishing()) {
            return;
        }
        refreshComplete();
        if (message.getMessage() == null) {
            return;
        }
        // 999 is the refresh code, named as such by the comment on this line; other codes only end
        // the refresh indicator.
        if (message.getMessage().what == 999) {//刷新消息
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.OnReceiveMessageEvent event) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (event.getMessage() == null) {
            return;
        }
        // Posts the reload to the UI thread's queue, since list and adapter changes must run
        // there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshComplete();
                initData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册EventBus
        RongContext.getInstance().getEventBus().unregister(this);
    }
}
