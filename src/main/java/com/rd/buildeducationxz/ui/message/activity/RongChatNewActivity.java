/*
 * Runs one chat screen, private or group, over messageList, which ChatMessageAdapter draws in a
 * reversed list so index 0 is the newest message. Startup is a chain of MsgLogic requests answered
 * in onResponse: chat status, then for a group its info and member list, then the first history
 * page. Sends go through RongIM with extra and push JSON from buildExtraInfoJson and pushData, and
 * the send-status event handler inserts or replaces rows. The group flags gate sends through
 * userPermission, and the transpond fields redirect extra and push data to a forward target until
 * resetTranspondState.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.AppUtils;
import com.android.baseline.util.FileDownloadUtils;
import com.android.baseline.util.IntentUtil;
import com.android.baseline.util.RxUtils;
import com.android.baseline.widget.chat.ChatInputView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.FilesEven;
import com.rd.buildeducationxz.api.even.MessageEven;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.SearchMessageEven;
import com.rd.buildeducationxz.api.even.TranspondEven;
import com.rd.buildeducationxz.api.even.VideoEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.cemera.util.FileUtil;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.CollectmessageUploadInfo;
import com.rd.buildeducationxz.model.ConversationStatusInfo;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.ParentInfo;
import com.rd.buildeducationxz.model.RongEmApnsExInfo;
import com.rd.buildeducationxz.model.RongExtraInfo;
import com.rd.buildeducationxz.model.RongPushData;
import com.rd.buildeducationxz.model.SilentInfo;
import com.rd.buildeducationxz.model.TeacherInfo;
import com.rd.buildeducationxz.model.UserCardInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.module_habit.service.MediaPlayerService;
import com.rd.buildeducationxz.ui.message.adapter.ChatMessageAdapter;
import com.rd.buildeducationxz.util.AddressBookCacheUtil;
import com.rd.buildeducationxz.util.DialogUtils;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.rd.buildeducationxz.util.runtimepermissions.PermissionsManager;
import com.rd.buildeducationxz.util.runtimepermissions.PermissionsResultAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.common.RLog;
import io.rong.imkit.MySendImageManager;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.message.VideoMessage;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天
 */

public class RongChatNewActivity extends AppBasicActivity implements RongIM.UserInfoProvider {


    @ViewInject(R.id.rv_message_list)
    protected RecyclerView rvMessageList;
    @ViewInject(R.id.chatInputView)
    protected ChatInputView chatInputView;

