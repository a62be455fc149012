/*
 * Shows a paged list of habit punch-card posts for one student and behavior, and lets the user
 * like, collect, share, comment on, reply to and delete them. Pull-to-refresh and load-more ask
 * HabitLogic for pages of 10. Every server reply comes back through EventBus as a Message, and
 * onDataEven dispatches it by its what id. Each user action first stores the target's list index
 * in mParentPosition and mChildPosition, and only then calls ClassMomentsLogic. The reply handler
 * reads those stored indexes later and edits classCircleInfos in place, so a new action overwrites
 * the target of any reply still pending.
 */
package com.rd.buildeducationxz.module_habit.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.MScrollView;
import com.android.baseline.widget.MScrollViewUtil;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.PalmOfficeEven;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.module_habit.logic.HabitLogic;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.view.circlesListView.adapter.CirclesBaseAdapter;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 习惯打卡列表
 */
public class HabitSignalPunchCardListFragment extends MyBaseFragment implements CirclesBaseAdapter.OnItemClickListener,
        CircleCallBack, DeleteDialog.OnDeleteCallBack, MScrollView.OnScrollListener {
    private View viewRoot;
    private String behaviorId;
    private String studentId;
    private String mReceptionId;
    private String mTitle;
    /**
     * Set from the "mType" argument in initView; 0 when the argument is absent.
     */
    private int mType = 0;
    private Handler mHandler = new Handler();
    private InputMethodManager inputMethodManager;
    private MScrollView mScrollView;
    private MScrollViewUtil mScrollViewUtil;
    /**
     * The adapter is built on this same list instance, so the list is changed in place with clear
     * and addAll and never replaced. A new list would leave the adapter showing stale data.
     */
    private List<ClassCircleInfo> classCircleInfos = new ArrayList<ClassCircleInfo>();
    private View bg_alpha_view;
    private View emptyView;
    private CirclesBaseAdapter circlesAdapter;
    private RecyclerView xrvPunchCard;
    private KJChatKeyboard box;
    private FrameLayout fl_reply_box;
    /**
     * Author of the comment being answered. getCommentUserInfo sets it, and send uses it as the
     * reply target in reply mode.
     */
    private UserInfo fromUser = null;//回复谁
    private CommentInfo originalCommentInfo = null;//问题
    private CommentInfo commentInfo = null;//回复结果
    private List<CommentInfo> commentInfoList;//评论数组
    /**
     * Text of the last sent comment. It is kept because the server returns only the new commentID,
     * and addNewComment needs the text to build the local entry.
     */
    private String previousContent = "";
    /**
     * Reply target saved at send time for addNewComment. It is an empty UserInfo for a top-level
     * comment and fromUser for a reply.
     */
    private UserInfo previousReplyToUser = null;
    /**
     * Indexes into classCircleInfos and into that post's comment list. They are recorded when an
     * action starts and read by the response handlers in onDataEven.
     */
    private int mParentPosition, mChildPosition;
    private ProgressDialog dialog;
    private HabitLogic habitLogic;

    /**
     * Post that addNewComment attaches a new comment to. onItemClick, comment and transparent set
     * it.
     */
    private ClassCircleInfo mClassCircleInfo;
    private UserInfo mUserInfo;//用户信息
    private ChildInfo mCurrentChildInfo;//班级信息

    private int topHeight;
    private ClassMomentsLogic classMomentsLogic;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True while the device is in landscape; see onConfigurationChanged.
     */
    private boolean mFull;
    private SmartRefreshLayout smartRefreshLayout;

    //弹出删除框时确定的操作
    private final int DELETE_COMMENT_TYPE = 0;//删除评论
    private final int DELETE_MOMENTS_TYPE = 1;//删除班级圈
    private int deleteType;//标识

    /**
     * Packs the arguments under the keys that initView reads back. initView calls toString on each
     * string argument, so title, studentId, behaviorId and receptionId must be non-null for it to
     * get past reading them.
     */
    public static HabitSignalPunchCardListFragment newInstance(String title, int type, String studentId, String behaviorId, String receptionId) {
        HabitSignalPunchCardListFragment fragment = new HabitSignalPunchCardListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("mType", type);
        bundle.putString("behaviorId", behaviorId);
        bundle.putString("studentId", studentId);
        bundle.putString("mReceptionId", receptionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private MsgLogic msgLogic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        logicHelper = new LogicHelper();
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, getActivity()));
        classMomentsLogic = new ClassMomentsLogic(this, getContext());
        logicHelper.registLogic(classMomentsLogic);
        logicHelper.registLogic(msgLogic = new MsgLogic(this, getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_habit_signal_punch_card_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Reads the arguments and binds the views. The reply box starts hidden, and tapping either the
     * box overlay or the root view dismisses the input.
     */
    public void initView(View view) {
        try {
            viewRoot = view.findViewById(R.id.viewRoot);
            mTitle = getArguments().get("title").toString();
            mType = getArguments().getInt("mType", 0);
            behaviorId = getArguments().get("behaviorId").toString();
            studentId = getArguments().get("studentId").toString();
            mReceptionId = getArguments().get("mReceptionId").toString();

            smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
            xrvPunchCard = (RecyclerView) view.findViewById(R.id.rv_fragment_punch_card);
            emptyView = view.findViewById(R.id.empty_view_rl);
            fl_reply_box = view.findViewById(R.id.fl_reply_box);
            box = (KJChatKeyboard) view.findViewById(R.id.chat_msg_input_box);
            box.setDecorView(viewRoot);
            fl_reply_box.setVisibility(View.GONE);
            // Tapping the dimmed reply area closes the keyboard, the emoji panel and the box
            // itself.
            fl_reply_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoft();
                }
            });
            viewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyBoard();
                }
            });

            // The refresh listeners must be attached before initRecyclerView runs, because it
            // calls autoRefresh, which fires onRefresh to load the first page.
            initRefreshLayout();
            initRecyclerView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRefreshLayout() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });
    }

    /**
     * Pull-to-refresh restarts at page 1. initData then empties the list before the new request.
     */
    public void onRefreshData() {
        pageNo = 1;
        initData(true);
    }

    /**
     * Load-more raises the page before asking for it. If the request fails, the habit_record
     * handler lowers pageNo again so the same page is retried.
     */
    public void onLoadMoreData() {
        ++pageNo;
        getDataFromServer(true);
    }

    /**
     * The adapter shows classCircleInfos. This fragment receives its item clicks and its praise,
     * collect, transparent and comment callbacks.
     */
    public void initRecyclerView() {
        try {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            xrvPunchCard.setLayoutManager(manager);//这里用线性显示，可以说似ListView，如果是GridView效果，则把LinearLayoutManager 换成 GridLayoutManager即可
            circlesAdapter = new CirclesBaseAdapter(getActivity(), classCircleInfos);
            circlesAdapter.setItemCliclkListener(this);
            circlesAdapter.setStateskListener(this);
            xrvPunchCard.setAdapter(circlesAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initMessageInputToolBox();
        // Starts the first load: autoRefresh triggers the refresh listener, which calls
        // onRefreshData.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Hides the empty view and clears the shown list. It then reloads the current user and child
     * from the MyDroid singleton before the request, because getDataFromServer needs mUserInfo.
     */
    public void initData(boolean isShowLoading) {
        emptyView.setVisibility(View.GONE);
        classCircleInfos.clear();
        circlesAdapter.notifyDataSetChanged();
        mUserInfo = MyDroid.getsInstance().getUserInfo();//用户信息
        mCurrentChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();//机构、家长所属的班级
        getDataFromServer(isShowLoading);
    }

    /**
     * Page counter starting at 1. The page size is 10, both in the request and in the "fewer than
     * 10 means no more data" check.
     */
    private int pageNo = 1;
    private boolean isFull = false;

    /**
     * Asks for page pageNo with 10 rows, passing the user's ID and role. The result comes back
     * later as a Message whose what is R.id.habit_record. Nothing is requested while mUserInfo is
     * null.
     */
    private void getDataFromServer(boolean isShowLoading) {
        if (mUserInfo != null) {
            habitLogic.selectHabitPunchRecord(mReceptionId, behaviorId, studentId, mUserInfo.getUserID(), mUserInfo.getuRole(), pageNo, 10);
        }
    }

    /**
     * EventBus delivers this on the main thread. Every request made here reports back through this
     * method, and the case is chosen by m.what. Messages that arrive while the activity is
     * finishing are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message m) {
        if (getActivity().isFinishing()) {
            return;
        }
        InfoResult result = null;
        switch (m.what) {
            case R.id.habit_record:
                hideProgress();
                // Both spinners are stopped, because the same handler serves refresh and
                // load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (MethodUtil.getInstance(getContext()).checkResponse(m)) {
                    result = (InfoResult) m.obj;
                    List<ClassCircleInfo> classCircleInfos = (List<ClassCircleInfo>) result.getData();
                    // Page 1 replaces the whole list. If it returns 7 rows, 7 < 10 and no more
                    // data is flagged. If it returns 10, load-more stays enabled.
                    if (pageNo == 1) {
                        this.classCircleInfos.clear();
                        this.classCircleInfos.addAll(classCircleInfos);
                        if (this.classCircleInfos.size() < 10) {
                            isFull = true;
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            smartRefreshLayout.setNoMoreData(false);
                        }
                        // An empty first page shows the empty view.
                        if (classCircleInfos.size() == 0) {
                            isFull = true;
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.classCircleInfos.addAll(classCircleInfos);
                    }
                    circlesAdapter.notifyDataSetChanged();
                    // Any page that returns zero rows, first or later, turns load-more off.
                    if (classCircleInfos.size() == 0) {
                        isFull = true;
                        smartRefreshLayout.setNoMoreData(true);
                        return;
                    }

                    isFull = false;
                    smartRefreshLayout.finishLoadMore();
                    return;
                }
                // Failed response: the load-more increment is undone. For example, if page 3
                // fails, pageNo goes back to 2 and the next load-more asks for 3 again. Page 1 is
                // left as is.
                if(pageNo>1){
                    --pageNo;
                }
                break;

            case R.id.addComment:
                hideProgress();
                if (MethodUtil.getInstance(getMyActivity()).checkResponse(m)) {
                    result = (InfoResult) m.obj;
                    // The server's reply data holds the new commentID. The comment is added
                    // locally only when that ID is non-empty, but the toast shows either way.
                    String commentId = APKUtil.getValueByJsonObject(result.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentId)) {
                        addNewComment(commentId);
                    }
                    Toast.makeText(getMyActivity(), result.getDesc(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.deleteComment:
                hideProgress();
                if (MethodUtil.getInstance(getMyActivity()).checkResponse(m)) {
                    result = (InfoResult) m.obj;
                    ToastCommom.createToastConfig().show(getMyActivity(), result.getDesc());

                    //删除成功后更新UI
                    List<CommentInfo> commentList = classCircleInfos.get(mParentPosition).getCommentList();
                    commentList.remove(mChildPosition);
                    circlesAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.addCollection:
                hideProgress();
                if (MethodUtil.getInstance(getMyActivity()).checkResponse(m)) {
                    result = (InfoResult) m.obj;
                    ToastCommom.createToastConfig().show(getMyActivity(), result.getDesc());
                    // Collection status uses the strings "1" (collected) and "0" (not collected),
                    // the same values that collect() tests.
                    classCircleInfos.get(mParentPosition).setCollectionStatus("1");
                }
                break;
            case R.id.cancelCollection:
                hideProgress();
                if (MethodUtil.getInstance(getMyActivity()).checkResponse(m)) {
                    result = (InfoResult) m.obj;
                    ToastCommom.createToastConfig().show(getMyActivity(), result.getDesc());
                    classCircleInfos.get(mParentPosition).setCollectionStatus("0");
                }
                break;

            case R.id.praiseToServer:
                hideProgress();
                if (MethodUtil.getInstance(getMyActivity()).checkResponse(m)) {
                    result = (InfoResult) m.obj;
                    ToastCommom.createToastConfig().show(getMyActivity(), result.getDesc());
                    // Like succeeded. The current user is appended to the liker list when that
                    // list exists, and the string count is raised by one, for example "4" becomes
                    // "5". getFavourNum must hold an integer string, or parseInt throws.
                    ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
                    classCircleInfo.setFavourStatus("1");
                    if (classCircleInfo.getFavourUserList() != null) {
                        classCircleInfo.getFavourUserList().add(mUserInfo);
                    }
                    classCircleInfo.setFavourNum((Integer.parseInt(classCircleInfo.getFavourNum()) + 1) + "");
                    circlesAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.cancelPraiseToServer:
                hideProgress();
                if (MethodUtil.getInstance(getMyActivity()).checkResponse(m)) {
                    result = (InfoResult) m.obj;
                    ToastCommom.createToastConfig().show(getMyActivity(), result.getDesc());
                    ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
                    classCircleInfo.setFavourStatus("0");
                    if (classCircleInfo.getFavourUserList() != null) {
                        // Removes only the first liker whose user ID matches the current user,
                        // then lowers the count by one, for example "5" becomes "4".
                        for (int i = 0; i < classCircleInfo.getFavourUserList().size(); i++) {
                            UserInfo userInfo = classCircleInfo.getFavourUserList().get(i);
                            if (userInfo.getUserID().equals(mUserInfo.getUserID())) {
                                classCircleInfo.getFavourUserList().remove(i);
                                break;
                            }
                        }

                    }
                    classCircleInfo.setFavourNum((Integer.parseInt(classCircleInfo.getFavourNum()) - 1) + "");
                    circlesAdapter.notifyDataSetChanged();
                }
                break;

            // These three responses only close the progress dialog. The list is not changed here.
            case R.id.deleteClassCircle:
                hideProgress();
                break;
            case R.id.shieldClassCircle:
                hideProgress();
                break;
            case R.id.addPageView:
                hideProgress();
                break;

        }
    }

    /**
     * Builds a local copy of the comment the server just accepted. It uses the saved
     * previousContent and previousReplyToUser, plus the current user's ID and name as author. It
     * attaches the copy to mClassCircleInfo and creates the comment list if it is null.
     */
    private void addNewComment(String commentId) {
        //发表评论后本地更新UI
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentContent(previousContent);

        UserInfo from = new UserInfo();
        if (mUserInfo != null) {
            from.setUserID(mUserInfo.getUserID());
            from.setUserName(mUserInfo.getUserName());
        }
        commentInfo.setCommentFromUser(from);
        commentInfo.setCommentToUser(previousReplyToUser);
        commentInfo.setCommentID(commentId);
        if (mClassCircleInfo.getCommentList() == null) {
            mClassCircleInfo.setCommentList(new ArrayList<>());
        }
        mClassCircleInfo.getCommentList().add(commentInfo);
        circlesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, View subView, int position, int subPosition) {
        hideSoft();
        hideSoftKeyBoard();

        mParentPosition = position;
        mChildPosition = subPosition;
        ClassCircleInfo classCircleInfo = classCircleInfos.get(position);
        setClassCircleInfo(classCircleInfo);
        UserInfo publishUser = classCircleInfo.getPublishUser();

        List<String> classCircleImgList = null;
        String classCircleType = null;
        if (classCircleInfo != null) {
            classCircleType = classCircleInfo.getClassCircleType();
            classCircleImgList = classCircleInfo.getClassCircleImgList();
        }
        switch (view.getId()) {
            case R.id.iv_item://点击图片
                // Tapping an image counts a view only when the post has images. Video plays are
                // counted in the iv_play branch.
                if (classCircleImgList.size() > 0) {//点击后浏览量，只计算多图的，短视频已单独设置浏览量
                    addClassCircleLookNum(classCircleInfo.getClassCircleID());
                }
                break;
            case R.id.iv_play://播放短视频
                addClassCircleLookNum(classCircleInfo.getClassCircleID());
                break;
            case R.id.ll_see_more://查看全文，或收起
                if (subView != null) {
                    // Flips the post's expanded-text flag, and the adapter redraws it expanded or
                    // collapsed.
                    boolean seeMore = classCircleInfo.isSeeMore();
                    if (!seeMore) {
                        classCircleInfo.setSeeMore(true);
                    } else {
                        classCircleInfo.setSeeMore(false);
                    }
                    circlesAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_from_user://回复评论
                // Switches to reply mode and opens the input. It looks up the author of the tapped
                // comment, whose index is subPosition. The hint becomes the reply prefix string
                // followed by that author's name.
                commentType = REPLY_COMMENT_TYPE;
                fl_reply_box.setVisibility(View.VISIBLE);
                box.showKeyboard(box.getEditTextBox());

                commentInfoList = classCircleInfo.getCommentList();
                getCommentUserInfo(mChildPosition, commentInfoList);
                if (fromUser != null) {//回复谁
                    String userName = fromUser.getUserName();
                    String replyWho = getResources().getString(R.string.return_message) + StringUtils.toString(userName);
                    box.setEditTextHint(replyWho);
                }
                break;
        }
    }

    /**
     * Sends the view to the server and bumps the local count at once, without waiting for the
     * reply. A null count is read as 0, so null becomes "1" and "5" becomes "6". It updates the
     * post at mParentPosition, which both callers set to the post whose ID they pass.
     */
    private void addClassCircleLookNum(String classCircleID) {
        classMomentsLogic.addPageView(classCircleID);
        //界面浏览量更新
        ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
        String lookNum = classCircleInfo.getLookNum();
        int look = Integer.parseInt(lookNum == null ? "0" : lookNum);
        classCircleInfo.setLookNum((++look) + "");
        circlesAdapter.notifyDataSetChanged();
    }

    /**
     * 底部评论框
     */
    private OnOperationListener onOperationListener = new OnOperationListener() {
        @Override
        public void send(String content, EditText mAutoCompleteET) {
            if (classCircleInfos.size() == 0 || classCircleInfos == null) {
                return;
            }
            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
            ClassCircleInfo myClassCircleInfo = classCircleInfos.get(mParentPosition);
            commentInfoList = myClassCircleInfo.getCommentList();
            getCommentUserInfo(mChildPosition, commentInfoList);
            previousContent = content;
            if (COMMENT_TYPE == commentType) {
                // A top-level comment has no reply target, so an empty UserInfo is stored and the
                // reply-to fields are sent as empty strings.
                previousReplyToUser = new UserInfo();//回复给班级圈发状态的人是空
                //评论
                classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "20", myClassCircleInfo.getClassCircleID(), content, "", "");
            } else if (REPLY_COMMENT_TYPE == commentType) {
                previousReplyToUser = fromUser;//回复给评论者
                classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "20", myClassCircleInfo.getClassCircleID(), content, fromUser.getUserID(), fromUser.getuRole());
            }
            // The input is closed right after sending. The new comment appears only when the
            // addComment response arrives.
            hideSoft();//发送后收键盘
            circlesAdapter.notifyDataSetChanged();
        }

        @Override
        public void selectedEmoji(Emojicon icon) {
            // 点击后显示到输入框
            box.getEditTextBox().append(icon.getValue());
        }

        @Override
        public void selectedBackSpace(Emojicon backspace) {
            // DisplayRules.backspace handles deletion so an emoji is removed the way the keyboard
            // renders it.
            DisplayRules.backspace(box.getEditTextBox());
        }

        @Override
        public void selectedFace(Faceicon face) {
        }

        @Override
        public void selectedFunction(int index) {

        }
    };

    /**
     * Connects the keyboard to onOperationListener. It also builds the face list from the
     * non-hidden entries of f when f is a directory, and otherwise passes an empty list.
     */
    private void initMessageInputToolBox() {
        box.setOnOperationListener(onOperationListener);
        List<String> emojis = new ArrayList<String>();
        File f = new File("");
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                if (!file.isHidden()) {
                    emojis.add(file.getAbsolutePath());
                }
            }
        }
        box.setFaceData(emojis);// 本地表情
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven palmOfficeEven) {
        if (palmOfficeEven != null && palmOfficeEven.getMsgWhat() == 999) {
            onRefreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void praise(int position) {
        mParentPosition = position;

        ClassCircleInfo classCircleInfo = classCircleInfos.get(position);
        String favourStatus = classCircleInfo.getFavourStatus();
        if ("1".equals(favourStatus)) {//已点赞，需要取消
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "20");
        } else if ("0".equals(favourStatus)) {//未点赞，需要点赞
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "20");
        }

    }

    @Override
    public void collect(int position) {
        mParentPosition = position;
        ClassCircleInfo classCircleInfo = classCircleInfos.get(position);
        String status = classCircleInfo.getCollectionStatus();
        if ("1".equals(status)) {//已收藏，需要取消
            classMomentsLogic.cancelCollection(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "20");
        } else if ("0".equals(status)) {//未收藏，需要收藏
            classMomentsLogic.addCollection(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "20");
        }
    }

    @Override
    public void transparent(int position) {
        mParentPosition = position;
        ClassCircleInfo classCircleInfo = classCircleInfos.get(position);
        setClassCircleInfo(classCircleInfo);

        ShareDialog shareDialog = new ShareDialog(getMyActivity());
        if (MyDroid.getsInstance().isMuted()) {
            shareDialog = new ShareDialog(getMyActivity(), true);
        }
        shareDialog.setType("4");
        shareDialog.setClassCircleInfo(classCircleInfo);
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = MethodUtil.getScreenWidth(getContext());
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void comment(int position) {
        try {
            mParentPosition = position;
            commentType = COMMENT_TYPE;

            ClassCircleInfo classCircleInfo = classCircleInfos.get(position);
            String classCircleType = classCircleInfo.getClassCircleType();
            setClassCircleInfo(classCircleInfo);

            //获取编辑框
            box.getEditTextBox().getText().clear();
            box.setEditTextHint(getResources().getString(R.string.comment_message));
            fl_reply_box.setVisibility(View.VISIBLE);
            box.showKeyboard(box.getEditTextBox());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteConfirm() {
        if (deleteType == DELETE_COMMENT_TYPE) {
            ClassCircleInfo classCircleInfo = classCircleInfos.get(mParentPosition);
            CommentInfo commentInfo = classCircleInfo.getCommentList().get(mChildPosition);
            UserInfo user = MyDroid.getsInstance().getUserInfo();
            UserInfo fromUser = commentInfo.getCommentFromUser();
            if (user == null || fromUser == null) {
                return;
            }
            if (user.getUserID().equals(fromUser.getUserID())) {
                classMomentsLogic.deleteComment(user.getUserID(), commentInfo.getCommentID(), user.getuRole());
            } else {
                showToast(getString(R.string.delete_comment_error));
            }
        } else if (deleteType == DELETE_MOMENTS_TYPE) {//删除或屏蔽
            ClassCircleInfo mClassCircleInfo = classCircleInfos.get(mParentPosition);
            UserInfo publishUser = mClassCircleInfo.getPublishUser();
            UserInfo mUser = MyDroid.getsInstance().getUserInfo();

            if (publishUser == null || mUser == null) {
                return;
            }
            String mMUserId = mUser.getUserID();
            String publishUserId = publishUser.getUserID();
            boolean tagUser = !TextUtils.isEmpty(mMUserId);
            boolean tagPublish = !TextUtils.isEmpty(publishUserId);
            if (tagUser && tagPublish) {
                if (mMUserId.equals(publishUserId)) {//删除班级圈
                    classMomentsLogic.deleteClassCircle(mUser.getUserID(), mUser.getuRole(), mClassCircleInfo.getClassCircleID());
                } else {//屏蔽班级圈
                    classMomentsLogic.shieldClassCircle(mUser.getUserID(), mUser.getuRole(), mClassCircleInfo.getClassCircleID());
                }
            }
        }
    }

    @Override
    public void onDeleteCancel() {
        Log.d("okhttp", "onDeleteCancel");
    }

    /**
     * Stores deleteType before showing the dialog, because onDeleteConfirm reads it. Callers must
     * also have set mParentPosition, and for a comment mChildPosition, so the confirm step finds
     * the right item.
     */
    public void showDeleteDialog(int deleteType, String message) {
        this.deleteType = deleteType;
        DeleteDialog dialog = new DeleteDialog(getContext());
        dialog.setMsgContent(message);
        dialog.setOnDeleteCallBack(this);
        dialog.show();
    }

    /**
     * 返回键
     *
     * @param keyCode
     * @param event
     */
    public void onKeyDownChild(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fl_reply_box != null) {
                if (fl_reply_box.getVisibility() == View.VISIBLE) {
                    hideSoft();
                }
                if (isKeyboardVisible()) {
                    hideSoft();
                }
                onBackPressed();
            }
        }
    }

    /**
     * Measures the reply box's visibility, not the system keyboard itself.
     */
    public boolean isKeyboardVisible() {
        return fl_reply_box.getVisibility() == View.VISIBLE;
    }

    /**
     * Closes the keyboard and its panel and hides the reply overlay. The null checks let it run
     * before initView has bound the views.
     */
    private void hideSoft() {
        if (box != null) {
            box.hideKeyboard(getActivity());
            box.hideLayout();
        }
        if (fl_reply_box != null) {
            fl_reply_box.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    /**
     * Mode for the next send: COMMENT_TYPE after comment(), REPLY_COMMENT_TYPE after tapping a
     * comment's author.
     */
    private int commentType = COMMENT_TYPE;
    private static final int COMMENT_TYPE = 1;//评论自发状态
    private static final int REPLY_COMMENT_TYPE = 2;//回复评论
    private int currentPosition = -1;

    /**
     * 获取回复的用户
     *
     * @param position
     * @param commentsList
     */
    private void getCommentUserInfo(int position, List<CommentInfo> commentsList) {
        if (null == commentsList || commentsList.size() <= position) {
            return;
        }
        originalCommentInfo = commentsList.get(position);
        commentInfo = new CommentInfo();
        fromUser = originalCommentInfo.getCommentFromUser();
    }

    public ClassCircleInfo getClassCircleInfo() {
        return mClassCircleInfo;
    }

    public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
        this.mClassCircleInfo = classCircleInfo;
    }

    /**
     * 隐藏软键盘
     */
    @Override
    public void hideSoftKeyBoard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Closes the input first. Then, if a video tagged "tag" is playing at a list index outside the
     * visible range, it releases all videos and redraws, unless the screen is in landscape full
     * mode. For example, with rows 3 to 6 visible, a video at row 1 is released.
     */
    private void validateRecyclerScrollStatus() {
        fl_reply_box.setVisibility(View.GONE);
        hideSoftKeyBoard();

        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        if (GSYVideoManager.instance().getPlayPosition() >= 0) {
            //当前播放的位置
            int position = GSYVideoManager.instance().getPlayPosition();
            //对应的播放列表TAG
            if ("tag".equals(GSYVideoManager.instance().getPlayTag()) &&
                    (position < firstVisibleItemPosition || position > lastVisibleItemPosition)) {
                if (!mFull) {
                    GSYVideoManager.releaseAllVideos();
                    circlesAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returns false after leaving full-screen video, and true when nothing was in full screen.
     */
    public boolean onBackPressed() {
        if (mFull) {
            GSYVideoManager.backFromWindowFull(getActivity());
            return false;
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onScroll(int scrollY) {
        if (scrollY >= topHeight) {
        }
    }

    /**
     * Returns the flag that the habit_record handler sets from the last page it received.
     */
    public boolean isFull() {
        return isFull;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven classCommentEven) {
        if (classCommentEven.getMsgWhat() == 1001) {
            if (circlesAdapter != null) {
                String commentId = classCommentEven.getCommentId();
                if (classCircleInfos != null && classCircleInfos.size() > 0) {
                    for (int i = 0; i < classCircleInfos.size(); i++) {
                        ClassCircleInfo classCircleInfo = classCircleInfos.get(i);
                        List<CommentInfo> commentList = classCircleInfo.getCommentList();
                        if (commentList != null && commentList.size() > 0) {
                            for (int j = 0; j < commentList.size(); j++) {
                                CommentInfo commentInfo = commentList.get(j);
                                if (commentInfo.getCommentID().equals(commentId)) {
                                    commentList.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                }
                circlesAdapter.notifyDataSetChanged();
            }
        }
    }

    private void notifyRefreshData() {
    }

    private void notifyRefreshLocalData(int position, ClassCircleInfo classCircleInfo) {
    }
}
