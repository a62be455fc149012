/*
 * Runs one private or group chat screen on the Rong IM SDK. afterSetContentView reads the target
 * id, title, avatar and conversation type from the launching intent, then initData loads history
 * into MessageListAdapter and asks MsgLogic for conversation status and group data. Replies come
 * back through onResponse and set the shared flags isDismissedGroup, isKicked and isMuted, which
 * the text, voice, image, file, location and video send paths check in that order. New and changed
 * messages arrive as @Subscribe calls on the app EventBus and on Rong's bus; both are registered
 * in onCreate and unregistered in onDestroy. A long press builds a prompt menu whose ids drive
 * copy, forward, collect, delete, multi-select and save; forwarding sets isTranspond, opens the
 * address book, and finishes in onTranspondEven, while the extras and push builders use the
 * forward target instead of this chat.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.cache.OnCacheGetSuccessListener;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.net.DownloadUtil;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.IntentUtil;
import com.android.baseline.util.RxUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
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
import com.rd.buildeducationxz.cemera.util.FileUtil;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.AddressBookDetail;
import com.rd.buildeducationxz.model.AddressBookInfo;
import com.rd.buildeducationxz.model.AddressBookListInfo;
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
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.main.activity.DetailControlActivity;
import com.rd.buildeducationxz.ui.message.adapter.MessageListAdapter;
import com.rd.buildeducationxz.util.AddressBookCacheUtil;
import com.rd.buildeducationxz.util.DownLoadVideoUtil;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MediaBaseByUriUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.zhihu.matisse.Matisse;

import io.rong.common.RLog;
import io.rong.imkit.ChatPromptInfo;
import io.rong.imkit.MySendImageManager;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.message.VideoMessage;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.ChatPromptViewManager;
import io.rong.imkit.widget.Location;
import io.rong.imkit.widget.PromptViewHelper;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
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

public class RongChatActivity extends BasicActivity implements RongIM.ConversationBehaviorListener, AutoRefreshListView.OnRefreshListener, RongIM.UserInfoProvider, PromptViewHelper.OnItemClickListener , View.OnClickListener, OnItemClickListener, MessageListAdapter.OnItemHandlerListener {
    /**
     * Paging flags for the two pull directions. getHistoryMessage sets the up flag to whether an
     * older page came back full (30 asked, 12 returned makes it false). It sets the down flag from
     * whether a newer page held more than one message, and only writes it while it is still true,
     * so once false it stays false. The refresh callbacks skip the query when their flag is false.
     */
    private boolean mHasMoreLocalMessagesUp = true, mHasMoreLocalMessagesDown = true;
    /**
     * Three parallel arrays: entry i of each gives the label, icon and id of one item in the input
     * menu's extend area, so index 2 is the file item with id ITEM_FILE (4).
     * registerExtendMenuItem walks them by the length of itemStrings, so all three must keep the
     * same length and order.
     */
    protected int[] itemStrings = { R.string.chat_menu_camera,R.string.chat_menu_album,R.string.chat_menu_file, R.string.chat_menu_location};
    protected int[] itemDrawables = { R.mipmap.chat_camera,R.mipmap.chat_album, R.mipmap.chat_file,R.mipmap.chat_location};
    protected int[] itemIds = { ITEM_TAKE_PICTURE,ITEM_PICTURE, ITEM_FILE, ITEM_LOCATION };
    protected final static int ITEM_TAKE_PICTURE = 1;
    protected static final int ITEM_PICTURE = 2;
    protected static final int ITEM_LOCATION = 3;
    private static final int ITEM_FILE = 4;
    /**
     * Has the same value as ITEM_TAKE_PICTURE, which does not clash: menu ids go to
     * MyItemClickListener's switch, request codes to onActivityResult's switch.
     */
    protected static final int REQUEST_CODE_MAP = 1;
    /**
     * Created along with the activity on the main thread, so the delayed unread clear posted in
     * afterSetContentView runs on that thread.
     */
    private Handler mHandler = new Handler();
    protected InputMethodManager inputManager;
    protected MyItemClickListener extendMenuItemClickListener;
    /**
     * Set from the mConversationType extra in afterSetContentView to PRIVATE or GROUP; the send
     * methods, history queries, extras builders and event filters read it.
     */
    private Conversation.ConversationType mConversationType;
    /**
     * Rong target id of this chat. For a private chat getUserInfoDetail reads it as user id, "rc",
     * role: "123rc1" gives user 123 and role 1.
     */
    private String toChatId;
    private String toChatUserAvator;
    private String toChatUserName;
    private String transpondToChatName;
    private Conversation.ConversationType transpondConversationType;
    private boolean isTranspond;
    private boolean isMoreEdit;
    private int messageID;
    private boolean isFront;
    /**
     * Gates checked before each send and before opening chat settings, dismissal first. isKicked
     * follows the group member list reply and Kicked notifications; isDismissedGroup follows the
     * chatGroupInfo reply.
     */
    private boolean isKicked = false;
    private boolean isDismissedGroup = false;
    private MsgLogic msgLogic;
    /**
     * True when the conversation status or a silent notification carries "1"; it only blocks
     * sending, after the dismissal and kick checks.
     */
    private boolean isMuted;
    private Gson gson = new Gson();
    /**
     * Sent-time anchor for loading newer messages: taken from the last list row, then moved to the
     * first message of each newer page, and reset to 0 on an error or an empty page.
     */
    private long indexMessageTime = 0;
    /**
     * The message last long-pressed; the prompt menu actions in onRongMessageItemClick act on it.
     */
    private Message mLongMessage;
    private String transpondToChatId;
    /**
     * Own and other party's do-not-disturb values from responseChatSetData. buildExtraInfoJson
     * writes otherDisturb for private chats and disturbStatus for groups; both stay null until
     * that reply arrives.
     */
    private String disturbStatus;
    private String otherDisturb;

    /**
     * Forward-target counterparts of the disturb and silent values, filled from the cached status
     * in onTranspondEven and set back to these defaults by transpondMessage after each forward.
     */
    private String transpondOtherDisturbStatu="0";
    private String transpondDisturb="0";
    private boolean transpondIsMuted=false;
    /**
     * Role parsed from the toChatId suffix; 0 makes the user card reply read the parent record,
     * any other value the teacher record.
     */
    private int otherUserRole;
    /**
     * Request codes for started screens; onActivityResult handles REQUEST_CODE_MAP,
     * REQUEST_CODE_SELECT_IMAGES and REQUEST_CODE_SELECT_AT_USER.
     */
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;
    private static final int REQUEST_CODE_SELECT_IMAGES = 10;
    public String getToChatId() {
        return toChatId;
    }

    /**
     * Video upload bookkeeping: mUploadImgList holds the video path then its thumbnail path, and
     * mUploadedImgList gathers the endpoints the uploads report; checkUploadFile sends once the
     * two sizes match.
     */
    private List<String> mUploadImgList = new ArrayList<>();
    private List<String> mUploadedImgList = new ArrayList<>();
    @ViewInject(R.id.message_list)
    private AutoRefreshListView messageList;// 会话消息列表
    @ViewInject(R.id.input_menu)
    private EaseChatInputMenu inputMenu;    // 输入框上面的扩展菜单
    @ViewInject(R.id.voice_recorder)
    protected EaseVoiceRecorderView voiceRecorderView; // 语音消息按钮
    @ViewInject(R.id.transpond_iv)
    private ImageView transpond_iv;
    @ViewInject(R.id.collection_iv)
    private ImageView collection_iv;
    @ViewInject(R.id.delete_iv)
    private ImageView delete_iv;
    @ViewInject(R.id.more_view)
    private LinearLayout moreView;
    /**
     * Holds the UIMessage rows; positions are looked up by message id through findPosition, and
     * each row's checked flag carries the multi-select state used by forward, collect and delete.
     */
    private MessageListAdapter mListAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong_chat_layout);
        // Both buses deliver the @Subscribe methods of this class; onDestroy unregisters both, so
        // the registrations and unregistrations must stay paired.
        EventBus.getDefault().register(this);
        RongContext.getInstance().getEventBus().register(this);
        //初始化oss
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();

        // Set through a static method, so clicks and long presses in Rong's message views reach
        // onMessageClick and the other behaviour callbacks of this activity.
        RongIM.setConversationBehaviorListener(this);

    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // The multi-select action views start disabled; MessageIsChecked enables them once any row
        // is checked.
        findViewById(R.id.transpond_view).setEnabled(false);
        findViewById(R.id.collection_view).setEnabled(false);
        findViewById(R.id.delete_view).setEnabled(false);
        // Requests made through msgLogic answer in onResponse, keyed by the request id in
        // msg.what.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this,this));
        toChatId = getIntent().getStringExtra("chatId");
        // Publishes this chat's id app-wide; onPause sets it back to an empty string.
        MyDroid.getsInstance().setmCurrentToChatId(toChatId);
        messageID = getIntent().getIntExtra("messageID",-1);
        toChatUserName = getIntent().getStringExtra("title");
        toChatUserAvator = getIntent().getStringExtra("leftIcon");
        setTitleBar(true,toChatUserName,true);
        String type = getIntent().getStringExtra("mConversationType");
        // Only the PRIVATE and GROUP names are recognised; each sets the conversation type and
        // hooks the title bar's right button to its settings screen.
        if (!TextUtils.isEmpty(type)){
            if (type.equals(Conversation.ConversationType.PRIVATE.getName())){
                //单聊
                mConversationType = Conversation.ConversationType.PRIVATE;
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_btn_more, 0);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same order as the send checks: a dismissed group only shows its notice,
                        // a kicked user is refused, and otherwise the settings screen opens.
                        if (isDismissedGroup){
                            showToast(R.string.group_chat_is_dismissed);
                            return ;
                        }
                        if (isKicked){
                            showToast(R.string.rc_info_not_in_group);
                        }else {
                            ActivityHelper.startSingleChatSetActivity(toChatId,1);
                        }
                    }
                });
            }else if (type.equals(Conversation.ConversationType.GROUP.getName())){
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_btn_more, 0);
                mConversationType = Conversation.ConversationType.GROUP;
                //群聊
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDismissedGroup){
                            showToast(R.string.group_chat_is_dismissed);
                            return ;
                        }

                        if (isKicked){
                            showToast(R.string.rc_info_not_in_group);
                        }else {
                            ActivityHelper.startGroupChatSetActivity(toChatId,2);
                        }

                    }
                });
            }
        }

        // BOTH lets the list pull from the top and the bottom, which calls onRefreshFromStart and
        // onRefreshFromEnd respectively.
        messageList.requestDisallowInterceptTouchEvent(true);
        messageList.setOnRefreshListener(this);
        messageList.setMode(AutoRefreshListView.Mode.BOTH);

        mListAdapter = new MessageListAdapter(this);
        mListAdapter.setItemCliclkListener(this);
        mListAdapter.setOnItemHandlerListener(this);
        // Received rows use the peer avatar from the intent, sent rows the current user's head
        // address.
        mListAdapter.setLeftIconUrl(toChatUserAvator);
        mListAdapter.setRightIconUrl(MyDroid.getsInstance().getUserInfo().getHeadAddress());
        messageList.setAdapter(mListAdapter);

        // The listener must exist before registerExtendMenuItem runs, because that method hands it
        // to each menu item.
        extendMenuItemClickListener = new MyItemClickListener();
        inputMenu.init(null);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        registerExtendMenuItem();
        // setListener needs inputMenu already initialised; initData then registers user info and
        // starts the history and status queries.
        setListener();
        initData();
        // Clears the conversation's unread count 1200 ms after setup, through the overload that
        // takes a null callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RongIM.getInstance().clearMessagesUnreadStatus(mConversationType,toChatId,null);
            }
        },1200);

        // Loads the address book without forcing a refresh; the reply lands in
        // responseDataAddressBook.
        initAddressBookInfo(false);
    }

    /**
     * 获取通讯录
     */
    private void initAddressBookInfo(boolean isExeRefresh) {
        // Skipped when nobody is logged in, so no address book reply arrives then.
        if (MyDroid.getsInstance().isLogined()){
            msgLogic.getAddressBookList(isExeRefresh);
        }
    }
    /**
     * 注册底部＋更多区域
     */
    protected void registerExtendMenuItem() {
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemDrawables[i], itemIds[i], extendMenuItemClickListener);
        }
    }
    public void initData() {
        // The whole setup runs in one try block: an exception stops the remaining steps and is not
        // reported.
        try {
            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
            if (userInfo!=null){
                String userName = userInfo.getUserName();
                if (TextUtils.isEmpty(userInfo.getHeadAddress())){
                    // Registers the current user with Rong under userID + "rc" + role, so user 57
                    // with role 1 becomes "57rc1"; an empty head address gives no portrait.
                    RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(userInfo.getUserID()+"rc"+userInfo.getuRole(), userName, null));
                }else {
                    RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(userInfo.getUserID()+"rc"+userInfo.getuRole(), userName, Uri.parse(userInfo.getHeadAddress())));
                }
            }
            //如果为群组会话
            if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
                //为群组会话提供GroupInfo
                RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                    @Override
                    public Group getGroupInfo(String s) {
                        return new Group(toChatId, toChatUserName, null);
                    }
                }, true);
                getChatGroupInfo(toChatId);
            }
            RongIM.getInstance().setMessageAttachedUserInfo(true);//设置消息体内显示用户信息
            initChatSetInfo();
            // The list is emptied first, so the anchor id is -1 for this first page of 30 older
            // messages.
            mListAdapter.clear();
            int latestMessageId = mListAdapter.getCount() == 0 ? -1 :  mListAdapter.getItem( mListAdapter.getCount()).getMessageId();
            getHistoryMessage(mConversationType,toChatId,latestMessageId,30,LoadMessageDirection.UP, AutoRefreshListView.Mode.START);
        }catch (Exception e){

        }
    }

    /**
     * 获取会话内，群内静默、免打扰状态
     */
    private void initChatSetInfo() {
        // The reply arrives as doGetChatSettingStatus and fills the disturb and mute fields.
        msgLogic.getConversationStatus(false);
    }

    /**
     * 设置消息监听
     */
    public void setListener() {
        //当触摸聊天消息列表的空白地方时，收缩底部菜单服和底部功能模块
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still handle the touch, so scrolling keeps working
                // while the keyboard and extend menu close.
                hideKeyboard();
                inputMenu.hideExtendMenuContainer();
                return false;
            }
        });
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // Empty text is dropped; then dismissal, kick and mute are checked in that order,
                // each ending with a notice and no send.
                if (TextUtils.isEmpty(content))
                    return;
                if (isDismissedGroup){
                    showToast(R.string.group_chat_is_dismissed);
                    return ;
                }
                if (isKicked){
                    showToast(R.string.rc_info_not_in_group);
                    return;
                }
                if (isMuted) {
                    showToast("\u60a8\u5df2\u88ab\u7981\u8a00");
                    return;
                }
                sendTextMessage(content);
            }
            @Override
            public boolean onPressToSpeakBtnTouch(View view, MotionEvent event) {
                // The recorder view consumes the touch; its callback runs when a recording
                // completes and repeats the same three gates before sending the file with its
                // length.
                return voiceRecorderView.onPressToSpeakBtnTouch(view, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        if (isDismissedGroup){
                            showToast(R.string.group_chat_is_dismissed);
                            return ;
                        }
                        if (isKicked){
                            showToast(R.string.rc_info_not_in_group);
                            return;
                        }
                        if (isMuted) {
                            showToast("\u60a8\u5df2\u88ab\u7981\u8a00");
                            return;
                        }
                        sendVoiceMessage(Uri.fromFile(new File(voiceFilePath)), voiceTimeLength);
                    }
                });
            }
            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // transpondView sets the left text to the cancel string only in multi-select mode,
                // so that text marks the mode: the button then leaves selection instead of leaving
                // the screen.
                String leftText = leftBtn.getText().toString();
                if (!TextUtils.isEmpty(leftText)&&leftText.equals(getString(R.string.cancel))){
                    isMoreEdit = false;
                    transpondView();
                }else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Appends only when the message's target is this chat; the unread mark is cleared only while the
     * screen is in front, that is, between onResume and onPause. The conversation type is not
     * compared here. It runs on the UI thread because callers may post from elsewhere.
     */
    public void RefreshDate(final Message message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toChatId.equals(message.getTargetId())){
                    //清除当前会话的新消息提醒
                    if (isFront){
                        RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, toChatId);
                    }
                    UIMessage uiMessage = UIMessage.obtain(message);
                    mListAdapter.add(uiMessage);
                    mListAdapter.notifyDataSetChanged();
                    // Selecting the position past the last row scrolls the list to its end so the
                    // new message is visible.
                    messageList.setSelection(mListAdapter.getCount());
                }
            }
        });
    }

    /**
     * Picks which query getHistoryMessage runs; DOWN comes only from onRefreshFromEnd.
     */
    private enum LoadMessageDirection {UP, DOWN}

    /**
     * UP asks Rong for reqCount messages older than latestMessageId; DOWN does not read that id
     * and asks around indexMessageTime instead. Both paths call onRefreshComplete on success and
     * on error, so the list's refresh spinner stops in each case.
     */
    public void getHistoryMessage(Conversation.ConversationType conversationType,
                                  String chatId,
                                  int latestMessageId,
                                  final int reqCount,
                                  final LoadMessageDirection direction,
                                  AutoRefreshListView.Mode mode){
        messageList.onRefreshStart(mode);
        if (direction == LoadMessageDirection.UP) {
            //获取历史消息
            RongIMClient.getInstance().getHistoryMessages(conversationType, chatId, latestMessageId, reqCount, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    int size = messages == null ? 0 : messages.size();
                    // Reports how many arrived against how many were asked.
                    messageList.onRefreshComplete(size, reqCount, false);
                    // A short page means the top is reached: 30 asked and 12 returned sets it
                    // false, and onRefreshFromStart stops querying.
                    mHasMoreLocalMessagesUp = size == reqCount;
                    if (messages != null && messages.size() > 0) {
                        for (Message message:messages){
                            UIMessage uiMessage = UIMessage.obtain(message);
                            MessageContent content = message.getContent();
                            // Group notification messages are not shown as rows; live ones are
                            // read in the OnReceiveMessageEvent handler.
                            if (content != null && content instanceof MyGroupNotificationMessage){
                                continue;
                            }
                            // Each message is added at index 0 in turn, so a returned order a, b,
                            // c ends up listed as c, b, a.
                            mListAdapter.add(uiMessage,0);
                        }
                        mListAdapter.notifyDataSetChanged();
                        messageList.setSelection(mListAdapter.getCount());
                    }
                }
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // An error resets the newer-side anchor and reports a full page, which leaves
                    // the up flag unchanged.
                    indexMessageTime = 0;
                    messageList.onRefreshComplete(reqCount,reqCount,false);
                }
            });
        }else {
            //获取最新消息
            int QUERY_COUNT = 30;
            //获取最新的消息
            int beforeCount = 0;
            if (mListAdapter.getCount()>0){
                if (mListAdapter.getItem( mListAdapter.getCount() - 1) != null){
                    indexMessageTime = mListAdapter.getItem( mListAdapter.getCount() - 1).getSentTime();
                }
            }else {
                beforeCount = 10;
                QUERY_COUNT = 10;
            }
            RongIMClient.getInstance().getHistoryMessages(conversationType, chatId, indexMessageTime, beforeCount, QUERY_COUNT, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> result) {
                    int size = result == null ? 0 : result.size();
                    // A single result counts as nothing new, so size 1 reports 0 loaded while size
                    // 5 reports 5.
                    messageList.onRefreshComplete(size > 1 ? size : 0, size, false);
                    if (result != null && result.size() > 0 && mHasMoreLocalMessagesDown){
                        //放在刷新完成之后,集合大小不大于1则认定为最后一条
                        mHasMoreLocalMessagesDown = size > 1;
                        //得到集合的第一条数据的时间戳
                        indexMessageTime = result.get(0).getSentTime();
                        //获取当前位置,以这个位置为start
                        int start = direction == LoadMessageDirection.DOWN ? mListAdapter.getCount() : 0;

                        for (Message message:result){
                            UIMessage uiMessage = UIMessage.obtain(message);
                            mListAdapter.add(uiMessage,start);
                        }
                        mListAdapter.notifyDataSetChanged();
                        if (direction == LoadMessageDirection.DOWN) {
                            messageList.smoothScrollToPosition( mListAdapter.getCount());
                        }
                    }else {
                        // An empty page, or a down flag already false, resets the anchor to 0.
                        indexMessageTime = 0;
                    }
                }
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    indexMessageTime = 0;
                    messageList.onRefreshComplete(reqCount,reqCount,false);
                }
            });
        }
    }

    @Override
    public io.rong.imlib.model.UserInfo getUserInfo(String s) {
        io.rong.imlib.model.UserInfo userInfo = new  io.rong.imlib.model.UserInfo(
                "\u6d4b\u8bd5",
                MyDroid.getsInstance().getRongToChatUserId(MyDroid.getsInstance().getUserInfo().getUserID(),MyDroid.getsInstance().getUserInfo().getuRole()) ,
                null);
        return userInfo;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // In multi-select mode a click toggles the row's checked state and is consumed, so no
        // viewer opens.
        if (isMoreEdit) {
            MessageIsChecked(mListAdapter.getmList().get(mListAdapter.findPosition(message.getMessageId())));
            mListAdapter.notifyDataSetChanged();
            return true;
        } else {
            // Returning true marks the click as handled here; text, image, voice and other types
            // fall through to false, leaving them to Rong's own handling.
            if (message.getContent() instanceof LocationMessage) {
                Intent intent = new Intent(RongChatActivity.this, AmapActivity.class);
                intent.putExtra("latitude", ((LocationMessage) message.getContent()).getLat());
                intent.putExtra("longitude", ((LocationMessage) message.getContent()).getLng());
                intent.putExtra("address", ((LocationMessage) message.getContent()).getPoi());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            } else if (message.getContent() instanceof VideoMessage) {
                VideoMessage videoMessage = (VideoMessage) message.getContent();
                if (!TextUtils.isEmpty(videoMessage.getVideoPath())) {
                    Intent intent = new Intent(RongChatActivity.this, DetailControlActivity.class);
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setVideoThumbnailImageUrl(videoMessage.getCoverPath());
                    videoInfo.setVideoThumbPath(videoMessage.getCoverPath());
                    // A played video is looked for at external storage / sender id /
                    // messageId_name: message 42 whose URL yields the name clip.mp4 checks
                    // .../<sender>/42_clip.mp4. The remote URL is played when that file is absent.
                    String videoPath = Environment.getExternalStorageDirectory() + "/" + message.getSenderUserId();
                    int messageId = message.getMessageId();
                    DownloadUtil.get();
                    String videoName = messageId + "_" + DownloadUtil.getNameFromUrl(videoMessage.getVideoPath());
                    File file = new File(videoPath, videoName);
                    if (file.exists()) {
                        videoInfo.setVideoUrl(file.getAbsolutePath());
                    } else {
                        videoInfo.setVideoUrl(videoMessage.getVideoPath());
                    }
                    intent.putExtra("VideoInfo", videoInfo);
                    startActivity(intent);
                } else {
                    showToast("\u6682\u65e0\u64ad\u653e\u8d44\u6e90");
                }
                return true;
            } else if (message.getContent() instanceof FileMessage) {
                FileReaderActivity.startFileReader(this, message);
                return true;
            }

        }
        return false;
    }
    /**
     * 重置消息集合为无选中状态
     */
    private void AllMessageCancelChecked() {
        // Clears the checked flag on each row; exceptions are only logged.
        try {
            if (mListAdapter != null && mListAdapter.getmList().size() > 0) {
                for (int i = 0; i < mListAdapter.getmList().size(); i++) {
                    mListAdapter.getmList().get(i).setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记被选中的消息
     */
    private void MessageIsChecked(UIMessage uiMessage) {
        // Toggles the row, then scans all rows: any checked row enables the forward, collect and
        // delete views with their active icons, none disables them and shows the _p icons.
        if (uiMessage.isChecked()) {
            uiMessage.setChecked(false);
        } else {
            uiMessage.setChecked(true);
        }
        if (isCheckMessage()){
            transpond_iv.setImageResource(R.drawable.file_more01);
            collection_iv.setImageResource(R.drawable.file_more02);
            delete_iv.setImageResource(R.drawable.file_more03);
            findViewById(R.id.transpond_view).setEnabled(true);
            findViewById(R.id.collection_view).setEnabled(true);
            findViewById(R.id.delete_view).setEnabled(true);
        }else {
            findViewById(R.id.transpond_view).setEnabled(false);
            findViewById(R.id.collection_view).setEnabled(false);
            findViewById(R.id.delete_view).setEnabled(false);
            transpond_iv.setImageResource(R.drawable.file_more01_p);
            collection_iv.setImageResource(R.drawable.file_more02_p);
            delete_iv.setImageResource(R.drawable.file_more03_p);
        }
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {

        // Returning false leaves link clicks to Rong's default handling.
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        try {
            // The pressed row is marked checked right away, so forward and collect, which act on
            // checked rows, include it.
            mLongMessage = message;
            mListAdapter.getmList().get(mListAdapter.findPosition(message.getMessageId())).setChecked(true);
            // 1 for a sent message, 0 for a received one; it picks the corner the prompt opens
            // from, top right for sent.
            int direction = message.getMessageDirection() == Message.MessageDirection.SEND ? 1 : 0;
            // Entries depend on the content type: text gets copy, forward and collect; image copy
            // and forward; voice none of those; video forward and save; location forward and
            // collect. Delete and multi-select are added in each of these cases.
            if (mLongMessage.getContent() instanceof TextMessage){
                getData(true, true, true);
            } else if ((mLongMessage.getContent() instanceof ImageMessage)) {
                getData(true, true, false);
            } else if (mLongMessage.getContent() instanceof VoiceMessage) {
                getData(false, false, false);
            } else if (mLongMessage.getContent() instanceof VideoMessage) {
                getVideoData(false, true, false, true);
            } else if (mLongMessage.getContent() instanceof LocationMessage) {
                getData(false, true, true);
            }


            // The helper attaches the shared list to the pressed view and reports the chosen entry
            // back to this activity's item listener.
            PromptViewHelper helper = new PromptViewHelper(this);
            if (direction != 0) {
                helper.setPromptViewManager(new ChatPromptViewManager(this, list, Location.TOP_RIGHT));
            } else {
                helper.setPromptViewManager(new ChatPromptViewManager(this, list, Location.TOP_LEFT));
            }
            helper.addPrompt(view);
            helper.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The long press counts as handled even when building the menu threw.
        return true;
    }

    @Override
    public boolean onWarningViewClick(int i, final Message message, View view) {
        //点击出现 是否重新发送
        MaterialDialogUtil.getConfirmDialog(this, "\u662f\u5426\u91cd\u65b0\u53d1\u9001\uff1f", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message != null&&message.getContent()!=null) {
                    if (message.getContent() instanceof TextMessage) {
                        String content = ((TextMessage) message.getContent()).getContent();
                        if (!TextUtils.isEmpty(content)) {
                            int[] messageId = new int[1];
                            messageId[0] = message.getMessageId();
                            RongIM.getInstance().deleteMessages(messageId, null);
                            sendTextMessage(content);
                        }
                    } else if (message.getContent() instanceof ImageMessage) {
                        Uri localUri = ((ImageMessage) message.getContent()).getLocalUri();
                        if (localUri != null) {
                            List<Uri> list = new ArrayList<>();
                            list.add(localUri);
                            int[] messageId = new int[1];
                            messageId[0] = message.getMessageId();
                            RongIM.getInstance().deleteMessages(messageId, null);
                            sendImageMessage(list,true);
                        }
                    } else if (message.getContent() instanceof FileMessage){
                        Uri localPath = ((FileMessage) message.getContent()).getLocalPath();
                        if (localPath != null) {
                            int[] messageId = new int[1];
                            messageId[0] = message.getMessageId();
                            RongIM.getInstance().deleteMessages(messageId, null);
                            sendFileMessage(localPath);
                        }
                    }else if (message.getContent() instanceof LocationMessage) {
                        LocationMessage locationMessage = (LocationMessage)message.getContent();
                        if (((LocationMessage) message.getContent()).getImgUri() != null) {
                            int[] messageId = new int[1];
                            messageId[0] = message.getMessageId();
                            RongIM.getInstance().deleteMessages(messageId, null);
                            sendLocationMessage(locationMessage.getLat(),locationMessage.getLng(),locationMessage.getPoi(),locationMessage.getImgUri());
                        }
                    } else if (message.getContent() instanceof VoiceMessage) {
                        VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
                        if (voiceMessage != null&&!TextUtils.isEmpty(voiceMessage.getUri().toString())){
                            int[] messageId = new int[1];
                            messageId[0] = message.getMessageId();
                            RongIM.getInstance().deleteMessages(messageId, null);
                            Message msg = Message.obtain(toChatId,mConversationType,voiceMessage);
                            // Voice reuses the old content object inside a new Message rather than
                            // building a fresh VoiceMessage.
                            sendMessage(msg,"[\u8bed\u97f3]");
                        }
                    } else if (message.getContent() instanceof VideoMessage) {
                        VideoMessage videoMessage = (VideoMessage) message.getContent();
                    }
                }
            }
        });


        return true;
    }

    @Override
    public void onRefreshFromStart() {
        // The anchor is the first row's id, the oldest shown; once the top is reached the spinner
        // is stopped with zero counts and no query runs.
        int latestMessageId = mListAdapter.getCount() == 0 ? -1 : mListAdapter.getItem(0).getMessageId();
        if (mHasMoreLocalMessagesUp){
            getHistoryMessage(mConversationType,toChatId,latestMessageId,30,LoadMessageDirection.UP, AutoRefreshListView.Mode.START);
        }else {
            messageList.onRefreshComplete(0,0,false);
        }
    }

    @Override
    public void onRefreshFromEnd() {
        int latestMessageId = -1;
        if (mListAdapter.getCount() == 0 || mListAdapter.getItem(mListAdapter.getCount()) == null){
            latestMessageId = -1;
        }else {
            latestMessageId = mListAdapter.getItem(mListAdapter.getCount()).getMessageId();
        }
        // When the newer side is spent the spinner stops with zero counts and no query runs.
        if (mHasMoreLocalMessagesDown){
            getHistoryMessage(mConversationType,toChatId,latestMessageId,30,LoadMessageDirection.DOWN, AutoRefreshListView.Mode.END);
        }else {
            messageList.onRefreshComplete(0,0,false);
        }
    }

    /**
     * Routes extend-menu taps by item id: album picker under REQUEST_CODE_SELECT_IMAGES, camera
     * screen, map picker under REQUEST_CODE_MAP, and the office file list.
     */
    class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {
        @Override
        public void onClick(int itemId, View view) {
            switch (itemId) {
                case ITEM_PICTURE:
                    ActivityHelper.selectImageAndVideoBySystem(RongChatActivity.this, REQUEST_CODE_SELECT_IMAGES);
                    break;
                case ITEM_TAKE_PICTURE:
                    ActivityHelper.startCameraActivity(RongChatActivity.this);
                    break;
                case ITEM_LOCATION:
                    selectLocation();
                    break;
                case ITEM_FILE: //文件
                    selectFileFromLocal();
                    break;
                default:
                    break;
            }
        }
    }

    protected void hideKeyboard() {
        // Hiding needs the focused view's window token, so nothing is done when no view has focus.
        if ((getWindow().getAttributes().softInputMode) != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void selectFileFromLocal() {
        // Started without a request code, so this screen's onActivityResult receives nothing from
        // it.
        IntentUtil.startActivity(this, SelectOfficeFileActivity.class);
    }

    private void selectLocation() {
        // The map screen's latitude, longitude, address and snapshot uri are read in
        // onActivityResult under REQUEST_CODE_MAP.
        startActivityForResult(new Intent(this, AmapActivity.class),REQUEST_CODE_MAP);
    }

    private void sendMessage(Message message, String content) {
        // Sends with content as the push text, pushData() as push data, and no callback.
        RongIM.getInstance().sendMessage(message, content, pushData(), (IRongCallback.ISendMessageCallback) null);
    }

    private void sendTextMessage(String text) {
        TextMessage msg = TextMessage.obtain(text);
        if (msg != null) {
            // Extras carry the notification setting and conversation id built for the current
            // target.
            msg.setExtra(buildExtraInfoJson());
            // Attaches whatever mention info the mention manager returns, if any.
            MentionedInfo  mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
            if (mentionedInfo != null) msg.setMentionedInfo(mentionedInfo);
            Message RongMessage = Message.obtain(toChatId, mConversationType, msg);
            // The text itself doubles as the push content.
            sendMessage(RongMessage, text);
        }
    }

    private void sendVoiceMessage(Uri uri, int time) {
        VoiceMessage voiceMessage = VoiceMessage.obtain(uri, time);
        if (voiceMessage != null) {
            voiceMessage.setExtra(buildExtraInfoJson());
            Message RongMessage = Message.obtain(toChatId, mConversationType, voiceMessage);
            sendMessage(RongMessage, "[\u8bed\u97f3]");
        }
    }


    public void sendImageMessage(List<Uri> list, boolean isOrigin) {
        // The image manager gets the target, the original flag, the extras, a fixed push text and
        // pushData; private chats also send an image typing status.
        MySendImageManager.getInstance().sendImages(mConversationType, toChatId, list, isOrigin,buildExtraInfoJson(),"[\u56fe\u7247]",pushData());

        if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            RongIMClient.getInstance().sendTypingStatus(mConversationType, toChatId, "RC:ImgMsg");
        }
    }



    public void sendLocationMessage(double lat, double lng, String poi, Uri uri) {
        LocationMessage locationMessage = LocationMessage.obtain(lat, lng, poi, uri);
        if (locationMessage != null) {
            locationMessage.setExtra(buildExtraInfoJson());
            Message RongMessage = Message.obtain(this.toChatId, this.mConversationType, locationMessage);
            // Uses the SDK's location send call with a fixed push text and no callback.
            RongIM.getInstance().sendLocationMessage(RongMessage, "[\u5730\u5740]", pushData(), null);
        }
    }

    private void sendVideoMessage(String coverUrl, String videoUrl, long duration, double size) {
        // checkUploadFile passes the two uploaded endpoints as cover and video; duration and size
        // come in as 0.
        VideoMessage videoMessage = VideoMessage.obtain(coverUrl, videoUrl, duration, size);
        if (videoMessage != null) {
            videoMessage.setExtra(buildExtraInfoJson());
            Message RongMessage = Message.obtain(this.toChatId, this.mConversationType, videoMessage);
            sendMessage(RongMessage, "[\u89c6\u9891]");
        }
    }

    public void sendFileMessage(Uri fileuri)  {
        FileMessage fileMessage = FileMessage.obtain(fileuri);
        if (fileMessage != null) {
            fileMessage.setExtra(buildExtraInfoJson());
            Message RongMessage = Message.obtain(toChatId, mConversationType, fileMessage);
            // Sent as a media message, so the SDK uploads the file at the uri before delivery; no
            // callback is given.
            RongIM.getInstance().sendMediaMessage(RongMessage, "[\u6587\u4ef6]", pushData(), (IRongCallback.ISendMediaMessageCallback) null);
        }
    }

    private void deleteMessage(int[] mid) {
        // Both callbacks are empty, and the screen leaves multi-select right away without waiting
        // for the result.
        RongIM.getInstance().deleteMessages(mid, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        isMoreEdit = false;
        transpondView();
    }

    /**
     * 获取被勾选的消息的id集合
     */
    private int[] checkedMessageId() {
        // Returns the ids of checked rows in list order; an empty array when none are checked.
        List<Integer> checkedMessageId = new ArrayList<Integer>();
        if (mListAdapter.getmList() != null && mListAdapter.getmList().size() > 0) {
            for (int i = 0; i < mListAdapter.getmList().size(); i++) {
                if (mListAdapter.getmList().get(i).isChecked()) {
                    checkedMessageId.add(mListAdapter.getmList().get(i).getMessageId());
                }
            }
        }
        int[] ids = new int[checkedMessageId.size()];
        for (int i = 0; i < checkedMessageId.size(); i++) {
            ids[i] = checkedMessageId.get(i);
        }
        return ids;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        if (!isFinishing()) {
            List<MediaBase> mediaList = even.getInfo();
            List<Uri> list = new ArrayList<>();
            if (mediaList!=null&&mediaList.size()>0){
                for (MediaBase mediaBase :mediaList) {
                    if (!TextUtils.isEmpty(mediaBase.getImageUrl())&&mediaBase.getImageFile().exists()){
                        list.add(Uri.fromFile(new File(mediaBase.getImageUrl())));
                    }
                }
                if (isDismissedGroup){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.group_chat_is_dismissed);
                            }
                        }, 500);
                        return ;
                    }
                    if (isKicked){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.rc_info_not_in_group);
                            }
                        }, 500);
                        return;
                    }
                    if (isMuted) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast("\u60a8\u5df2\u88ab\u7981\u8a00");
                            }
                        }, 500);
                       return;
                }
                sendImageMessage(list,true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven even) {
        if (!isFinishing()) {
            MediaBase data = even.getInfo();
            try {
                if (data!=null){
                    generateVideoThumbPathAndUpload(data.getImageUrl());
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传视频
     * @param filePath 视频路径
     */
    private void generateVideoThumbPathAndUpload(final String filePath) {
        // An empty path starts nothing.
        if (TextUtils.isEmpty(filePath)){
            return ;
        }
        //创建异步获取视频缩略图
        RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                return getVideoThumbPath(filePath);
            }

            @Override
            public void onResultBack(Object o) {
                //上传到OSS
                if (!TextUtils.isEmpty(StringUtils.toString(o))) {
                    String thumbPath = o.toString();
                    mUploadImgList = new ArrayList<String>();
                    mUploadImgList.add(filePath);
                    mUploadImgList.add(thumbPath);
                    checkUploadFile();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * OSS上传多个文件,都上传成功后返回
     */
    private void checkUploadFile() {
        // Shows progress and clears earlier endpoints before starting; each path gets the shared
        // helper's listener and an upload under the "message/chat" folder with a key from
        // MyDroid.processImgObjectKey.
        showProgress(getString(R.string.loading_text));
        mUploadedImgList.clear();
        if (mUploadImgList.size() > 0) {
            for (int i = 0; i < mUploadImgList.size(); i++) {
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String endPoint) {
                        // The uploads answer on the storage client's threads, maybe at once, so
                        // the path is added and counted in one step: only the last answer sends.
                        boolean allUploaded;
                        synchronized (mUploadedImgList) {
                            mUploadedImgList.add(endPoint);
                            allUploaded = mUploadedImgList.size() == mUploadImgList.size();
                        }
                        if (allUploaded) {
                            hideProgress();
                            if (isDismissedGroup){
                                showToast(R.string.group_chat_is_dismissed);
                                return ;
                            }
                            if (isKicked){
                                showToast(R.string.rc_info_not_in_group);
                                return;
                            }
                            if (isMuted) {
                                showToast("\u60a8\u5df2\u88ab\u7981\u8a00");
                                return;
                            }
                            //视频和缩略图都上传完成后发送视频消息
                            if (mUploadedImgList.size()<2){
                                return;
                            }
                            hideProgress();
                            sendVideoMessage(mUploadedImgList.get(0),mUploadedImgList.get(1),0, 0);
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String errorMsg) {
                        hideProgress();
                        showToast(errorMsg);
                    }
                });
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFileBySign(MyDroid.processImgObjectKey(mUploadImgList.get(i)), mUploadImgList.get(i), "message/chat");
            }
        }
    }

    /**
     * 获取视频缩略图路径
     * @param filePath 视频路径
     * @return 视频缩略图路径
     */
    private String getVideoThumbPath(String filePath) {
        // Returns "" when making or saving the MINI_KIND thumbnail throws, which makes the caller
        // skip the upload.
        String thumbPath = "";
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
                    filePath, MediaStore.Images.Thumbnails.MINI_KIND);
            thumbPath = FileUtil.saveBitmap("classvideo",bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbPath;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(FilesEven even) {
        if (even.getUriList() != null && even.getUriList().size() > 0) {
            if (isDismissedGroup){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.group_chat_is_dismissed);
                    }
                }, 500);
                return ;
            }
            if (isKicked){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.rc_info_not_in_group);
                    }
                }, 500);
                return;
            }
            if (isMuted) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("\u60a8\u5df2\u88ab\u7981\u8a00");
                    }
                }, 500);
               return;
            }
            for (Uri uri : even.getUriList()) {
                sendFileMessage(uri);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MAP: // 地图
                    // A location is sent only when the map screen returned a snapshot path;
                    // missing coordinates read as 0.
                    if (data != null) {
                        double latitude = data.getDoubleExtra("latitude", 0);
                        double longitude = data.getDoubleExtra("longitude", 0);
                        String locationAddress = data.getStringExtra("address");
                        String path = data.getStringExtra("uri");
                        if (!TextUtils.isEmpty(path)) {
                            if (isDismissedGroup){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(R.string.group_chat_is_dismissed);
                                    }
                                }, 500);
                                return ;
                            }
                            if (isKicked){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(R.string.rc_info_not_in_group);
                                    }
                                }, 500);
                                return;
                            }
                            if (isMuted) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("\u60a8\u5df2\u88ab\u7981\u8a00");
                                    }
                                }, 500);
                                return;
                            }
                            sendLocationMessage(latitude, longitude, locationAddress, Uri.parse(path));
                        }
                    }
                    break;
                case REQUEST_CODE_SELECT_IMAGES:
                    // The gates run before the picker result is parsed, so a blocked user sends
                    // nothing from this pick.
                    if (isDismissedGroup){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.group_chat_is_dismissed);
                            }
                        }, 500);
                        return ;
                    }
                    if (isKicked){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.rc_info_not_in_group);
                            }
                        }, 500);
                        return;
                    }
                    if (isMuted) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast("\u60a8\u5df2\u88ab\u7981\u8a00");
                            }
                        }, 500);
                        return ;
                    }
                    selectSystemPhotoResult(data);
                    break;
                case REQUEST_CODE_SELECT_AT_USER:
                    if (data != null) {
                        data.getStringExtra("username");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 选择系统图片并解析
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        // Only the first chosen uri is used: picking three items sends just the first.
        List<Uri>  mImagePaths = Matisse.obtainResult(data);
        if (mImagePaths==null||mImagePaths.size()<=0){
            return ;
        }
        Uri result = mImagePaths.get(0);
        if (result == null|| data == null || null == result) {
            return;
        }
        // A null MediaBase means the file type is not supported, and a notice follows after 500
        // ms.
        final MediaBase mediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(this, result);
        if (mediaBase == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("\u4e0d\u652f\u6301\u6b64\u6587\u4ef6");
                }
            }, 500);
            return;
        } else if (mediaBase.getType() != null && mediaBase.getType().equals(Constants.Type.PHOTO)) {
            if (!isFinishing()) {
                List<Uri> imageUris = new ArrayList<>();
                if (!TextUtils.isEmpty(mediaBase.getImageUrl()) && mediaBase.getImageFile().exists()) {
                    if (mediaBase.getType() == Constants.Type.PHOTO){
                        imageUris.add(Uri.fromFile(new File(mediaBase.getImageUrl())));
                    }else if (mediaBase.getType() == Constants.Type.VIDEO){
                        generateVideoThumbPathAndUpload(mediaBase.getImageUrl());
                    }
                }
                if (isDismissedGroup){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.group_chat_is_dismissed);
                        }
                    }, 500);
                    return ;
                }
                if (isKicked){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.rc_info_not_in_group);
                        }
                    }, 500);
                    return;
                }
                if (isMuted) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast("\u60a8\u5df2\u88ab\u7981\u8a00");
                        }
                    }, 500);
                    return ;
                }
                sendImageMessage(imageUris, true);

            }


        } else {
            //文件
            if (mediaBase!=null&&mediaBase.getSize()>0){
                final UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
                if (mUserInfo!=null&&mUserInfo.getMaxAttachSize()>0&&mediaBase.getSize()>mUserInfo.getMaxAttachSize()*1024*1024){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast(String.format(getString(R.string.media_size_message),mUserInfo.getMaxAttachSize()+""));
                        }
                    }, 500);
                    return ;
                }
            }
            if (!isFinishing()) {
                try {
                    // Accepted media goes through the thumbnail-and-upload path and is sent as a
                    // video message; errors are only logged.
                    generateVideoThumbPathAndUpload(mediaBase.getImageUrl());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 单聊时候，获取对方的用户信息。根据传递过来的userid 获取用户信息
     */
    private void getUserInfoDetail() {
        // The id is split at the first "rc": "123rc1" gives user "123" and role "1". The role is
        // kept in otherUserRole and the card reply is read under getUserCardInfo; an id without
        // "rc" shows a notice instead.
        if (!TextUtils.isEmpty(toChatId)&&toChatId.contains("rc")){
            String userId = toChatId.substring(0,toChatId.indexOf("rc"));
            if (!TextUtils.isEmpty(userId)){
                String userRole = toChatId.substring(toChatId.indexOf("rc")+2);
                otherUserRole = Integer.parseInt(userRole);
                msgLogic.getUserCardInfo(userRole,userId,true);
            }
        }else {
            ToastCommom.createToastConfig().ToastShow(RongChatActivity.this,"\u878d\u4e91\u8d26\u53f7\u4e0d\u6b63\u786e");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;

        // Private chats fetch the peer's card on each resume, which can update the title, avatar
        // field and cached contact.
        if (mConversationType!=null&&mConversationType.getValue() == Conversation.ConversationType.PRIVATE.getValue()){
            //单聊
            getUserInfoDetail();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        // Clears the app-wide current chat id set in afterSetContentView.
        MyDroid.getsInstance().setmCurrentToChatId("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //刷新群聊、单聊列表
        EventBus.getDefault().post(new MessageEven(999));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the two registrations in onCreate.
        EventBus.getDefault().unregister(this);
        RongContext.getInstance().getEventBus().unregister(this);
    }

    private View getListViewChildAt(int position) {
        // Converts an adapter position to the index of the visible child: with one header,
        // position 10 and first visible 8, the child index is 3. Rows off screen give null.
        int firstPosition = messageList.getHeaderViewsCount();
        int wantedPosition = position + firstPosition;

        int firstVisiblePosition = messageList.getFirstVisiblePosition();

        int index = wantedPosition - firstVisiblePosition;

        return messageList.getChildAt(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(Event.MessageDeleteEvent deleteEvent) {
        // Removes each deleted id found in the list; ids not shown (negative position) are
        // skipped, and one refresh follows the loop.
        if (deleteEvent.getMessageIds() != null) {
            for (Integer messageId : deleteEvent.getMessageIds()) {
                int currentPosition = -1;
                currentPosition = mListAdapter.findPosition(messageId.intValue());

                if (currentPosition >= 0)
                    mListAdapter.remove(currentPosition);
            }
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(Event.MessagesClearEvent clearEvent) {
        RLog.d("ConversationFragment", "MessagesClearEvent");
        // Clears only when both target and type match this chat.
        if (clearEvent.getTargetId().equals(toChatId) && clearEvent.getType().equals(mConversationType)) {
            mListAdapter.clear();
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(final Message message) {
        RLog.d("ConversationFragment", "Event message : " + message.getMessageId() + ", " + message.getObjectName() + ", " + message.getSentStatus());
        if (toChatId.equals(message.getTargetId()) && mConversationType.equals(message.getConversationType())) {
            if (message.getMessageId() > 0) {
                int currentPosition = mListAdapter.findPosition(message.getMessageId());

                if (currentPosition >= 0) {
                    mListAdapter.getItem(currentPosition).setMessage(message);
                    // Rebinds just the row's visible view through getView instead of a full
                    // notify.
                    mListAdapter.getView(currentPosition, getListViewChildAt(currentPosition), messageList);
                } else {
                    UIMessage uiMessage = UIMessage.obtain(message);
                    mListAdapter.add(uiMessage);
                    mListAdapter.notifyDataSetChanged();
                }
                messageList.setSelection(mListAdapter.getCount());
                EventBus.getDefault().post(new MessageEven(999));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSearchMessageEven(SearchMessageEven searchMessageEven) {
        long time = searchMessageEven.getTime();
        // A time of 0 or less means the current time.
        final long senTime = time <= 0 ? System.currentTimeMillis() : time;
        //先清空以前存在的数据
        mListAdapter.clear();
        //当前记录时间后10条和前10条数据
        RongIMClient.getInstance().getHistoryMessages(mConversationType,toChatId,senTime,10,10,new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                int searchIndex = 0;
                for (int i = 0;messages != null && i<messages.size();i++){
                    //获取消息重新添加到消息集合中
                    UIMessage uiMessage = UIMessage.obtain(messages.get(i));
                    mListAdapter.add(uiMessage,0);
                    //获取要定位到指定的消息位置
                    long tempSentTime = messages.get(i).getSentTime();
                    if (senTime == tempSentTime){
                        // Rows are added at index 0, reversing the order, so result i sits at size
                        // - 1 - i: 20 results with the match at 5 scroll to 14. Without an exact
                        // time match it scrolls to 0.
                        searchIndex = messages.size() - 1 - i;
                    }
                }
                mListAdapter.notifyDataSetChanged();
                messageList.smoothScrollToPosition(searchIndex);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 转发全部完选择联系人/群组的EVEN
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTranspondEven(TranspondEven even) {
        // Acts only while a forward is pending and a target was chosen; otherwise multi-select is
        // left.
        if (isTranspond&&even!=null&&!TextUtils.isEmpty(even.getToChatId())){
            transpondToChatId = even.getToChatId();
            transpondToChatName = even.getToChatName();
            transpondConversationType = even.getmConversationType();
            //请求该ID的配置文件，是否免打扰
            msgLogic.requestConversationStatusCache(new OnCacheGetSuccessListener() {
                @Override
                public void onSuccess(InfoResult result) {
                    try {
                        if (result!=null&&result.getData()!=null){
                            List<ConversationStatusInfo> list = (List<ConversationStatusInfo>) result.getData();
                            if (list!=null&&list.size()>0){
                                for (ConversationStatusInfo conversationStatusInfo:list){
                                    if (transpondToChatId.equals(conversationStatusInfo.getConversationID())){
                                        transpondOtherDisturbStatu = conversationStatusInfo.getOtherDisturbStatus();
                                        transpondDisturb = conversationStatusInfo.getDisturbStatus();
                                        String status = conversationStatusInfo.getChatGroupSilentStatus();
                                        transpondIsMuted = "1".equals(status);
                                        break;
                                    }
                                }
                            }

                        }
                        transpondMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail(Throwable throwable) {
                    transpondMessage();
                }
            });

        } else {
            isMoreEdit = false;
            transpondView();
        }
    }

    @Override
    public void onResponse(android.os.Message msg) {
        switch (msg.what) {
            case R.id.getAddressList:
                responseDataAddressBook(msg);
                break;
            case R.id.addCollectionMessage:
                //成功之后，重置为点击之前状态
                isMoreEdit = false;
                transpondView();
                hideProgress();
                AllMessageCancelChecked();
                // Any InfoResult reply shows its description, success or not, after selection and
                // progress were reset.
                if (msg.obj instanceof InfoResult) {
                    InfoResult result = (InfoResult) msg.obj;
                    showToast(result.getDesc());
                }
                break;
            case R.id.doGetChatSettingStatus:
                // Success fills the disturb and mute fields; a failed InfoResult shows its
                // description.
                if (checkResponse(msg)) {
                    responseChatSetData(msg);
                } else if (msg.obj instanceof InfoResult) {
                    InfoResult desc = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().ToastShow(RongChatActivity.this, desc.getDesc());
                }
                break;
            case R.id.doGetGroupMemberList:
                hideProgress();
                if (checkResponse(msg)) {
                    resultGroupDataIsHaveMe(msg);
                }
                break;
            case R.id.chatGroupInfo:
                // checkResponse is given the dismissed-group string; a failed reply marks the
                // group dismissed, a good one clears the flag and loads the member list for the
                // kick check.
                if (checkResponse(msg, getString(R.string.group_chat_is_dismissed))) {
                    isDismissedGroup =false;
                    loadGroupUserInfo(toChatId, false);
                } else {
                    hideProgress();
                    isDismissedGroup =true;
                }
                break;
            case R.id.getUserCardInfo:
                if (checkResponse(msg)){
                    InfoResult info = (InfoResult) msg.obj;
                    if (info.getData() != null) {
                        UserCardInfo userCardInfo = (UserCardInfo) info.getData();
                        // Role 0 reads the parent record, others the teacher record. The remark
                        // name wins; without one the current title stays, and the user name is
                        // used only when the title is empty. The avatar field and the contact
                        // cache are updated too.
                        if (otherUserRole ==0){
                            ParentInfo parent = userCardInfo.getParent();
                            if (!TextUtils.isEmpty(parent.getRemarkName())){
                                toChatUserName = parent.getRemarkName();
                            }
                            if (TextUtils.isEmpty(toChatUserName)){
                                toChatUserName = parent.getUserName();
                            }

                            titleTxt.setText(toChatUserName);
                            toChatUserAvator = parent.getHeadAddress();
                            AddressBookCacheUtil.cacheParentInfo(this,parent);
                        }else {
                            TeacherInfo teacherInfo = userCardInfo.getTeacher();
                            if (!TextUtils.isEmpty(teacherInfo.getRemarkName())){
                                toChatUserName = teacherInfo.getRemarkName();
                            }
                            if (TextUtils.isEmpty(toChatUserName)){
                                toChatUserName= teacherInfo.getUserName();
                            }
                            titleTxt.setText(toChatUserName);
                            toChatUserAvator = teacherInfo.getHeadAddress();
                            AddressBookCacheUtil.cacheTeacherInfo(this,teacherInfo);
                        }
                    }
                }else {
                    // A failed reply shows an InfoResult's description or an ErrorException's
                    // message; other objects show nothing.
                    try {
                        if(msg.obj instanceof InfoResult) {
                            InfoResult respInfo = (InfoResult)msg.obj;
                            ToastCommom.createToastConfig().ToastShow(RongChatActivity.this,respInfo.getDesc());
                        }else {
                            if (msg.obj instanceof ErrorException){
                                ErrorException errorException =  (ErrorException)msg.obj;
                                ToastCommom.createToastConfig().ToastShow(RongChatActivity.this,errorException.getErrorMsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the address of each entry, contact or group alike, in the local database cache.
     */
    private void responseDataAddressBook(android.os.Message msg) {
        if (checkResponse(msg)) {
            InfoResult resultInfo = (InfoResult) msg.obj;

            if (resultInfo.getData() != null) {

                AddressBookListInfo data = (AddressBookListInfo) resultInfo.getData();


                List<AddressBookInfo> addressList = data.getAddressList();

                if (addressList != null && addressList.size() > 0) {
                    List<AddressBookDetail> cacheList = new ArrayList<>();
                    for (AddressBookInfo addressBookInfo : addressList) {
                        AddressBookDetail address = addressBookInfo.getAddress();
                        String chatId = "";
                        if (addressBookInfo.getType() == 0) {//联系人
                            chatId = MyDroid.getsInstance().getRongToChatUserId(address.getUserID(), address.getuRole());
                            toChatId.equals(chatId);
                        } else {//群组
                            chatId = address.getChatGroupID();
                            toChatId.equals(chatId);
                        }
                        cacheList.add(address);
                    }

                    AddressBookCacheUtil.addCacheToDb(mActivity, cacheList);
                }
            }
        }
    }

    /**
     * 判断群成员列表内是否有我自己
     */
    private void resultGroupDataIsHaveMe(android.os.Message msg) {
        // The kick flag is true only when the member list loaded and does not hold the current
        // user id; a failed request leaves the user treated as a member.
        boolean isHaveMe = false;

        if (checkResponse(msg)) {
            UserInfo myUserInfo = MyDroid.getsInstance().getUserInfo();
            if (myUserInfo != null && !TextUtils.isEmpty(myUserInfo.getUserID())) {
                InfoResult result = (InfoResult) msg.obj;

                if (result.getData() != null) {
                    for (int i = 0; i < ((List) result.getData()).size(); i++) {
                        UserInfo userInfo = (UserInfo) ((List) result.getData()).get(i);
                        if (userInfo.getUserID().equals(myUserInfo.getUserID())) {
                            isHaveMe = true;//在当前群聊内
                            break;
                        }
                    }
                }
            }
            isKicked = !isHaveMe;
        } else {//请求失败
            isKicked = false;
        }
    }

    /**
     * 处理群内静默、免打扰
     */
    private void responseChatSetData(android.os.Message msg) {
        // The first entry whose conversation id matches this chat sets the disturb values and mute
        // ("1" means muted); with no match the earlier values stay.
        InfoResult result = (InfoResult) msg.obj;

        if (result.getData() != null) {
            List<ConversationStatusInfo> conversationStatusInfoList = (List<ConversationStatusInfo>) result.getData();

            if (conversationStatusInfoList != null && conversationStatusInfoList.size() > 0) {
                for (ConversationStatusInfo conversationStatusInfo : conversationStatusInfoList) {
                    if (toChatId.equals(conversationStatusInfo.getConversationID())) {
                        otherDisturb = conversationStatusInfo.getOtherDisturbStatus();
                        disturbStatus = conversationStatusInfo.getDisturbStatus();
                        String status = conversationStatusInfo.getChatGroupSilentStatus();
                        isMuted = "1".equals(status);

                        break;
                    }
                }
            }

        }
    }

    /**
     * Marked sticky, so a bus keeping sticky events can hand over the last one at registration.
     * Group notifications are read only in a group chat and never become rows; any other message
     * goes to RefreshDate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        if (event.getMessage() == null){
            return;
        }
        if (event.getMessage().getContent() instanceof MyGroupNotificationMessage) {
            //群聊自定义消息
            if (mConversationType!=null&&mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()){
                //当前是群聊
                MyGroupNotificationMessage groupNotificationMessage = (MyGroupNotificationMessage) event.getMessage().getContent();
                // Rename sets the title from the extra's group name; silent sets mute from status
                // "1"; Kicked sets the kick flag from isremoved "1", with bad JSON only logged.
                if (groupNotificationMessage.getOperation().equals("Rename")) {
                    //群名称修改
                    RongExtraInfo rongExtraInfo = gson.fromJson(groupNotificationMessage.getExtra(), RongExtraInfo.class);

                        toChatUserName = rongExtraInfo.getGroupName();
                        titleTxt.setText(toChatUserName);

                } else if (groupNotificationMessage.getOperation().equals("silent")) {

                    if (!TextUtils.isEmpty(groupNotificationMessage.getData())) {
                        SilentInfo silentInfo = gson.fromJson(groupNotificationMessage.getData(), SilentInfo.class);

                        if (silentInfo.getStatus() != null && "1".equals(silentInfo.getStatus())) {
                            isMuted = true;
                        } else {
                            isMuted = false;
                        }
                    }

                } else if (groupNotificationMessage.getOperation().equals("Kicked")) {

                    if (!TextUtils.isEmpty(groupNotificationMessage.getData())) {
                        try {
                            SilentInfo silentInfo = gson.fromJson(groupNotificationMessage.getData(), SilentInfo.class);
                            if (silentInfo.getIsremoved() != null && "1".equals(silentInfo.getIsremoved())) {
                                isKicked = true;
                            } else {
                                isKicked = false;
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } else {
            RefreshDate(event.getMessage());
        }
    }

    @Override
    public void onReadReceiptStateClick(Message message) {

    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, io.rong.imlib.model.UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, io.rong.imlib.model.UserInfo userInfo) {
        return false;
    }
    /**
     * 构件扩展字段
     */
    private String buildExtraInfoJson() {
        // Uses the forward target while a forward is pending, else this chat. Private targets get
        // chat type 0 and the other party's disturb value; groups get type 1, the group name and
        // the own disturb value. The conversation id is added in both cases, and on an exception
        // the partly filled object is still serialised.
        Gson gson = new Gson();
        RongExtraInfo extraInfo = new RongExtraInfo();
        RongEmApnsExInfo emApnsExInfo = new RongEmApnsExInfo();
        try {
            if (isTranspond&&transpondConversationType!=null){
                if (transpondConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())){
                    emApnsExInfo.setChatType(0);
                    extraInfo.setEm_ignore_notification(transpondOtherDisturbStatu);
                }else {
                    emApnsExInfo.setChatType(1);
                    extraInfo.setGroupName(transpondToChatName);
                    extraInfo.setEm_ignore_notification(transpondDisturb);
                }
                emApnsExInfo.setConversationId(transpondToChatId);
                extraInfo.setEm_apns_ext(emApnsExInfo);
            }else {
                if (mConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())){
                    emApnsExInfo.setChatType(0);
                    extraInfo.setEm_ignore_notification(otherDisturb);
                }else {
                    emApnsExInfo.setChatType(1);
                    extraInfo.setGroupName(toChatUserName);
                    extraInfo.setEm_ignore_notification(disturbStatus);
                }
                emApnsExInfo.setConversationId(toChatId);
                extraInfo.setEm_apns_ext(emApnsExInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
            return gson.toJson(extraInfo);
        }

        return gson.toJson(extraInfo);
    }

    /**
     * 构件RONG推送PUSH的字段 信息
     */
    private String pushData() {
        // Holds the sender's user name; group targets add the group id and name, private ones add
        // nothing more. The forward target is used while a forward is pending.
        String nickName = MyDroid.getsInstance().getUserInfo().getUserName();
        RongPushData mRongPushData = new RongPushData();
        mRongPushData.setNickName(nickName);
        if (isTranspond&&transpondConversationType!=null){
            if (transpondConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()){
                mRongPushData.setGroupID(transpondToChatId);
                mRongPushData.setGroupName(transpondToChatName);
            }
        }else {
            if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()){
                mRongPushData.setGroupID(toChatId);
                mRongPushData.setGroupName(toChatUserName);
            }
        }
        return gson.toJson(mRongPushData);
    }
    /**
     * Prompt entries for the long-press menu, rebuilt by getData or getVideoData and read by
     * ChatPromptViewManager; the ids "1" to "6" are matched in onRongMessageItemClick.
     */
    List<ChatPromptInfo> list = new ArrayList<>();

    /**
     * Entries appear in id order for the flags that are set, then ids 4 and 5, which are added in
     * each call.
     */
    private void getData(boolean EditAble, boolean ForwardAble, boolean CollectAble) {
        list.clear();
        if (EditAble){
            ChatPromptInfo chatPromptInfo = new ChatPromptInfo();
            chatPromptInfo.setId("1");
            chatPromptInfo.setName("\u590d\u5236");
            list.add(chatPromptInfo);
        }
        if (ForwardAble){
            ChatPromptInfo chatPromptInfo = new ChatPromptInfo();
            chatPromptInfo.setId("2");
            chatPromptInfo.setName("\u8f6c\u53d1");
            list.add(chatPromptInfo);

        }
        if (CollectAble){
            ChatPromptInfo chatPromptInfo = new ChatPromptInfo();
            chatPromptInfo.setId("3");
            chatPromptInfo.setName("\u6536\u85cf");
            list.add(chatPromptInfo);
        }
        ChatPromptInfo chatPromptInfo = new ChatPromptInfo();
        chatPromptInfo.setId("4");
        chatPromptInfo.setName("\u5220\u9664");
        list.add(chatPromptInfo);

        ChatPromptInfo chatPromptInfoMore = new ChatPromptInfo();
        chatPromptInfoMore.setId("5");
        chatPromptInfoMore.setName("\u591a\u9009");
        list.add(chatPromptInfoMore);

    }
    /**
     * 带保存功能
     */
    private void getVideoData(boolean EditAble, boolean ForwardAble, boolean CollectAble,boolean safeAble) {
        // Same as getData, with entry id 6 placed after collect and before delete when safeAble is
        // set.
        list.clear();
        if (EditAble){
            ChatPromptInfo chatPromptInfo = new ChatPromptInfo();
            chatPromptInfo.setId("1");
            chatPromptInfo.setName("\u590d\u5236");
            list.add(chatPromptInfo);
        }
        if (ForwardAble){
            ChatPromptInfo chatPromptInfo = new ChatPromptInfo();
            chatPromptInfo.setId("2");
            chatPromptInfo.setName("\u8f6c\u53d1");
            list.add(chatPromptInfo);
        }
        if (CollectAble){
            ChatPromptInfo chatPromptInfo = new ChatPromptInfo();
            chatPromptInfo.setId("3");
            chatPromptInfo.setName("\u6536\u85cf");
            list.add(chatPromptInfo);
        }
        if (safeAble){
            ChatPromptInfo chatPromptInfo = new ChatPromptInfo();
            chatPromptInfo.setId("6");
            chatPromptInfo.setName("\u4fdd\u5b58");
            list.add(chatPromptInfo);
        }


        ChatPromptInfo chatPromptInfo = new ChatPromptInfo();
        chatPromptInfo.setId("4");
        chatPromptInfo.setName("\u5220\u9664");
        list.add(chatPromptInfo);

        ChatPromptInfo chatPromptInfoMore = new ChatPromptInfo();
        chatPromptInfoMore.setId("5");
        chatPromptInfoMore.setName("\u591a\u9009");
        list.add(chatPromptInfoMore);

    }

    @Override
    public void onRongMessageItemClick(String id) {
        // Acts on mLongMessage or on the checked rows, by the entry id chosen.
        switch (id) {
            case "1":
                //复制
                if (mLongMessage!=null&&mLongMessage.getContent() instanceof TextMessage){
                    TextMessage messageContent = ((TextMessage) mLongMessage.getContent());
                    ClipboardManager mClipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                    mClipboardManager.setText(messageContent.getContent());
                }
                break;
            case "2":
                //转发
                isTranspond = true;
                jumpAddressBookActivity();
                break;
            case "3":
                //收藏
                showProgress(getString(R.string.loading_text));
                // getCollectMessage serialises the checked rows, the long-pressed one included;
                // the reply is handled under addCollectionMessage.
                msgLogic.addCollectionMessage(getCollectMessage());
                break;
            case "4":
                //删除
                if (mLongMessage!=null){
                    // Deletes only the long-pressed message, then leaves multi-select.
                    deleteMessage(new int[]{mLongMessage.getMessageId()});
                }
                break;
            case "5":
                //多选
                inputMenu.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);
                if (mLongMessage!=null){
                    // Unchecks then toggles, so the row ends checked and the toggle updates the
                    // action views.
                    mListAdapter.getmList().get(mListAdapter.findPosition(mLongMessage.getMessageId())).setChecked(false);
                    MessageIsChecked(mListAdapter.getmList().get(mListAdapter.findPosition(mLongMessage.getMessageId())));
                }
                isMoreEdit = true;
                transpondView();
                break;
            case "6":
                String VideoPath;
                if (mLongMessage!=null&&mLongMessage.getContent() instanceof VideoMessage){
                    VideoPath = ((VideoMessage)mLongMessage.getContent()).getVideoPath();
                    if (!TextUtils.isEmpty(VideoPath)) {
                        // Asks first, then downloads the video path through DownLoadVideoUtil.
                        MaterialDialogUtil.getConfirmDialog(this, "\u662f\u5426\u4fdd\u5b58\u89c6\u9891\uff1f", v -> {
                            //下载视频到本地
                            DownLoadVideoUtil.getInstance().startDownLoad(RongChatActivity.this, VideoPath);
                        });
                    }
                }
                break;

        }
    }
    @Override
    @OnClick({2131364480, 2131362334, 2131362396})
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Each action-bar click first turns off the adapter's multi-select display.
        mListAdapter.setMoreEdit(false);
        switch (v.getId()) {
            case R.id.transpond_view:
                isTranspond = true;
                inputMenu.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                jumpAddressBookActivity();
                break;
            case R.id.delete_view:
                inputMenu.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                showToast("\u5220\u9664");
                // Deletes each checked row by id, then deleteMessage leaves multi-select.
                deleteMessage(checkedMessageId());
                break;
            case R.id.collection_view:
                inputMenu.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                showProgress(getString(R.string.loading_text));
                // Collects the checked rows; the addCollectionMessage reply resets the selection.
                msgLogic.addCollectionMessage(getCollectMessage());
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (itemView == null){
            return ;
        }
        // Only the row's check area toggles selection here.
        switch (itemView.getId()){
            case R.id.ll_message_check:
                MessageIsChecked(mListAdapter.getItem(position));
                mListAdapter.notifyDataSetChanged();
                break;
        }

    }
    private void jumpAddressBookActivity() {
        Intent intent = new Intent(this, AddressBookActivity.class);
        // Passes transpond as true; onTranspondEven then handles the chosen target.
        intent.putExtra("transpond",true);
        startActivity(intent);
    }
    /**
     * 转发消息
     */
    private void transpondMessage() {
        // Each checked text, image, location or video row is sent again to the forward target with
        // extras for that target and the current user as sender; other types show a notice per
        // row. The content objects of the shown rows receive the new extras.
        if (mListAdapter != null && mListAdapter.getmList().size() > 0) {
            for (int i = 0; i < mListAdapter.getmList().size(); i++) {
                UIMessage userChatMessage = mListAdapter.getItem(i);
                if (userChatMessage.isChecked()) {
                    if (!TextUtils.isEmpty(transpondToChatId) && transpondConversationType != null) {
                        if (userChatMessage.getContent() instanceof TextMessage) {//文本消息
                            TextMessage text = (TextMessage) userChatMessage.getContent();
                            text.setExtra(buildExtraInfoJson());
                            if (settTranspondUser()!=null){
                                text.setUserInfo(settTranspondUser());
                            }
                            Message myMessage = Message.obtain(transpondToChatId, transpondConversationType, text);
                            sendMessage(myMessage, text.getContent());
                        } else if (userChatMessage.getContent() instanceof ImageMessage) {//图片消息
                            ImageMessage imageMessage = (ImageMessage) userChatMessage.getContent();
                            imageMessage.setExtra(buildExtraInfoJson());
                            if (settTranspondUser()!=null){
                                imageMessage.setUserInfo(settTranspondUser());
                            }
                            Message myMessage = Message.obtain(transpondToChatId, transpondConversationType, imageMessage);
                            sendMessage(myMessage, "[\u56fe\u7247]");
                        } else if (userChatMessage.getContent() instanceof LocationMessage) {//位置消息
                            LocationMessage locationMessage = (LocationMessage) userChatMessage.getContent();
                            locationMessage.setExtra(buildExtraInfoJson());
                            if (settTranspondUser()!=null){
                                locationMessage.setUserInfo(settTranspondUser());
                            }
                            Message myMessage = Message.obtain(transpondToChatId, transpondConversationType, locationMessage);
                            sendMessage(myMessage, "[\u4f4d\u7f6e]");
                        } else if (userChatMessage.getContent() instanceof VideoMessage) {
                            VideoMessage videoMessage = (VideoMessage) userChatMessage.getContent();
                            videoMessage.setExtra(buildExtraInfoJson());
                            if (settTranspondUser()!=null){
                                videoMessage.setUserInfo(settTranspondUser());
                            }
                            Message myMessage = Message.obtain(transpondToChatId, transpondConversationType, videoMessage);
                            sendMessage(myMessage, "[\u89c6\u9891]");
                        }  else {
                            Toast.makeText(this, "\u8bed\u97f3\u548c\u6587\u4ef6\u4e0d\u652f\u6301\u8f6c\u53d1", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
        // The forward state is reset only after the loop, because buildExtraInfoJson and pushData
        // read it during each send.
        transpondConversationType = null;
        transpondToChatName = null;
        transpondToChatId = null;
        isTranspond = false;
        isMoreEdit = false;
        transpondIsMuted =false;
        transpondDisturb ="0";
        transpondOtherDisturbStatu = "0";
        transpondView();
    }
    /**
     * 判断是否有选中的消息
     */
    private boolean isCheckMessage() {
        // True as soon as one checked row is found; exceptions are only logged and give false.
        boolean isCheckMessage = false;
        try {
            if (mListAdapter != null && mListAdapter.getmList().size() > 0) {
                for (int i = 0; i < mListAdapter.getmList().size(); i++) {
                    if (mListAdapter.getmList().get(i).isChecked()) {
                        isCheckMessage = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCheckMessage;
    }
    private void transpondView() {
        // Multi-select shows the cancel text and the action bar and hides the input and settings
        // button; leaving it restores them and clears all checks.
        if (isMoreEdit) {
            setLeftText(R.string.cancel);
            rightBtn.setVisibility(View.GONE);
            mListAdapter.setMoreEdit(true);
            inputMenu.setVisibility(View.GONE);
            moreView.setVisibility(View.VISIBLE);
        } else {
            setLeftDrawable(R.drawable.back_bg);
            rightBtn.setVisibility(View.VISIBLE);
            mListAdapter.setMoreEdit(false);
            AllMessageCancelChecked();
            inputMenu.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
        }
    }
    /**
     * 收藏消息
     */
    private String getCollectMessage() {
        // Checked rows become upload records: sender id and role from the Rong id, then type "0"
        // with the text or "1" with place and coordinates; other types keep only sender fields.
        // The result is a JSON array, "[]" when none are checked.
        List<CollectmessageUploadInfo> collectList = new ArrayList<>();
        try {
            if (mListAdapter.getmList() != null && mListAdapter.getmList().size() > 0) {
                for (int i = 0; i < mListAdapter.getmList().size(); i++) {
                    if (mListAdapter.getmList().get(i).isChecked()) {
                        CollectmessageUploadInfo collectmessageUploadInfo = new CollectmessageUploadInfo();
                        UIMessage userChatMessage = mListAdapter.getmList().get(i);
                        if (!TextUtils.isEmpty(userChatMessage.getSenderUserId())){
                            collectmessageUploadInfo.setMessageUserID(MyDroid.getsInstance().getRongUserIdAndRole(userChatMessage.getSenderUserId())[0]);
                            collectmessageUploadInfo.setMessageUserRole(MyDroid.getsInstance().getRongUserIdAndRole(userChatMessage.getSenderUserId())[1]);
                        }
                        if (userChatMessage.getContent() instanceof TextMessage) {//文本消息
                            TextMessage text = (TextMessage) userChatMessage.getContent();
                            collectmessageUploadInfo.setCollectionMessageType("0");
                            collectmessageUploadInfo.setContentText(text.getContent());
                        } else if (userChatMessage.getContent() instanceof LocationMessage) {//位置消息
                            LocationMessage locationMessage = (LocationMessage) userChatMessage.getContent();
                            collectmessageUploadInfo.setCollectionMessageType("1");
                            collectmessageUploadInfo.setLocationName(locationMessage.getPoi());
                            collectmessageUploadInfo.setLongitude(locationMessage.getLng()+"");
                            collectmessageUploadInfo.setLatitude(locationMessage.getLat()+"");
                        }
                        collectList.add(collectmessageUploadInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gson.toJson(collectList);
    }
    /**
     * 设置转发的用户属性
     */
    private io.rong.imlib.model.UserInfo settTranspondUser() {
        // Sender info for forwarded messages: remark name preferred over user name, portrait only
        // when a head address exists; null without a current user.
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        if (userInfo!=null){
            String userId = MyDroid.getsInstance().getToChatUserId(userInfo.getUserID(),userInfo.getuRole());
            String userName = "";
            if (!TextUtils.isEmpty(userInfo.getRemarkName())){
                userName = userInfo.getRemarkName();
            }else {
                userName = userInfo.getUserName();
            }
            Uri portraitUri = null;
            if (!TextUtils.isEmpty(userInfo.getHeadAddress())){
                portraitUri = Uri.parse(userInfo.getHeadAddress());
            }
            return new io.rong.imlib.model.UserInfo(userId, userName, portraitUri);
        }
        return null;
    }

    /**
     * 加载群用户信息
     */
    private void loadGroupUserInfo(String cgid, boolean isRefresh) {
        // The member list reply arrives as doGetGroupMemberList and sets the kick flag.
        msgLogic.getChatGroupUserList(cgid, isRefresh);
    }
    /**
     * 获取群组信息
     *
     * @param cgid 群组id
     */
    private void getChatGroupInfo(String cgid) {

        // The reply arrives as chatGroupInfo and decides the dismissed flag.
        msgLogic.getChatGroupInfo(cgid);
    }

}