    @ViewInject(R.id.smartRefreshLayout)
    protected SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.voice_recorder)
    protected EaseVoiceRecorderView voiceRecorderView;

    /**
     * The edit bar and its three buttons replace the input view while multi-select is on.
     * setMultipleSelection swaps their visibility, and setListener wires the delete, collect and
     * forward clicks.
     */
    @ViewInject(R.id.ll_message_edit)
    protected LinearLayout llMessageEdit;
    @ViewInject(R.id.delete_view)
    protected LinearLayout llMessageDelete;
    @ViewInject(R.id.collection_view)
    protected LinearLayout llMessageCollection;
    @ViewInject(R.id.transpond_view)
    protected LinearLayout llMessageTranspond;


    /**
     * Rong target id of this conversation, read from the "chatId" extra. For a private chat
     * getUserInfoDetail expects a user id, then "rc", then a role number; for example "1024rc1"
     * gives user "1024" and role 1.
     */
    private String toChatId;
    private ServiceBroadCast serviceBroadCast;
    private LinearLayoutManager linearLayoutManager;
    private MsgLogic msgLogic;
    /**
     * isDismissedGroup is set when the group info request fails. isGroupKicked comes from the
     * member list or a "Kicked" notification. Both make userPermission and the settings button
     * refuse with a toast.
     */
    private boolean isDismissedGroup = false;
    private boolean isGroupKicked = false;
    /**
     * 部分群成员禁言
     */
    private boolean isGroupMuted = false;


    /**
     * Action of the broadcast that ServiceBroadCast is registered for in initView.
     */
    public final static String SERVICE_PLAY_AUDIO = "service.play.audio";
    /**
     * Page size for getHistoryMessage: each load asks the SDK for up to 20 messages older than the
     * anchor id.
     */
    private int messageCount = 20;

    /**
     * Request code for the map picker started in requestLocationPermission; onActivityResult only
     * acts on this code.
     */
    private static final int REQUEST_CODE_MAP = 10;
    /**
     * handler消息发送.
     */
    private Handler mHandler = new Handler();

    /**
     * Created once in setMessageAdapter over the same messageList instance, so changes to
     * messageList appear after a notifyDataSetChanged call.
     */
    private ChatMessageAdapter chatMessageAdapter;
    /**
     * True while multi-select is on. Collect, delete and forward read the checked rows instead of
     * one message while it is set.
     */
    private boolean isMessageEdit = false;
    /**
     * Newest message at index 0. Live and sent messages are inserted at 0, while older history
     * pages are appended at the end.
     */
    private List<UIMessage> messageList = new ArrayList<>();
    private Conversation.ConversationType mConversationType;
    private String conversationType;
    /**
     * The single message picked for forwarding from a long-press menu. transpondSingleMessage
     * reads it once the target arrives as a TranspondEven.
     */
    private UIMessage forwardMessage = null;
    private long indexMessageTime = 0;

    /**
     * 是否转发
     */
    private boolean isTranspond;
    /**
     * 转发到的聊天id
     */
    private String transpondToChatId = "";

    /**
     * Read from the "messageID" extra, with -1 when absent.
     */
    private int messageID;//通过消息id查找附近消息
    private boolean isFront;//是否在聊天页面
    /**
     * Filled by resultGroupDataIsHaveMe from each member-list response, and read by getMemberName
     * to map a Rong id to a display name.
     */
    private List<UserInfo> groupMemberList = new ArrayList<>();
    /**
     * Both start from the "title" and "leftIcon" extras. For a private chat the user card can
     * replace them; for a group, a "Rename" notification can replace the name.
     */
    private String toChatUserName;
    private String toChatUserAvator;
    /**
     * Declared for dialogs.
     */
    private AlertDialog builderDialog;


    /**
     * Permission sets handed to PermissionsManager: microphone at startup, and fine location
     * before opening the map picker.
     */
    private String[] recordAudioPermissions = {Manifest.permission.RECORD_AUDIO};
    private String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Name and type of the forward target, set by onTranspondEven. A non-null
     * transpondConversationType together with isTranspond makes pushData and buildExtraInfoJson
     * describe the target instead of this chat.
     */
    private String transpondToChatName;//转发到的聊天名称
    private Conversation.ConversationType transpondConversationType;//转发的会话类型


    /**
     * Filled from the chat status response by responseChatSetData, then copied into
     * em_ignore_notification by buildExtraInfoJson for outgoing messages.
     */
    private String disturbStatus;//群免打扰 设置状态  0 关闭  1 开启
    private String otherDisturb;//单聊免打扰  设置状态 0 关闭  1 开启
    /**
     * Forward-target counterparts of the disturb and mute values. responseChatSetData fills them
     * only while isTranspond is set, and resetTranspondState puts them back to "0" and false.
     */
    private String transpondOtherDisturbStatu = "0";
    private String transpondDisturb = "0";
    private boolean transpondIsMuted = false;
    /**
     * mUploadImgList holds the local thumbnail path at index 0 and the video path at index 1.
     * mUploadedImgList gathers the remote paths as each upload answers.
     */
    private List<String> mUploadImgList = new ArrayList<>();
    private List<String> mUploadedImgList = new ArrayList<>();

    /**
     * Parsed from the digits after "rc" in toChatId. 0 selects the parent card in onResponse; any
     * other value selects the teacher card.
     */
    private int otherUserRole;//对方角色

    /**
     * 融云用户信息改变时进行自动回调.
     *
     * @param id
     * @return
     */
    @Override
    public io.rong.imlib.model.UserInfo getUserInfo(String id) {
        //设置融云SDK当前用户信息
        io.rong.imlib.model.UserInfo userInfo = new io.rong.imlib.model.UserInfo("测试"
                , MyDroid.getsInstance().getRongToChatUserId(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole())
                , null);
        // Answers the SDK's user lookup from the logged-in user only: the id parameter is not
        // read. The id comes from getRongToChatUserId with the user's id and role, and there is no
        // portrait.
        return userInfo;
    }

    //地图
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer for REQUEST_CODE_MAP is handled. Latitude and longitude default
        // to 0 when missing. The "uri" extra becomes the location thumbnail, and nothing is sent
        // when it is empty. userPermission is checked last, so a muted, kicked or dismissed chat
        // shows its toast instead of sending.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MAP:
                    if (data != null) {
                        double latitude = data.getDoubleExtra("latitude", 0);
                        double longitude = data.getDoubleExtra("longitude", 0);
                        String address = data.getStringExtra("address");
                        String uri = data.getStringExtra("uri");
                        if (!TextUtils.isEmpty(uri)) {
                            if (userPermission()) {
                                sendLocationMessage(latitude, longitude, address, Uri.parse(uri));
                            }
                        }
                    }
            }
        }
    }

    /**
     * Receives MsgLogic results by request id. A failed chat-status answer still continues the
     * startup chain, so history loads anyway. A failed group-info answer ends the chain with the
     * group marked dismissed.
     */
    @Override
    public void onResponse(Message msg) {
        switch (msg.what) {
            // Progress is hidden whether or not collecting worked, and multi-select is left
            // afterwards so the checked rows are cleared.
            case R.id.addCollectionMessage://添加消息收藏
                hideProgress();
                if (msg.obj instanceof InfoResult) {
                    InfoResult msgAddResult = (InfoResult) msg.obj;
                    showToast(msgAddResult.getDesc());
                }
                if (isMessageEdit) {
                    isMessageEdit = false;
                    setMultipleSelection(isMessageEdit);
                }
                break;
            case R.id.chatGroupInfo://获取的群
                // Success clears the dismissed flag and asks for the member list. The member-list
                // answer decides the kicked flag and loads the first page.
                if (checkResponse(msg)) {
                    isDismissedGroup = false;

                    //否则为我创建的群组，继续调接口获取群成员信息  判断我是否被移除该群
                    msgLogic.getChatGroupUserList(toChatId, false);
                } else {
                    hideProgress();
                    isDismissedGroup = true;
                }

                break;
            // Asked for by getUserInfoDetail on each onResume of a private chat, so the title and
            // avatar follow the latest card.
            case R.id.getUserCardInfo:
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    if (infoResult.getData() != null) {
                        UserCardInfo userCardInfo = (UserCardInfo) infoResult.getData();
                        if (otherUserRole == 0) {
                            ParentInfo parentInfo = userCardInfo.getParent();
                            // The remark name wins. The card's user name is used only when
                            // toChatUserName is still empty. For example, an intent title "A" and
                            // an empty remark leave the title as "A".
                            if (!TextUtils.isEmpty(parentInfo.getRemarkName())) {
                                toChatUserName = parentInfo.getRemarkName();
                            }
                            if (TextUtils.isEmpty(toChatUserName)) {
                                toChatUserName = parentInfo.getUserName();
                            }
                            titleTxt.setText(toChatUserName);
                            toChatUserAvator = parentInfo.getHeadAddress();
                            //缓存用户信息
                            AddressBookCacheUtil.cacheParentInfo(this, parentInfo);
                        } else {
                            TeacherInfo teacherInfo = userCardInfo.getTeacher();
                            if (!TextUtils.isEmpty(teacherInfo.getRemarkName())) {
                                toChatUserName = teacherInfo.getRemarkName();
                            }
                            if (TextUtils.isEmpty(toChatUserName)) {
                                toChatUserName = teacherInfo.getUserName();
                            }
                            titleTxt.setText(toChatUserName);
                            toChatUserAvator = teacherInfo.getHeadAddress();
                            //缓存用户信息
                            AddressBookCacheUtil.cacheTeacherInfo(this, teacherInfo);
                        }

                    }
                } else {
                    // On failure, shows the InfoResult description or the ErrorException message;
                    // any exception while doing so is printed and ignored.
                    try {
                        if (msg.obj instanceof InfoResult) {
                            InfoResult infoResult = (InfoResult) msg.obj;
                            ToastCommom.createToastConfig().ToastShow(this, infoResult.getDesc());
                        } else if (msg.obj instanceof ErrorException) {
                            final ErrorException exception = (ErrorException) msg.obj;
                            ToastCommom.createToastConfig().ToastShow(this, exception.getErrorMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // resultGroupDataIsHaveMe sets the kicked flag and loads the first page. The title
            // then shows the member count; a group named "Class" with 35 members reads
            // "Class(35)".
            case R.id.doGetGroupMemberList://获取群成员列表
                hideProgress();
                if (checkResponse(msg)) {
                    resultGroupDataIsHaveMe(msg);
                    InfoResult infoResult = (InfoResult) msg.obj;
                    List<UserInfo> sendCopyUserInfos = (List<UserInfo>) infoResult.getData();
                    updateTitle("" + sendCopyUserInfos.size());
                }
                break;
            // Both branches go on the same way by conversation type: a group continues to the
            // group info request, while a private chat hides progress and loads the first history
            // page.
            case R.id.doGetChatSettingStatus://查询会话状态
                if (checkResponse(msg)) {
                    responseChatSetData(msg);
                    //获取下聊天成员
                    if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
                        msgLogic.getChatGroupInfo(toChatId);
                    } else {
                        //获取第一页消息
                        hideProgress();
                        onLoadMoreData();
                    }
                } else {
                    if (msg.obj instanceof InfoResult) {
                        InfoResult infoResult = (InfoResult) msg.obj;
                        ToastCommom.createToastConfig().ToastShow(this, infoResult.getDesc());
                    }
                    if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
                        msgLogic.getChatGroupInfo(toChatId);
                    } else {
                        hideProgress();
                        onLoadMoreData();
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rong_chat_new;
    }

    @Override
    protected void initView() {
        // Registers with RongContext's event bus here and unregisters in onDestroy. The storage
        // helper is initialised before any video upload in checkUploadFile uses it.
        RongContext.getInstance().getEventBus().register(this);
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        // registLogic ties MsgLogic to this screen, so its answers come back through onResponse.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        setListener();

        // The list must have its reversed layout manager before setMessageAdapter attaches the
        // adapter in initData.
        initRecyclerView();

        //重置消息未读
        resetUnreadMessage();

        // 注册接受服务发送的广播
        serviceBroadCast = new ServiceBroadCast();
        // Receiver for SERVICE_PLAY_AUDIO; onDestroy unregisters the same instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction(SERVICE_PLAY_AUDIO);
        registerReceiver(serviceBroadCast, filter);
        //权限
        requestRecordAudioPermission();
    }

    /**
     * Asks for the microphone up front. Neither result callback does anything here.
     */
    private void requestRecordAudioPermission() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, recordAudioPermissions, new PermissionsResultAction() {

            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    /**
     * The map picker opens only from onGranted, for a result under REQUEST_CODE_MAP. A denial does
     * nothing.
     */
    private void requestLocationPermission() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, locationPermissions, new PermissionsResultAction() {

            @Override
            public void onGranted() {
                startActivityForResult(new Intent(RongChatNewActivity.this, AmapActivity.class), REQUEST_CODE_MAP);
            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    /**
     * Passes results on to PermissionsManager so the pending PermissionsResultAction callbacks can
     * fire.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * With the reversed layout, adapter position 0 is the newest message at the bottom, so
     * scrolling to 0 shows the latest. The 200 ms delay puts the scroll after the current list
     * update.
     */
    private void recyclerViewScrollToBottom() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvMessageList.smoothScrollToPosition(0);

            }
        }, 200);
    }

    /**
     * 重置消息未读状态
     */
    private void resetUnreadMessage() {
        // Runs one second later and reads mConversationType and toChatId at that time, not when
        // posted.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, toChatId, null);
            }
        }, 1000);

    }

    /**
     * Reads the chat id, title, avatar, message id and conversation type from the intent.
     * initConversation runs only when the type extra is non-empty, and it must equal the Rong name
     * of PRIVATE or GROUP.
     */
    @Override
    protected void initData() {
        //界面传值
        toChatId = getIntent().getStringExtra("chatId");//服务端的用户id
        toChatUserName = getIntent().getStringExtra("title");
        messageID = getIntent().getIntExtra("messageID", -1);
        toChatUserAvator = getIntent().getStringExtra("leftIcon");
        conversationType = getIntent().getStringExtra("mConversationType");//群聊还是私聊
        //初始化聊天页面
        if (!TextUtils.isEmpty(conversationType)) {
            initConversation();
        }

        // Records this chat as the current one on the app object.
        MyDroid.getsInstance().setmCurrentToChatId(toChatId);
        setTitleBar(true, "", true);

        // The current user's Rong id is user id + "rc" + role; user "1024" with role 1 gives
        // "1024rc1". A portrait Uri is passed only when the head address is non-empty. Message
        // bodies then carry this user info because attached user info is switched on.
        UserInfo sendUserInfo = MyDroid.getsInstance().getUserInfo();
        if (sendUserInfo != null) {
            String name = "";
            name = sendUserInfo.getUserName();
            if (TextUtils.isEmpty(sendUserInfo.getHeadAddress())) {
                //设置融云SDK当前用户信息
                RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(sendUserInfo.getUserID() + "rc" + sendUserInfo.getuRole(), name, null));

            } else {
                //设置融云SDK当前用户信息
                RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(sendUserInfo.getUserID() + "rc" + sendUserInfo.getuRole(), name, Uri.parse(sendUserInfo.getHeadAddress())));
            }
        }
        // 设置消息体内是否携带用户信息
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        //刷新控件
        initRefreshView();
        //消息Adapter
        setMessageAdapter();


        // For a group, the SDK's group lookup returns this chat's id and title for whatever group
        // id it asks.
        if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
            RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                @Override
                public Group getGroupInfo(String groupId) {
                    return new Group(toChatId, toChatUserName, null);
                }
            }, true);
            // Both types start the startup chain with the conversation status request; its answer
            // in onResponse continues it.
            if (msgLogic != null) {
                msgLogic.getConversationStatus(true);
            }
        } else {
            if (msgLogic != null) {
                msgLogic.getConversationStatus(true);
            }
        }

        // Progress stays up until a later step in the chain, or the first history page, hides it.
        showProgress(getString(R.string.loading_text));
    }

    /**
     * In the reversed list older messages sit at the top, so pulling down calls onLoadMoreData for
     * the next older page. Footer load-more is off.
     */
    private void initRefreshView() {
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });
    }

    /**
     * The adapter's last item is the oldest loaded, so its id anchors the next page. An empty list
     * gives -1, meaning start from the newest. For example, with 20 rows whose oldest id is 481,
     * the next request fetches messages before 481.
     */
    private void onLoadMoreData() {
        int lastIndex = -1;
        if (chatMessageAdapter.getCount() == 0) {
            lastIndex = -1;
        } else {
            lastIndex = chatMessageAdapter.getItem(chatMessageAdapter.getCount() - 1).getMessageId();
        }
        getHistoryMessage(mConversationType, toChatId, lastIndex);
    }

    /**
     * Shows the name with a count in brackets, e.g. "Class(35)".
     */
    private void updateTitle(String groupMemberCount) {
        setTitleText(toChatUserName + "(" + "" + groupMemberCount + ")");
    }

    /**
     * 获取历史消息
     *
     * @param targetId      会话id
     * @param lastMessageId 从该消息id往前获取，-1 表示从最新消息开始
     */
    public void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, int lastMessageId) {
        //客户端调用
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, lastMessageId, messageCount, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                // Logs the raw page as JSON, then stops the refresh indicator before adding rows.
                Log.e("messages", new Gson().toJson(messages));
                hideProgress();
                smartRefreshLayout.finishRefresh();
                // Each page is appended at the older end of messageList. Group notification
                // messages are skipped, because they only change state in the receive handler.
                if (messages != null && messages.size() > 0) {
                    for (io.rong.imlib.model.Message message : messages) {
                        UIMessage iMessage = UIMessage.obtain(message);
                        MessageContent messageContent = message.getContent();
                        if (messageContent != null && messageContent instanceof MyGroupNotificationMessage) {
                            continue;
                        }
                        messageList.add(iMessage);
                    }
                    if (chatMessageAdapter != null) {
                        chatMessageAdapter.notifyDataSetChanged();

                    }
                    // Only the first page, anchored at -1, scrolls to the newest message; older
                    // pages leave the position alone.
                    if (lastMessageId == -1) {
                        recyclerViewScrollToBottom();
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // An error only resets indexMessageTime and stops the refresh indicator.
                indexMessageTime = 0;
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 判断聊天的类型
     */
    private void initConversation() {
        //判断消息类型：单聊还是群聊
        if (!TextUtils.isEmpty(conversationType)) {
            // The settings button is shown for both types. The dismissed and kicked flags are
            // checked at click time, so their latest values decide whether settings opens.
            rightBtn.setVisibility(View.VISIBLE);
            if (conversationType.equals(Conversation.ConversationType.PRIVATE.getName())) {
                mConversationType = Conversation.ConversationType.PRIVATE;
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_btn_more, 0);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDismissedGroup) {
                            showToast(R.string.group_chat_is_dismissed);
                            return;
                        }
                        if (isGroupKicked) {
                            showToast(R.string.rc_info_not_in_group);
                            return;
                        }
                        // Opens the private chat settings with type code 1; the group branch below
                        // uses 2.
                        ActivityHelper.startSingleChatSetActivity(toChatId, 1);
                    }
                });
            } else if (conversationType.equals(Conversation.ConversationType.GROUP.getName())) {
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_btn_more, 0);
                mConversationType = Conversation.ConversationType.GROUP;
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDismissedGroup) {
                            showToast(R.string.group_chat_is_dismissed);
                            return;
                        }
                        if (isGroupKicked) {
                            showToast(R.string.rc_info_not_in_group);
                            return;
                        }
                        ActivityHelper.startGroupChatSetActivity(toChatId, 2);
                    }
                });
            }
        }
    }

    /**
     * Reverse layout draws adapter position 0 at the bottom, which is why messageList keeps the
     * newest message at index 0.
     */
    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        rvMessageList.setLayoutManager(linearLayoutManager);
        rvMessageList.requestDisallowInterceptTouchEvent(true);

    }

    /**
     * Builds the adapter and its listeners on the first call; later calls only refresh the rows.
     */
    private void setMessageAdapter() {
        if (chatMessageAdapter == null) {
            chatMessageAdapter = new ChatMessageAdapter(this, messageList);
            chatMessageAdapter.setLeftHeadUrl(toChatUserAvator);
            rvMessageList.setAdapter(chatMessageAdapter);
            chatMessageAdapter.setOnItemHandlerListener(new ChatMessageAdapter.OnItemHandlerListener() {
                // Warning icon on a failed message: after confirmation, the failed message is
                // deleted and its content is sent again as a new message. The click is reported as
                // handled.
                @Override
                public boolean onWarningViewClick(int position, final io.rong.imlib.model.Message message, final View v) {
                    MaterialDialogUtil.getConfirmDialog(RongChatNewActivity.this, "是否重新发送？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (userPermission()) {
                                // Each type resends from its local source: text, local image Uri,
                                // local file path, map image Uri, or the voice content object.
                                // Nothing happens when that source is missing, and a video message
                                // does nothing.
                                if (message == null || message.getContent() == null) {
                                    return;
                                }
                                if (message.getContent() instanceof TextMessage) {
                                    TextMessage content = (TextMessage) message.getContent();
                                    String textMessage = content.getContent();
                                    if (!TextUtils.isEmpty(textMessage)) {
                                        // The delete goes first, then the send. The new copy
                                        // appears through the send-status handler, not through
                                        // this code.
                                        final int[] deleteMessageId = {message.getMessageId()};
                                        deleteMessage(deleteMessageId);
                                        sendTextMessage(textMessage);
                                    }
                                } else if (message.getContent() instanceof ImageMessage) {
                                    ImageMessage content = (ImageMessage) message.getContent();
                                    Uri uri = content.getLocalUri();
                                    if (uri != null) {
                                        List<Uri> uriList = new ArrayList<>();
                                        uriList.add(uri);
                                        final int[] deleteMessageId = {message.getMessageId()};
                                        deleteMessage(deleteMessageId);
                                        sendImageMessage(uriList, true);
                                    }
                                } else if (message.getContent() instanceof FileMessage) {
                                    FileMessage content = (FileMessage) message.getContent();
                                    Uri uri = content.getLocalPath();
                                    if (uri != null) {
                                        final int[] deleteMessageId = {message.getMessageId()};
                                        deleteMessage(deleteMessageId);
                                        sendFileMessage(uri);
                                    }
                                } else if (message.getContent() instanceof LocationMessage) {
                                    LocationMessage content = (LocationMessage) message.getContent();
                                    Uri uri = ((LocationMessage) message.getContent()).getImgUri();
                                    if (uri != null) {
                                        final int[] deleteMessageId = {message.getMessageId()};
                                        deleteMessage(deleteMessageId);
                                        sendLocationMessage(content.getLat(), content.getLng(), content.getPoi(), uri);
                                    }
                                } else if (message.getContent() instanceof VoiceMessage) {
                                    VoiceMessage content = (VoiceMessage) message.getContent();
                                    if (content == null || TextUtils.isEmpty(content.getUri().toString())) {
                                        return;
                                    }
                                    final int[] deleteMessageId = {message.getMessageId()};
                                    deleteMessage(deleteMessageId);
                                    // Voice is re-wrapped around the same content and sent through
                                    // sendMessage, which also posts MessageEven(999) and shows the
                                    // sent toast.
                                    io.rong.imlib.model.Message voiceMessage = io.rong.imlib.model.Message.obtain(toChatId, mConversationType, content);
                                    sendMessage(voiceMessage, "[语音]");
                                } else if (message.getContent() instanceof VideoMessage) {

                                }
                            }
                        }
                    });
                    return true;
                }

                @Override
                public void onReadReceiptStateClick(io.rong.imlib.model.Message message) {

                }
            });

            // Long press picks a menu by content type, and its item ids mean different actions per
            // menu. Text: 0 copy, 1 forward, 2 collect, 3 delete, 4 multi-select. Image and video:
            // 0 forward, 1 delete, 2 multi-select, 3 download. File and voice: 0 delete, 1
            // multi-select. Location: 0 forward, 1 collect, 2 delete, 3 multi-select.
            chatMessageAdapter.setOnChatContentListener(new ChatMessageAdapter.OnChatContentListener() {
                @Override
                public void onContentLongClick(UIMessage uiMessage) {

                    if (uiMessage.getContent() instanceof TextMessage) {
                        final TextMessage textMessage = (TextMessage) uiMessage.getContent();
                        DialogUtils.showTextMenus(RongChatNewActivity.this, uiMessage, new DialogUtils.OnMenuListener() {
                            @Override
                            public void onItemClick(int id) {
                                switch (id) {
                                    case 0:
                                        AppUtils.copyText(RongChatNewActivity.this, textMessage.getContent());
                                        break;
                                    case 1:
                                        // Forward only marks state and opens the address book. The
                                        // chosen target returns as a TranspondEven, and
                                        // onTranspondEven sends forwardMessage.
                                        isTranspond = true;
                                        forwardMessage = uiMessage;
                                        jumpAddressBookActivity();
                                        break;
                                    case 2:
                                        showProgress(getString(R.string.loading_text));
                                        // isMessageEdit is false here, so getCollectMessage builds
                                        // the list from this one message.
                                        msgLogic.addCollectionMessage(getCollectMessage(uiMessage));
                                        break;
                                    case 3:
                                        int[] deleteMessageId = {uiMessage.getMessageId()};
                                        deleteMessage(deleteMessageId);
                                        break;
                                    case 4:
                                        isMessageEdit = true;
                                        setMultipleSelection(isMessageEdit);
                                        break;
                                }
                            }
                        });
                    } else if (uiMessage.getContent() instanceof ImageMessage || uiMessage.getContent() instanceof VideoMessage) {
                        DialogUtils.showPhotoMenus(RongChatNewActivity.this, uiMessage, new DialogUtils.OnMenuListener() {
                            @Override
                            public void onItemClick(int id) {
                                switch (id) {
                                    case 0:
                                        isTranspond = true;
                                        forwardMessage = uiMessage;
                                        jumpAddressBookActivity();
                                        break;
                                    case 1:
                                        int[] deleteMessageId = {uiMessage.getMessageId()};
                                        deleteMessage(deleteMessageId);
                                        break;
                                    case 2:
                                        isMessageEdit = true;
                                        setMultipleSelection(isMessageEdit);
                                        break;
                                    case 3:
                                        // Images download from the remote Uri. Videos download
                                        // from getVideoPath, with progress shown from downStart
                                        // until finish or failure.
                                        if (uiMessage.getContent() instanceof ImageMessage) {
                                            ImageMessage imageMessage = (ImageMessage) uiMessage.getContent();
                                            if (imageMessage.getRemoteUri() != null) {
                                                String downUrl = imageMessage.getRemoteUri().toString();
                                                AppUtils.downloadImage(RongChatNewActivity.this, downUrl);
                                            } else {
                                                showToast("获取资源失败");
                                            }
                                        } else {
                                            VideoMessage videoMessage = (VideoMessage) uiMessage.getContent();
                                            if (videoMessage.getVideoPath() != null) {
                                                String downUrl = videoMessage.getVideoPath();
                                                AppUtils.downloadVideo(RongChatNewActivity.this, downUrl, new FileDownloadUtils.OnProgressListener() {
                                                    @Override
                                                    public void downloadProgress(int progress) {

                                                    }

                                                    @Override
                                                    public void downStart() {
                                                        showProgress(getString(R.string.loading_text));
                                                    }

                                                    @Override
                                                    public void downloadFinish() {
                                                        hideProgress();
                                                        showToast("下载成功");
                                                    }

                                                    @Override
                                                    public void downloadFailure() {
                                                        hideProgress();
                                                        showToast("下载失败");
                                                    }
                                                });
                                            } else {
                                                showToast("获取资源失败");
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    } else if (uiMessage.getContent() instanceof FileMessage || uiMessage.getContent() instanceof VoiceMessage) {
                        DialogUtils.showFileMenus(RongChatNewActivity.this, uiMessage, new DialogUtils.OnMenuListener() {
                            @Override
                            public void onItemClick(int id) {
                                switch (id) {
                                    case 0:
                                        int[] deleteMessageId = {uiMessage.getMessageId()};
                                        deleteMessage(deleteMessageId);
                                        break;
                                    case 1:
                                        isMessageEdit = true;
                                        setMultipleSelection(isMessageEdit);
                                        break;
                                }

                            }
                        });

                    } else if (uiMessage.getContent() instanceof LocationMessage) {
                        DialogUtils.showMapMenus(RongChatNewActivity.this, uiMessage, new DialogUtils.OnMenuListener() {
                            @Override
                            public void onItemClick(int id) {

                                switch (id) {
                                    case 0:
                                        isTranspond = true;
                                        forwardMessage = uiMessage;
                                        jumpAddressBookActivity();
                                        break;
                                    case 1:
                                        showProgress(getString(R.string.loading_text));
                                        msgLogic.addCollectionMessage(getCollectMessage(uiMessage));
                                        break;
                                    case 2:
                                        int[] deleteMessageId = {uiMessage.getMessageId()};
                                        deleteMessage(deleteMessageId);
                                        break;
                                    case 3:
                                        isMessageEdit = true;
                                        setMultipleSelection(isMessageEdit);
                                        break;
                                }

                            }
                        });

                    }


                }
            });

        } else {
            chatMessageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The "transpond" extra opens the address book in pick-a-target mode for forwarding.
     */
    private void jumpAddressBookActivity() {
        Intent intent = new Intent(this, AddressBookActivity.class);
        intent.putExtra("transpond", true);
        startActivity(intent);
    }

    /**
     * 设置聊天界面多选按钮状态
     */
    private void setMultipleSelection(boolean messageEdit) {
        // Entering edit mode turns the left button into a cancel label, hides the settings button
        // and input bar, and shows the edit bar. Leaving it unchecks every message in messageList,
        // so the next edit starts empty.
        chatMessageAdapter.setMessageEdit(messageEdit);
        if (messageEdit) {
            setLeftText(R.string.cancel);
            rightBtn.setVisibility(View.GONE);
            chatInputView.setVisibility(View.GONE);
            llMessageEdit.setVisibility(View.VISIBLE);
        } else {
            for (UIMessage uiMessage : messageList) {
                uiMessage.setChecked(false);
            }
            setLeftDrawable(R.drawable.back_bg);
            rightBtn.setVisibility(View.VISIBLE);
            chatInputView.setVisibility(View.VISIBLE);
            llMessageEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the JSON array sent to addCollectionMessage. In edit mode the argument is ignored and
     * the adapter's checked rows are used; otherwise only uiMessage is used. Text gets type "0"
     * and its text; location gets type "1" with place name and coordinates as strings. Other types
     * add an entry holding only the sender fields. The sender id and role come from
     * getRongUserIdAndRole at indexes 0 and 1. An exception stops the build and returns what was
     * gathered, so nothing checked gives "[]".
     */
    private String getCollectMessage(UIMessage uiMessage) {
        List<CollectmessageUploadInfo> uploadInfos = new ArrayList<>();
        try {
            if (isMessageEdit) {
                Log.e("UiMessageList", new Gson().toJson(chatMessageAdapter.getUiMessageList()));
                if (chatMessageAdapter.getUiMessageList() != null && chatMessageAdapter.getUiMessageList().size() > 0) {
                    for (int i = 0; i < chatMessageAdapter.getUiMessageList().size(); i++) {
                        if (chatMessageAdapter.getUiMessageList().get(i).isChecked()) {
                            CollectmessageUploadInfo uploadInfo = new CollectmessageUploadInfo();
                            UIMessage message = chatMessageAdapter.getUiMessageList().get(i);
                            if (!TextUtils.isEmpty(message.getSenderUserId())) {
                                uploadInfo.setMessageUserID(MyDroid.getsInstance().getRongUserIdAndRole(message.getSenderUserId())[0]);
                                uploadInfo.setMessageUserRole(MyDroid.getsInstance().getRongUserIdAndRole(message.getSenderUserId())[1]);
                            }
                            if (message.getContent() instanceof TextMessage) {
                                TextMessage textMessage = (TextMessage) message.getContent();
                                uploadInfo.setCollectionMessageType("0");
                                uploadInfo.setContentText(textMessage.getContent());
                            } else if (message.getContent() instanceof LocationMessage) {
                                LocationMessage textMessage = (LocationMessage) message.getContent();
                                uploadInfo.setCollectionMessageType("1");
                                uploadInfo.setLocationName(textMessage.getPoi());
                                uploadInfo.setLongitude(textMessage.getLng() + "");
                                uploadInfo.setLatitude(textMessage.getLat() + "");
                            }
                            uploadInfos.add(uploadInfo);

                        }

                    }
                }
            } else {
                CollectmessageUploadInfo uploadInfo = new CollectmessageUploadInfo();
                if (!TextUtils.isEmpty(uiMessage.getSenderUserId())) {
                    uploadInfo.setMessageUserID(MyDroid.getsInstance().getRongUserIdAndRole(uiMessage.getSenderUserId())[0]);
                    uploadInfo.setMessageUserRole(MyDroid.getsInstance().getRongUserIdAndRole(uiMessage.getSenderUserId())[1]);
                }
                if (uiMessage.getContent() instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) uiMessage.getContent();
                    uploadInfo.setCollectionMessageType("0");
                    uploadInfo.setContentText(textMessage.getContent());
                } else if (uiMessage.getContent() instanceof LocationMessage) {
                    LocationMessage textMessage = (LocationMessage) uiMessage.getContent();
                    uploadInfo.setCollectionMessageType("1");
                    uploadInfo.setLocationName(textMessage.getPoi());
                    uploadInfo.setLongitude(textMessage.getLng() + "");
                    uploadInfo.setLatitude(textMessage.getLat() + "");
                }
                uploadInfos.add(uploadInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Gson().toJson(uploadInfos);
    }

    /**
     * Wires the input bar, list touch, back and cancel button, and the three edit-bar buttons.
     */
    private void setListener() {
        chatInputView.setOnChatInputListener(new ChatInputView.OnChatInputListener() {

            @Override
            public void onActionEdit() {
                recyclerViewScrollToBottom();
            }

            @Override
            public void onMenuClicked(int i) {
                // Each attachment action is refused first by userPermission. Ids: 0 album, 1
                // camera, 2 office file picker, 3 map after the location permission.
                if (!userPermission()) {
                    return;
                }
                switch (i) {
                    //相册
                    case 0:
                        ActivityHelper.selectImageAndVideoBySystem(RongChatNewActivity.this, 0);
                        break;
                    //拍照
                    case 1:
                        ActivityHelper.startCameraActivity(RongChatNewActivity.this);
                        break;
                    case 2:
                        IntentUtil.startActivity(RongChatNewActivity.this, SelectOfficeFileActivity.class);
                        break;
                    case 3://地图
                        requestLocationPermission();
                        break;
                }

            }

            @Override
            public void onSendBtnClicked(String message) {
                if (userPermission()) {
                    sendTextMessage(message);
                }
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // The recorder view handles the press. On completion, the recorded file path
                // becomes a file Uri and is sent with its length, after another userPermission
                // check.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        if (userPermission()) {
                            sendVoiceMessage(Uri.fromFile(new File(voiceFilePath)), voiceTimeLength);
                        }

                    }
                });
            }
        });
        // Touching the list hides the keyboard and the input panels. Returning false leaves the
        // touch to the list, so it still scrolls.
        rvMessageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyBoard();
                chatInputView.hideContent();
                return false;
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button is back normally and cancel in edit mode. It tells the two apart
                // by comparing its text with the cancel string set by setMultipleSelection.
                String leftText = leftBtn.getText().toString();
                if (!TextUtils.isEmpty(leftText) && leftText.equals(getString(R.string.cancel))) {
                    isMessageEdit = false;
                    setMultipleSelection(isMessageEdit);
                } else {
                    onBackPressed();
                }

            }
        });
        llMessageDelete.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Deletes every checked message in one call, or shows a toast when none are
                // checked.
                int[] deleteMessageId = getCheckedMessageIds();
                if (deleteMessageId.length > 0) {
                    deleteMessage(deleteMessageId);
                } else {
                    showToast("请选择需要删除的内容");
                }
            }
        });

        llMessageCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any checked type that cannot be collected aborts the whole action with a toast.
                // getCollectMessage is passed null because edit mode makes it read the checked
                // rows.
                if (!getCheckedMessageForAction(true)) {
                    return;
                }
                int[] deleteMessageId = getCheckedMessageIds();
                if (deleteMessageId.length > 0) {
                    showProgress(getString(R.string.loading_text));
                    msgLogic.addCollectionMessage(getCollectMessage(null));
                } else {
                    showToast("请选择需要收藏的内容");
                }
            }
        });

        llMessageTranspond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice and file rows block forwarding. Otherwise the address book opens while the
                // selection stays checked; onTranspondEven later forwards the checked rows through
                // transpondMessage.
                if (!getCheckedMessageForAction(false)) {
                    return;
                }
                int[] deleteMessageId = getCheckedMessageIds();
                if (deleteMessageId.length > 0) {
                    isTranspond = true;
                    jumpAddressBookActivity();
                } else {
                    showToast("请选择需要转发的内容");
                }
            }
        });
    }

    /**
     * Checks dismissed, kicked and muted in that order. The first flag that is set shows its toast
     * and returns false.
     */
    private boolean userPermission() {
        if (isDismissedGroup) {
            showToast(R.string.group_chat_is_dismissed);
            return false;
        }
        if (isGroupKicked) {
            showToast(R.string.rc_info_not_in_group);
            return false;
        }

        if (isGroupMuted) {
            showToast("您已被禁言");
            return false;
        }
        return true;
    }

    /**
     * Keeps only picked images whose path is non-empty and whose file exists, then sends them as
     * one batch at full size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        if (isFinishing()) {
            return;
        }
        List<MediaBase> uris = even.getInfo();
        List<Uri> imageList = new ArrayList<>();
        if (uris != null && uris.size() > 0) {
            for (MediaBase media : uris) {
                if (!TextUtils.isEmpty(media.getImageUrl()) && media.getImageFile().exists()) {
                    Uri uri = Uri.fromFile(new File(media.getImageUrl()));
                    imageList.add(uri);
                }
            }
            if (userPermission()) {
                sendImageMessage(imageList, true);
            }
        }
    }

    /**
     * A picked video is first given a thumbnail and uploaded. Any exception is printed and the
     * video is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven even) {
        if (isFinishing()) {
            return;
        }
        MediaBase media = even.getInfo();
        if (media != null) {
            try {
                if (userPermission()) {
                    generateVideoThumbPathAndUpload(media.getImageUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the first-frame thumbnail in the background. The result sets mUploadImgList to
     * thumbnail then video. An empty thumbnail path stops here with nothing uploaded.
     */
    private void generateVideoThumbPathAndUpload(final String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                return getVideoThumbPath(videoUrl);
            }

            @Override
            public void onResultBack(Object object) {
                mUploadImgList.clear();
                if (!TextUtils.isEmpty(StringUtils.toString(object))) {
                    String bitmapUrl = object.toString();
                    mUploadImgList.add(bitmapUrl);//添加封面
                    mUploadImgList.add(videoUrl);
                    checkUploadFile();
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Clears earlier remote paths and shows progress before the uploads start. The progress is
     * hidden either by the last success or by a failure.
     */
    private void checkUploadFile() {
        mUploadedImgList.clear();
        showProgress(getString(R.string.loading_text));
        if (mUploadImgList.size() > 0) {
            for (int i = 0; i < mUploadImgList.size(); i++) {
                // Each path gets the upload listener and then its upload. The object key comes
                // from MyDroid.processImgObjectKey, under the "message/chat" folder.
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(
                        new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                            @Override
                            public void onUploadFileSuccess(final String path) {
                                // The two uploads answer on the storage client's threads, maybe at
                                // once, so the path is added and counted in one step: only the
                                // last answer sends.
                                boolean allUploaded;
                                synchronized (mUploadedImgList) {
                                    mUploadedImgList.add(path);
                                    allUploaded = mUploadedImgList.size() == mUploadImgList.size();
                                }
                                Log.e("sendVideoMessage", path);
                                if (allUploaded) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgress();
                                            // Reads index 1 as the video and index 0 as the
                                            // thumbnail, with duration 0 and size 0.0.
                                            sendVideoMessage(mUploadedImgList.get(1), mUploadedImgList.get(0), 0, 0.0);
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onUploadFileFailed(String path) {
                                // A failure hides progress and shows the value the helper passed
                                // as a toast.
                                hideProgress();
                                showToast(path);
                            }
                        });
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFileBySign(MyDroid.processImgObjectKey(mUploadImgList.get(i)),
                        mUploadImgList.get(i), "message/chat");
            }

        }

    }

    /**
     * 获取视频第一帧
     *
     * @param videoUrl
     * @return
     */
    private String getVideoThumbPath(String videoUrl) {
        // Takes a MINI_KIND first-frame thumbnail and saves it under "classvideo". Any exception
        // leaves the empty string, which makes the caller skip the upload.
        String bitmapPath = "";
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.MINI_KIND);
            bitmapPath = FileUtil.saveBitmap("classvideo", bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapPath;
    }

    /**
     * 发送文本消息
     *
     * @param message
     */
    private void sendTextMessage(String message) {
        // The text is also the push content. Pending @-mentions from RongMentionManager are
        // attached when present. No send callback is passed; this method does not touch
        // messageList.
        TextMessage content = TextMessage.obtain(message);
        if (content != null) {
            content.setExtra(buildExtraInfoJson());
            MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
            if (mentionedInfo != null) {
                content.setMentionedInfo(mentionedInfo);
            }
            io.rong.imlib.model.Message aimMessage = io.rong.imlib.model.Message.obtain(toChatId, mConversationType, content);
            RongIM.getInstance().sendMessage(aimMessage, message, pushData(), (IRongCallback.ISendMessageCallback) null);
        }
    }

    /**
     * 发送语音消息
     *
     * @param voiceFilePath
     * @param voiceTimeLength
     */
    private void sendVoiceMessage(Uri voiceFilePath, int voiceTimeLength) {
        // Sends the recorded file with its length in seconds, using "[语音]" as the push content.
        VoiceMessage content = VoiceMessage.obtain(voiceFilePath, voiceTimeLength);
        if (content != null) {
            content.setExtra(buildExtraInfoJson());
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(toChatId, mConversationType, content);
            RongIM.getInstance().sendMessage(message, "[语音]", pushData(), (IRongCallback.ISendMessageCallback) null);
        }
    }

    /**
     * 发送图片消息
     *
     * @param imageUris
     * @param isFull    是否为原图
     */
    public void sendImageMessage(List<Uri> imageUris, boolean isFull) {
        // MySendImageManager sends the batch with this chat's extra and push JSON. Only a private
        // chat also sends an image typing status.
        MySendImageManager.getInstance().sendImages(mConversationType, toChatId, imageUris, isFull, buildExtraInfoJson(), "[图片]", pushData());
        //发送正在输入状态消息
        if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            RongIMClient.getInstance().sendTypingStatus(mConversationType, toChatId, "RC:ImgMsg");
        }
    }

    /**
     * 发送位置信息
     *
     * @param latitude
     * @param longitude
     * @param poi
     * @param thumb
     */
    public void sendLocationMessage(double latitude, double longitude, String poi, Uri thumb) {
        // The thumb Uri is the map image. It is sent through sendLocationMessage with "[位置]" as
        // the push content.
        LocationMessage content = LocationMessage.obtain(latitude, longitude, poi, thumb);
        if (content != null) {
            content.setExtra(buildExtraInfoJson());
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(toChatId, mConversationType, content);
            RongIM.getInstance().sendLocationMessage(message, "[位置]", pushData(), null);
        }
    }


    /**
     * 发送视频
     *
     * @param localVideoUrl
     * @param thumbVideoUrl
     * @param duration
     * @param size
     */
    private void sendVideoMessage(String localVideoUrl, String thumbVideoUrl, long duration, double size) {
        // Called only after both uploads succeed, so the paths passed in are the remote ones.
        VideoMessage content = VideoMessage.obtain(localVideoUrl, thumbVideoUrl, duration, size);
        if (content != null) {
            content.setExtra(buildExtraInfoJson());
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(toChatId, mConversationType, content);
            RongIM.getInstance().sendMessage(message, "[视频]", pushData(), (IRongCallback.ISendMessageCallback) null);
        }
    }

    /**
     * 发送文件
     *
     * @param fileUri
     */
    public void sendFileMessage(Uri fileUri) {
        // Uses sendMediaMessage, so the SDK sends the file from the local Uri.
        FileMessage content = FileMessage.obtain(fileUri);
        if (content != null) {
            content.setExtra(buildExtraInfoJson());
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(toChatId, mConversationType, content);
            RongIM.getInstance().sendMediaMessage(message, "[文件]", pushData(), (IRongCallback.ISendMediaMessageCallback) null);
        }
    }


    /**
     * Deletes on the SDK first; only on success is each id looked up in the adapter and removed
     * from messageList, refreshing after each one. Edit mode is then left. On error the list is
     * left unchanged.
     */
    private void deleteMessage(final int[] deleteMessageId) {
        RongIM.getInstance().deleteMessages(deleteMessageId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                for (int i = 0; i < deleteMessageId.length; i++) {
                    int position = chatMessageAdapter.getPositionById(deleteMessageId[i]);
                    messageList.remove(position);
                    chatMessageAdapter.notifyDataSetChanged();
                }
                if (isMessageEdit) {
                    isMessageEdit = false;
                    setMultipleSelection(isMessageEdit);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /**
     * Each picked file goes out as its own message. userPermission is checked once for the whole
     * batch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(FilesEven even) {
        if (even.getUriList() != null && even.getUriList().size() > 0) {
            if (userPermission()) {
                for (Uri uri : even.getUriList()) {
                    sendFileMessage(uri);
                }
            }
        }
    }


    /**
     * Collects the ids of checked rows in adapter order and returns them as an int array; with
     * none checked it is empty.
     */
    private int[] getCheckedMessageIds() {
        List<Integer> integerList = new ArrayList<>();
        if (chatMessageAdapter.getUiMessageList() != null && chatMessageAdapter.getUiMessageList().size() > 0) {
            for (int i = 0; i < chatMessageAdapter.getUiMessageList().size(); i++) {
                if (chatMessageAdapter.getUiMessageList().get(i).isChecked()) {
                    integerList.add(chatMessageAdapter.getUiMessageList().get(i).getMessageId());
                }
            }
        }
        int[] deleteMessageId = new int[integerList.size()];
        for (int i = 0; i < integerList.size(); i++) {
            deleteMessageId[i] = integerList.get(i);
        }
        return deleteMessageId;
    }

    /**
     * 收藏联系方式和位置
     *
     * @return
     */
    private boolean getCheckedMessageForAction(boolean isCollect) {
        // Collecting rejects image, video, voice and file rows; forwarding rejects voice and file.
        // One unsupported checked row aborts with a toast. With nothing checked it returns true,
        // and the callers then show their own "select" toast.
        List<UIMessage> uiMessageList = new ArrayList<>();
        if (chatMessageAdapter.getUiMessageList() != null && chatMessageAdapter.getUiMessageList().size() > 0) {
            for (int i = 0; i < chatMessageAdapter.getUiMessageList().size(); i++) {
                if (chatMessageAdapter.getUiMessageList().get(i).isChecked()) {
                    uiMessageList.add(chatMessageAdapter.getUiMessageList().get(i));
                }
            }
        }
        for (int i = 0; i < uiMessageList.size(); i++) {
            if (isCollect) {
                if (uiMessageList.get(i).getContent() instanceof ImageMessage || uiMessageList.get(i).getContent() instanceof VideoMessage
                        || uiMessageList.get(i).getContent() instanceof VoiceMessage || uiMessageList.get(i).getContent() instanceof FileMessage) {
                    showToast("仅支持文本和位置收藏");
                    return false;
                }
            } else {
                if (uiMessageList.get(i).getContent() instanceof VoiceMessage || uiMessageList.get(i).getContent() instanceof FileMessage) {
                    showToast("语音和文件不支持转发");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Always carries the sender nickname. Group id and name are set only for a group target,
     * either the forward target in forward mode or this chat otherwise. A private target leaves
     * them unset.
     */
    private String pushData() {
        String name = MyDroid.getsInstance().getUserInfo().getUserName();
        RongPushData rongPushData = new RongPushData();
        rongPushData.setNickName(name);
        if (isTranspond && transpondConversationType != null) {
            if (transpondConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
                rongPushData.setGroupID(transpondToChatId);
                rongPushData.setGroupName(transpondToChatName);
            }
        } else {
            if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
                rongPushData.setGroupID(toChatId);
                rongPushData.setGroupName(toChatUserName);
            }
        }
        return new Gson().toJson(rongPushData);
    }

    /**
     * 消息扩展信息 类型，用户昵称 用户头像
     *
     * @return
     */
    private String buildExtraInfoJson() {
        // chatType is 0 for private and 1 for group, and em_ignore_notification copies the
        // matching disturb status. Only a non-forward private chat adds the name and portrait.
        // Only a group adds groupName. An exception returns whatever was filled so far.
        Gson gson = new Gson();
        RongExtraInfo extraInfo = new RongExtraInfo();
        RongEmApnsExInfo emApnsEx = new RongEmApnsExInfo();
        try {
            if (isTranspond && transpondConversationType != null) {
                if (transpondConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())) {
                    emApnsEx.setChatType(0);
                    extraInfo.setEm_ignore_notification(transpondOtherDisturbStatu);
                } else {
                    emApnsEx.setChatType(1);
                    extraInfo.setGroupName(transpondToChatName);
                    extraInfo.setEm_ignore_notification(transpondDisturb);
                }
                emApnsEx.setConversationId(transpondToChatId);
                extraInfo.setEm_apns_ext(emApnsEx);
            } else {
                if (mConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())) {
                    emApnsEx.setChatType(0);
                    extraInfo.setEm_ignore_notification(otherDisturb);
                    emApnsEx.setConversationName(toChatUserName);
                    emApnsEx.setConversationPortrait(toChatUserAvator);
                } else {
                    emApnsEx.setChatType(1);
                    extraInfo.setGroupName(toChatUserName);
                    extraInfo.setEm_ignore_notification(disturbStatus);
                }
                emApnsEx.setConversationId(toChatId);
                extraInfo.setEm_apns_ext(emApnsEx);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return gson.toJson(extraInfo);
        }
        return gson.toJson(extraInfo);
    }

    /**
     * 播放音频.
     *
     * @param isReset     是否是语音切换
     * @param isPlaying   为正在播放的语音
     * @param voiceMessag 语音消息
     */
    public void playVoice(boolean isReset, boolean isPlaying, String voiceMessag) {
        // Passes the switch flag, playing flag and file path to MediaPlayerService through
        // startService; onDestroy stops that service.
        Intent intent = new Intent(this, MediaPlayerService.class);
        intent.putExtra("isReset", isReset);
        intent.putExtra("playing", isPlaying);
        intent.putExtra("playPath", voiceMessag);
        startService(intent);
    }

    /**
     * Splits toChatId at the first "rc". For example, "1024rc1" gives user "1024" and role "1", so
     * otherUserRole is 1 and the teacher card is used. Without "rc" a toast is shown, and an empty
     * user part such as "rc1" sends no request.
     */
    private void getUserInfoDetail() {
        if (TextUtils.isEmpty(toChatId) || !toChatId.contains("rc")) {
            ToastCommom.createToastConfig().ToastShow(this, "融云账号不正确");
            //用户不存在
            return;
        }
        String userID = toChatId.substring(0, toChatId.indexOf("rc"));
        if (!TextUtils.isEmpty(userID)) {
            String role = toChatId.substring(toChatId.indexOf("rc") + 2);
            otherUserRole = Integer.parseInt(role);
            msgLogic.getUserCardInfo(role, userID, true);
        }
    }

    /**
     * isFront lets the receive handler clear unread state while the page is visible. A private
     * chat refreshes the other user's card on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //消息未读
        isFront = true;
        if (null != mConversationType && mConversationType.getValue() == Conversation.ConversationType.PRIVATE.getValue()) {
            getUserInfoDetail();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    /**
     * Undoes the registrations made in initView and stops voice playback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RongContext.getInstance().getEventBus().unregister(this);
        // 注销接受服务广播的广播
        this.unregisterReceiver(serviceBroadCast);
        stopService(new Intent(this, MediaPlayerService.class));
    }

    /**
     * 接受服务发送与音频播放结束的广播
     */
    class ServiceBroadCast extends BroadcastReceiver {
        /**
         * Reads the isFinish flag from the SERVICE_PLAY_AUDIO broadcast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isFinish = intent.getBooleanExtra("isFinish", false);
        }
    }


    /**
     * 滚动消息方式
     *
     */
    private enum LoadMessageDirection {
        DOWN,
        UP
    }

    /**
     * The first back press closes an open input panel; only the next one leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (chatInputView.isShowContent()) {
            chatInputView.hideContent();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A what of 888 empties the shown list. Other values, such as the 999 this class posts, are
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEven(MessageEven even) {
        if (isFinishing()) {
            return;
        }
        if (even.getMessage().what == 888) {
            messageList.clear();
            chatMessageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the paged list with messages around the searched time, using now when the time is
     * zero or negative. Counts 10 and Integer.MAX_VALUE are passed to the SDK. The scroll goes to
     * the row whose sent time equals the search time, or to 0 when none does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSearchMessageEven(SearchMessageEven even) {
        if (messageList != null) {
            messageList.clear();
        }
        if (chatMessageAdapter != null) {
            chatMessageAdapter.notifyDataSetChanged();
        }
        long sentTime = even.getTime();
        sentTime = sentTime <= 0 ? System.currentTimeMillis() : sentTime;
        final long finalSentTime = sentTime;
        RongIMClient.getInstance().getHistoryMessages(mConversationType, toChatId, sentTime, 10, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                int position = 0;
                for (int i = 0; messages != null && i < messages.size(); i++) {
                    UIMessage iMessage = UIMessage.obtain(messages.get(i));
                    messageList.add(iMessage);
                    if (finalSentTime == messages.get(i).getSentTime()) {
                        position = i;
                    }
                }
                if (chatMessageAdapter != null) {
                    chatMessageAdapter.notifyDataSetChanged();

                }
                rvMessageList.smoothScrollToPosition(position);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    /**
     * 接收消息
     *
     * @param message
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Event.OnReceiveMessageEvent message) {
        // Sticky, so a message posted before registration is still handled. Group notifications
        // only change state, and only in a group chat; they are never added to the list.
        if (message.getMessage() == null) {
            return;
        }
        Log.e("RongChat", new Gson().toJson(message.getMessage().getContent()));
        if (message.getMessage().getContent() instanceof MyGroupNotificationMessage) {
            if (mConversationType != null && mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
                MyGroupNotificationMessage notificationMessage = (MyGroupNotificationMessage) message.getMessage().getContent();
                // "Rename" reads the new group name from the notification's extra JSON and shows
                // it as the title at once.
                if (notificationMessage.getOperation().equals("Rename")) {
                    String groupName = new Gson().fromJson(notificationMessage.getExtra(), RongExtraInfo.class).getGroupName();
                    toChatUserName = groupName;
                    titleTxt.setText(toChatUserName);
                } else if (notificationMessage.getOperation().equals("silent")) {
                    if (!TextUtils.isEmpty(notificationMessage.getData())) {
                        List<SilentInfo> silentInfo = new Gson().fromJson(notificationMessage.getData(), new TypeToken<List<SilentInfo>>() {
                        }.getType());
                        // Entries before the current user's entry write false. The current user's
                        // entry writes its status and ends the loop, so it decides the flag. A
                        // status of "1" means muted.
                        for (int i = 0; i < silentInfo.size(); i++) {
                            SilentInfo info = silentInfo.get(i);
                            if (info.getUserID().equals(MyDroid.getsInstance().getUserInfo().getUserID())) {
                                //  0  非在群组中，1在群组中    0 非禁言状态，1禁言状态
                                if (info.getStatus().equals("1")) {
                                    isGroupMuted = true;
                                } else {
                                    isGroupMuted = false;
                                }
                                break;
                            } else {
                                isGroupMuted = false;
                            }
                        }
                    }
                } else if (notificationMessage.getOperation().equals("Kicked")) {
                    if (!TextUtils.isEmpty(notificationMessage.getData())) {
                        List<SilentInfo> silentInfo = new Gson().fromJson(notificationMessage.getData(), new TypeToken<List<SilentInfo>>() {
                        }.getType());
                        // This follows the same rule as the mute loop: the current user's entry
                        // decides the flag. An isremoved value of "1" means the current user was removed from
                        // the group.
                        for (int i = 0; i < silentInfo.size(); i++) {
                            SilentInfo info = silentInfo.get(i);
                            if (info.getUserID().equals(MyDroid.getsInstance().getUserInfo().getUserID())) {
                                //  0  非在群组中，1在群组中    0 非禁言状态，1禁言状态
                                if (info.getIsremoved().equals("1")) {
                                    isGroupKicked = true;
                                } else {
                                    isGroupKicked = false;
                                }
                                break;
                            } else {
                                isGroupKicked = false;
                            }
                        }
                    }
                }
            }

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A received message is shown if it belongs to this conversation's target. It
                    // is marked read at once only while the page is in the foreground (set in
                    // onResume, cleared in onPause), and inserted at index 0 as the newest row.
                    if (toChatId.equals(message.getMessage().getTargetId())) {
                        if (isFront) {
                            RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, toChatId);
                        }
                        UIMessage iMessage = UIMessage.obtain(message.getMessage());
                        messageList.add(0, iMessage);
                        chatMessageAdapter.notifyDataSetChanged();
                        recyclerViewScrollToBottom();
                    }
                }
            });
        }
    }

    /**
     * 融云发送消息状态回调.
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(io.rong.imlib.model.Message message) {
        // Send-status events from the SDK. Only messages for this chat and conversation type with
        // a positive id are handled.
        RLog.e("OnSendTextMessage", new Gson().toJson(message));
        if (toChatId.equals(message.getTargetId())) {
            if (mConversationType.equals(message.getConversationType())) {
                if (message.getMessageId() > 0) {
                    UIMessage rongMessage = UIMessage.obtain(message);
                    // The index is looked up before any insert. SENDING adds a new row at 0, and
                    // SENT replaces the row with the same id. Any other status only refreshes the
                    // list.
                    int index = chatMessageAdapter.getPositionById(message.getMessageId());
                    if (message.getSentStatus() == io.rong.imlib.model.Message.SentStatus.SENDING) {
                        messageList.add(0, rongMessage);
                    } else if (message.getSentStatus() == io.rong.imlib.model.Message.SentStatus.SENT) {

                        messageList.set(index, rongMessage);
                    }
                    // MessageEven(999) tells other screens to refresh their message views.
                    chatMessageAdapter.notifyDataSetChanged();
                    //通知消息页面刷新界面
                    EventBus.getDefault().post(new MessageEven(999));
                    recyclerViewScrollToBottom();

                }
            }
        }
    }

    /**
     * One chat-status answer fills either the forward-target fields or this chat's fields,
     * depending on isTranspond when it arrives.
     */
    private void responseChatSetData(Message msg) {
        InfoResult infoResult = (InfoResult) msg.obj;
        if (infoResult.getData() != null) {
            List<ConversationStatusInfo> statusInfos = (List<ConversationStatusInfo>) infoResult.getData();
            if (statusInfos != null && statusInfos.size() > 0) {
                for (ConversationStatusInfo statusInfo : statusInfos) {
                    if (isTranspond) {
                        // Matching allows the Rong suffix that toChatId carries. For
                        // example, conversation id "1024" matches toChatId "1024rc1". A silent
                        // status of "1" means the group is muted for this user.
                        if (isSameRongId(transpondToChatId, statusInfo.getConversationID())) {
                            transpondOtherDisturbStatu = statusInfo.getOtherDisturbStatus();
                            transpondDisturb = statusInfo.getDisturbStatus();
                            transpondIsMuted = "1".equals(statusInfo.getChatGroupSilentStatus());
                        }
                    } else {
                        if (isSameRongId(toChatId, statusInfo.getConversationID())) {
                            otherDisturb = statusInfo.getOtherDisturbStatus();
                            disturbStatus = statusInfo.getDisturbStatus();
                            isGroupMuted = "1".equals(statusInfo.getChatGroupSilentStatus());
                        }
                    }

                }
            }
        }
    }

    /**
     * Ignores events with an empty chat id. In edit mode the checked rows are forwarded and the
     * forward state is reset inside transpondMessage. Otherwise forwardMessage is sent and the
     * state is reset here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTranspondEven(TranspondEven even) {
        if (even!=null&&!TextUtils.isEmpty(even.getToChatId())) {
            transpondToChatId = even.getToChatId();
            transpondToChatName = even.getToChatName();
            transpondConversationType = even.getmConversationType();
            if (isMessageEdit) {
                transpondMessage();
                isMessageEdit = false;
                setMultipleSelection(isMessageEdit);
            } else {
                transpondSingleMessage();
                resetTranspondState();
            }
        }
    }

    /**
     * The shown message's content object is reused: its extra becomes the forward target's JSON,
     * and its user info becomes the current user. Text uses its own text as push content, and the
     * other types use a bracketed label. Voice, file and other types only show a toast.
     */
    private void transpondSingleMessage() {
        if (TextUtils.isEmpty(transpondToChatId)||transpondConversationType==null){
            return;
        }
        if (forwardMessage.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) forwardMessage.getContent();
            textMessage.setExtra(buildExtraInfoJson());
            if (settTranspondUser() != null) {
                textMessage.setUserInfo(settTranspondUser());
            }
            sendMessage(io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, textMessage), textMessage.getContent());
        } else if (forwardMessage.getContent() instanceof ImageMessage) {
            ImageMessage textMessage = (ImageMessage) forwardMessage.getContent();
            textMessage.setExtra(buildExtraInfoJson());
            if (settTranspondUser() != null) {
                textMessage.setUserInfo(settTranspondUser());
            }
            sendMessage(io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, textMessage), "[图片]");
        } else if (forwardMessage.getContent() instanceof LocationMessage) {
            LocationMessage textMessage = (LocationMessage) forwardMessage.getContent();
            textMessage.setExtra(buildExtraInfoJson());
            if (settTranspondUser() != null) {
                textMessage.setUserInfo(settTranspondUser());
            }
            sendMessage(io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, textMessage), "[位置]");
        } else if (forwardMessage.getContent() instanceof VideoMessage) {
            VideoMessage textMessage = (VideoMessage) forwardMessage.getContent();
            textMessage.setExtra(buildExtraInfoJson());
            if (settTranspondUser() != null) {
                textMessage.setUserInfo(settTranspondUser());
            }
            sendMessage(io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, textMessage), "[视频]");
        } else {
            Toast.makeText(RongChatNewActivity.this, "语音和文件不支持转发", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将用户的数据在融云SDK里进行设置
     *
     * @return
     */
    private io.rong.imlib.model.UserInfo settTranspondUser() {
        // The Rong id comes from getToChatUserId with the user's id and role. The nickname prefers
        // the remark name over the user name. Returns null when no user is logged in, and callers
        // then leave the content's user info as it was.
        UserInfo sendUserInfo = MyDroid.getsInstance().getUserInfo();
        if (sendUserInfo != null) {
            String toChatId = MyDroid.getsInstance().getToChatUserId(sendUserInfo.getUserID(), sendUserInfo.getuRole());
            String nickName = null;
            if (!TextUtils.isEmpty(sendUserInfo.getRemarkName())) {
                nickName = sendUserInfo.getRemarkName();
            } else {
                nickName = sendUserInfo.getUserName();
            }
            Uri headUri = null;
            if (!TextUtils.isEmpty(sendUserInfo.getHeadAddress())) {
                headUri = Uri.parse(sendUserInfo.getHeadAddress());
            }
            return new io.rong.imlib.model.UserInfo(toChatId
                    , nickName
                    , headUri);
        }
        return null;
    }

    /**
     * Forwards each checked row as its own message in adapter order, so each one also shows the
     * sent toast. Afterwards the forward state is reset and edit mode is left.
     */
    private void transpondMessage() {
        if (chatMessageAdapter != null && chatMessageAdapter.getUiMessageList().size() > 0) {
            for (int i = 0; i < chatMessageAdapter.getUiMessageList().size(); i++) {
                UIMessage uiMessage = chatMessageAdapter.getUiMessageList().get(i);
                if (uiMessage.isChecked()&&!TextUtils.isEmpty(transpondToChatId)&&transpondConversationType!=null) {
                    if (uiMessage.getContent() instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) uiMessage.getContent();
                        textMessage.setExtra(buildExtraInfoJson());
                        if (settTranspondUser() != null) {
                            textMessage.setUserInfo(settTranspondUser());
                        }
                        sendMessage(io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, textMessage), textMessage.getContent());
                    } else if (uiMessage.getContent() instanceof ImageMessage) {
                        ImageMessage textMessage = (ImageMessage) uiMessage.getContent();
                        textMessage.setExtra(buildExtraInfoJson());
                        if (settTranspondUser() != null) {
                            textMessage.setUserInfo(settTranspondUser());
                        }
                        sendMessage(io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, textMessage), "[图片]");
                    } else if (uiMessage.getContent() instanceof LocationMessage) {
                        LocationMessage textMessage = (LocationMessage) uiMessage.getContent();
                        textMessage.setExtra(buildExtraInfoJson());
                        if (settTranspondUser() != null) {
                            textMessage.setUserInfo(settTranspondUser());
                        }
                        sendMessage(io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, textMessage), "[位置]");
                    } else if (uiMessage.getContent() instanceof VideoMessage) {
                        VideoMessage textMessage = (VideoMessage) uiMessage.getContent();
                        textMessage.setExtra(buildExtraInfoJson());
                        if (settTranspondUser() != null) {
                            textMessage.setUserInfo(settTranspondUser());
                        }
                        sendMessage(io.rong.imlib.model.Message.obtain(transpondToChatId, transpondConversationType, textMessage), "[视频]");
                    } else {
                        Toast.makeText(RongChatNewActivity.this, "语音和文件不支持转发", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        resetTranspondState();
        isMessageEdit = false;
        setMultipleSelection(isMessageEdit);
    }

    /** After a forward, all forward state is reset so later sends from this chat use this chat's extra and push data again. */
    private void resetTranspondState() {
        transpondConversationType = null;
        transpondToChatName = null;
        transpondToChatId = null;
        isTranspond = false;
        transpondIsMuted = false;
        transpondDisturb = "0";
        transpondOtherDisturbStatu = "0";
    }

    /**
     * The push data is built before the send, and the toast appears without waiting for the SDK
     * result.
     */
    private void sendMessage(io.rong.imlib.model.Message message, String title) {
        RongIM.getInstance().sendMessage(message, title, pushData(), (IRongCallback.ISendMessageCallback) null);
        EventBus.getDefault().post(new MessageEven(999));
        showToast("已发送");
    }

    /**
     * The current user counts as a member when a listed user id equals theirs; for example,
     * members 10 and 11 with user 12 marks the chat kicked. A failed answer clears the kicked
     * flag. Either way the first history page loads.
     */
    private void resultGroupDataIsHaveMe(Message message) {
        boolean isHaveMe = false;
        if (checkResponse(message)) {
            UserInfo sendUserInfo = MyDroid.getsInstance().getUserInfo();
            if (sendUserInfo != null && !TextUtils.isEmpty(sendUserInfo.getUserID())) {
                InfoResult infoResult = (InfoResult) message.obj;
                //  判断当前用户是否被移除群
                if (infoResult.getData() != null) {
                    for (int i = 0; i < ((List<UserInfo>) (infoResult.getData())).size(); i++) {
                        UserInfo userInfo = ((List<UserInfo>) (infoResult.getData())).get(i);
                        groupMemberList.add(userInfo);
                        if (userInfo.getUserID().equals(sendUserInfo.getUserID())) {
                            isHaveMe = true;
                        }
                    }
                }
            }
            isGroupKicked = !isHaveMe;
        } else {
            isGroupKicked = false;
        }

        onLoadMoreData();
    }

    /**
     * Returns the user name of a member whose id matches the given Rong id.
     */
    public String getMemberName(String userId) {
        String name = "";
        if (groupMemberList != null) {
            for (int i = 0; i < groupMemberList.size(); i++) {
                // Matching allows the Rong suffix, so a Rong id such as "1024rc1" matches member id "1024".
                // If several members match, the last one wins. An empty string is returned when
                // none match.
                if (isSameRongId(userId, groupMemberList.get(i).getUserID())) {
                    name = groupMemberList.get(i).getUserName();
                }
            }
        }
        return name;
    }

    /**
     * True when the ids are equal or when rongId starts with userId + "rc". For example, "1024rc1"
     * matches "1024", but "10245rc1" does not, because the "rc" must follow right after. A null id
     * on either side gives false.
     */
    private boolean isSameRongId(String rongId, String userId) {
        return rongId != null && userId != null
                && (rongId.equals(userId) || rongId.startsWith(userId + "rc"));
    }

}
