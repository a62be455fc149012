/*
 * Shows a list of growth-record items in an XRecyclerView wrapped by a SmartRefreshLayout, and
 * turns taps on those items into server requests for praise, comments, replies, comment deletion
 * and forward statistics. The adapter reports taps through the listener interfaces this class
 * implements. Those callbacks store the tapped record index in mParentPosition and the comment
 * index in mChildPosition, then call ClassMomentsLogic or CommunalLogic. onResponse later reads
 * the same two fields to change the local list, and posts a GrowthEven(999) on EventBus after each
 * successful result. Setup runs in a fixed order: newInstance stores the arguments, onAttach reads
 * them, onCreateView builds the views and the adapter, and onViewCreated creates the logic objects
 * and wires the input keyboard. Pull-to-refresh and load-more are passed to an OnLoadingListener,
 * and the caller sends pages back through notifyData and the setRecycler* methods.
 */
package com.rd.buildeducationxz.ui.growthrecord.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.XRecyclerViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.GrowthEven;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.CommunalLogic;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.model.AllVideoInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.growthrecord.activity.PhotoDetailActivity;
import com.rd.buildeducationxz.ui.growthrecord.adapter.GrowthRecordAdapter;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.growthrecordnew.GrowthRecordDetailActivity;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives item, praise, share and comment callbacks from GrowthRecordAdapter and the
 * delete-dialog result, and handles request results in onResponse.
 */
public class GrowthRecordFragment extends BasicFragment implements GrowthRecordAdapter.OnItemClickListener, CircleCallBack, View.OnClickListener,
        DeleteDialog.OnDeleteCallBack {
    private final int REQUEST_CODE_FOR_ADD_WORD = 1;
    private final int REQUEST_CODE_FOR_SPECIAL = 5;
    /**
     * Only this request code is checked in onActivityResult; a RESULT_OK with it opens
     * ClassMomentsActivity.
     */
    private final int REQUEST_CODE_FOR_TRANSPARENT = 7;
    private Context mContext;
    /**
     * Replaced in onAttach by the list from the arguments; every position that reaches a callback
     * from the adapter is used as an index into this list.
     */
    private List<GrouthRecordInfo> mGrouthRecordInfoList = new ArrayList<GrouthRecordInfo>();
    /**
     * Index of the record last acted on, set by praise, transparent, comment, onItemClick and
     * setParentPosition. onResponse reads it only when the server answers, so a tap on another
     * record before the answer arrives moves the update to that record.
     */
    private int mParentPosition;
    /**
     * Index into the selected record's comment list, set by onItemClick and read by the reply,
     * delete-confirm and deleteComment-response paths.
     */
    private int mChildPosition = 0;
    private XRecyclerView mRecyclerView;
    private GrowthRecordAdapter mAdapter;
    private View emptyView;
    private GrowthRecordLogic growthRecordLogic;//成长记录
    private ClassMomentsLogic classMomentsLogic;//动态点赞
    private UserInfo mUserInfo;
    /**
     * Time of the last accepted onItemClick, used for its 300 ms debounce.
     */
    private long mClickTime = 0;
    /**
     * 1 means a new comment on the record and 2 means a reply to a comment's author; set by
     * comment() and by a tap on tv_from_user, and read by sendReplyAndComment.
     */
    private int commentType = 1;
    private FrameLayout fl_reply_box;
    private KJChatKeyboard box;
    private UserInfo mFromUser;// 回复的人
    private CommentInfo mCommentInfo;
    /**
     * True while the configuration is landscape; it stops the scroll listener from releasing the
     * video and makes onBackPressed leave full screen instead.
     */
    private boolean mFull;
    private MaterialDialog mMultiplexDialog;
    private CommunalLogic communalLogic;//分享统计

    /**
     * Compared with "3" in onResponse to decide whether a cancelled praise also removes the record
     * from the list.
     */
    private String fromAction;//来自哪个页面
    private String currentAcitivityName;//当前页面
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Besides the pull-down refresh, this flag decides whether comment and reply taps open the
     * input box and whether a send hides it again.
     */
    private boolean isPullRefreshEnabled = false;

    /**
     * Set on the instance by newInstance and not stored in the arguments, so a fragment that the
     * system recreates from its arguments has no listener; both refresh handlers check it for
     * null.
     */
    private OnLoadingListener onLoadingListener;

    /**
     * A public no-argument constructor is needed so the framework can recreate the fragment.
     */
    public GrowthRecordFragment() {
    }

    /**
     * The list is cast to Serializable, so the runtime type must be serializable (an ArrayList
     * is), or the cast throws ClassCastException. The pull-refresh flag is stored both in the
     * arguments and in the field; onAttach reads it back from the arguments.
     */
    public static GrowthRecordFragment newInstance(List<GrouthRecordInfo> list, OnLoadingListener onLoadingListener, boolean pullRefreshEnabled, String fromAction, String currentAcitivityName) {
        GrowthRecordFragment fragment = new GrowthRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable("list", (Serializable) list);
        args.putString("fromAction", fromAction);
        args.putString("currentAcitivityName", currentAcitivityName);
        args.putBoolean("isPullRefreshEnabled", pullRefreshEnabled);
        fragment.setArguments(args);
        fragment.setOnLoadingListener(onLoadingListener);
        fragment.setRecyclerPullRefreshEnabled(pullRefreshEnabled);
        return fragment;
    }

    /**
     * Every case hides the progress indicator, checks the message with MethodUtil.checkResponse
     * and shows the server's desc before changing local state. It then posts a GrowthEven with
     * code 999 that carries the current activity name.
     */
    @Override
    public void onResponse(Message msg) {
        switch (msg.what) {
            case R.id.praiseToServer://点赞
                hideProgress();
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(mContext, infoResult.getDesc(), Toast.LENGTH_SHORT).show();

                    GrowthEven growthEven = new GrowthEven(999);
                    growthEven.setCurrentAcitivityName(currentAcitivityName);
                    EventBus.getDefault().post(growthEven);
                }
                break;
            case R.id.addCollection://收藏
                hideProgress();
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(mContext, infoResult.getDesc(), Toast.LENGTH_SHORT).show();

                    GrowthEven growthEven = new GrowthEven(999);
                    growthEven.setCurrentAcitivityName(currentAcitivityName);
                    EventBus.getDefault().post(growthEven);
                }
                break;
            case R.id.cancelPraiseToServer://取消点赞
                hideProgress();
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(mContext, infoResult.getDesc(), Toast.LENGTH_SHORT).show();

                    GrowthEven growthEven = new GrowthEven(999);
                    growthEven.setCurrentAcitivityName(currentAcitivityName);
                    EventBus.getDefault().post(growthEven);

                    //取消点赞之后，还要判断是否在点赞界面,如果是在点赞界面，那么取消点赞之后此条数据应该现在界面中去掉
                    if (fromAction.equals("3")) {
                        removeItem();
                    }
                }
                break;
            case R.id.cancelCollection://取消收藏
                hideProgress();
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(mContext, infoResult.getDesc(), Toast.LENGTH_SHORT).show();

                    GrowthEven growthEven = new GrowthEven(999);
                    growthEven.setCurrentAcitivityName(currentAcitivityName);
                    EventBus.getDefault().post(growthEven);

                    // Unlike a cancelled praise, a cancelled collection removes the record
                    // whatever fromAction is.
                    removeItem();
                }
                break;
            case R.id.addComment://评论
                hideProgress();
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    String commentID = APKUtil.getValueByJsonObject(infoResult.getData(), "commentID");//返回新建的评论的id

                    if (!TextUtils.isEmpty(commentID)) {//将评论的id放到评论对象里面去
                        // The comment is built locally from the text and target saved by
                        // sendReplyAndComment, so it shows without reloading the list.
                        addNewComment(commentID);
                    }
                    Toast.makeText(mContext, infoResult.getDesc(), Toast.LENGTH_SHORT).show();

                    GrowthEven growthEven = new GrowthEven(999);
                    growthEven.setCurrentAcitivityName(currentAcitivityName);
                    EventBus.getDefault().post(growthEven);
                }


                break;
            case R.id.deleteComment://删除评论
                hideProgress();
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(mContext, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    // Depends on mParentPosition and mChildPosition still naming the comment
                    // chosen before onDeleteConfirm sent the request.
                    mGrouthRecordInfoList.get(mParentPosition).getCommentList().remove(mChildPosition);
                    mAdapter.notifyDataSetChanged();

                    GrowthEven growthEven = new GrowthEven(999);
                    growthEven.setCurrentAcitivityName(currentAcitivityName);
                    EventBus.getDefault().post(growthEven);
                }


                break;
        }
    }

    /**
     * Removes the record at mParentPosition from the adapter's own list, then shows the empty view
     * based on the count that is left; for example, removing the last remaining record leaves a
     * count of 0 and shows the empty view. The first check only confirms the list is not empty,
     * not that the index is in range.
     */
    private void removeItem() {
        if (mAdapter.getItemCount() > 0) {
            mAdapter.getList().remove(mParentPosition);
            mAdapter.notifyDataSetChanged();
        }
        if (mAdapter.getItemCount() > 0) {//数据源大于0的时候占位图隐藏
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;

        Bundle bundle = getArguments();
        fromAction = bundle.getString("fromAction");
        currentAcitivityName = bundle.getString("currentAcitivityName");
        isPullRefreshEnabled = bundle.getBoolean("isPullRefreshEnabled");
        mGrouthRecordInfoList = (List<GrouthRecordInfo>) bundle.getSerializable("list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout_main = inflater.inflate(R.layout.fragment_growth_record_layout, container, false);
        initView(layout_main);
        return layout_main;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();//初始化数据
        initMessageInputToolBox();
    }

    /**
     * Finds the views, hides the empty view and the reply overlay, and attaches the scroll
     * listener before the first call to notifyData.
     */
    private void initView(View view) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        emptyView = view.findViewById(R.id.empty_view_ll);
        emptyView.setVisibility(View.GONE);
        fl_reply_box = (FrameLayout) view.findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        // A tap on the dim area around the reply box closes the keyboard and the box.
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoft();
            }
        });
        box = (KJChatKeyboard) view.findViewById(R.id.chat_msg_input_box);
        box.setDecorView(view);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.rv);
        mRecyclerView.clearFocus();
        mRecyclerView.setLayoutManager(linearLayoutManager);
        XRecyclerViewUtil.setRecyclerView(mRecyclerView);
        // XRecyclerView's own refresh and load-more are turned off; the surrounding
        // SmartRefreshLayout handles both.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // Releases the video that is playing once its adapter position leaves the visible range.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int firstVisibleItem;

            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, with items 3 to 7 visible and play position 9 under tag "tag", the
                // video is released unless mFull is true; a play position of -1 skips the check.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                //大于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals("tag")
                            && (position < firstVisibleItem || position > lastVisibleItem)) {

                        //播放项滑出可见范围且不是全屏时释放视频
                        if (!mFull) {
                            GSYVideoManager.releaseAllVideos();
                            // Rebinds the items so the released player's row is drawn again.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // mAdapter is still null at this point, so this call creates the adapter and skips the
        // under-10 no-more check.
        notifyData(mGrouthRecordInfoList);//更新数据,第一次默认显示全部
        initRefreshView();
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshView() {
        // The pull-down refresh follows isPullRefreshEnabled. Load-more stays on until notifyData
        // or setRecyclerNoMore turns it off; a pull to refresh turns it on again.
        smartRefreshLayout.setEnableRefresh(isPullRefreshEnabled);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
                // Finishing the spinner is left to the listener through
                // setRecyclerRefreshComplete; with no listener, nothing in this class calls
                // finishRefresh.
                if (onLoadingListener != null)
                    onLoadingListener.onRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (onLoadingListener != null)
                    onLoadingListener.onLoadMore();
            }
        });
    }

    /**
     * Also called by newInstance; the value is kept only in this field.
     */
    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    /**
     * mUserInfo comes from the app singleton and is used later by praise. The two logic objects
     * are registered with a local LogicHelper that is not kept after this method returns.
     */
    private void initData() {
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        LogicHelper logicHelper = new LogicHelper();
        growthRecordLogic = new GrowthRecordLogic(this, mContext);
        classMomentsLogic = new ClassMomentsLogic(this, mContext);
        // CommunalLogic is registered through the fragment's own registLogic, and the returned
        // object is kept for the forward statistics.
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, mContext));
        logicHelper.registLogic(growthRecordLogic);
        logicHelper.registLogic(classMomentsLogic);
    }

    /**
     * 更新显示数据
     */
    public void notifyData(List<GrouthRecordInfo> list) {
        if (list == null) {
            list = new ArrayList<GrouthRecordInfo>();
        }
        emptyView.setVisibility(View.GONE);
        if (mAdapter == null) {
            // The adapter receives the host activity's local class name, so getActivity must be
            // non-null when this runs.
            mAdapter = new GrowthRecordAdapter(mContext, list, getActivity().getLocalClassName());
            mAdapter.setItemCliclkListener(this);
            mAdapter.setStateskListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            /*如果列表数据不足10条，说明已经没有更多数据了，不再需要显示上拉加载的提示*/
            if (list.size() < 10){
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        }
        if (mAdapter.getList() == null || mAdapter.getList().size() == 0) {//判断是否显示空布局
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Text of the last send, kept until the addComment response reaches addNewComment.
     */
    private String previousContent = "";

    /**
     * Reply target saved at send time: a blank UserInfo for a new comment, or the comment author
     * for a reply.
     */
    private UserInfo previousReplyToUser = null;

    /**
     * 添加新的评论
     *
     * @param commentID 新评论返回的id
     */
    private void addNewComment(String commentID) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentContent(previousContent);

        UserInfo mCommentFromUser = new UserInfo();
        // If no user is logged in, the local comment keeps an empty from-user with no ID or name.
        if (mUserInfo != null) {
            mCommentFromUser.setUserID(mUserInfo.getUserID()); //评论用户ID
            mCommentFromUser.setUserName(mUserInfo.getUserName()); //评论用户名称
        }
        commentInfo.setCommentFromUser(mCommentFromUser);
        commentInfo.setCommentToUser(previousReplyToUser); //对象
        commentInfo.setCommentID(commentID); //对象

        mGrouthRecordInfoList.get(mParentPosition).getCommentList()
                .add(commentInfo);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 回复或创建评论
     *
     * @param content 回复或评论事内容
     */
    public void sendReplyAndComment(String content) {
        previousContent = content;
        // Any exception is printed and swallowed, so a failed send shows no message and sends no
        // request.
        try {
            UserInfo mCommentFromUser = MyDroid.getsInstance().getUserInfo();
            GrouthRecordInfo info = mGrouthRecordInfoList.get(mParentPosition);
            List<CommentInfo> list = info.getCommentList();
            String id = info.getGrouthID();
            // Records of news type "6" are addressed by their body ID, not their growth ID; praise
            // does the same.
            if (info.getNewsType().equals("6")) {
                id = info.getBodyID();
            }

            // This overwrites mCommentInfo and mFromUser from the last clicked child even for
            // commentType 1, when mChildPosition is inside this record's comment list.
            if (list != null && mChildPosition < list.size()) {
                mCommentInfo = list.get(mChildPosition);
                mFromUser = mCommentInfo.getCommentFromUser();
            }

            if (1 == commentType) {
                // A new comment gets a blank, non-null target, and the request sends empty strings
                // for the target's ID and role.
                previousReplyToUser = new UserInfo();
                classMomentsLogic.addComment(
                        mCommentFromUser.getUserID(),
                        mCommentFromUser.getuRole(),
                        info.getNewsType(),
                        id,
                        content,
                        "",//被评论对象的ID
                        "");//被评论对象的角色

            } else if (2 == commentType) {
                // A reply needs mFromUser to be non-null, which a tap on tv_from_user sets.
                previousReplyToUser = mFromUser;
                classMomentsLogic.addComment(
                        mCommentFromUser.getUserID(),
                        mCommentFromUser.getuRole(),
                        info.getNewsType(),//模块编号
                        id,//课堂风采、成长记录等的ID，具体到哪一个课堂风采
                        content,
                        mFromUser.getUserID(),//被评论对象的ID
                        mFromUser.getuRole());//被评论对象的角色

            }
            // The input box is closed only when the pull-refresh flag is on, the same flag that
            // allows opening it.
            if (isPullRefreshEnabled)
                hideSoft();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化键盘表情等
     */
    private void initMessageInputToolBox() {
        // A send passes the text to sendReplyAndComment; an emoji is added to the text field, and
        // backspace is handled by DisplayRules so an emoji is deleted as a whole.
        box.setOnOperationListener(new OnOperationListener() {

            @Override
            public void send(String content, EditText view_enclosure) {
                sendReplyAndComment(content);
            }

            @Override
            public void selectedFace(Faceicon localFaceText) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedFunction(int index) {
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(box.getEditTextBox());
            }
        });

        List<String> mFaceRoot = new ArrayList<String>();
        File mFaceFile = new File("");
        if (mFaceFile.isDirectory()) {
            for (File mFile : mFaceFile.listFiles()) {
                if (!mFile.isHidden()) {
                    mFaceRoot.add(mFile.getAbsolutePath());
                }
            }
        }
        box.setFaceData(mFaceRoot);
    }

    /**
     * Sets the record index that the next send and its response will use.
     */
    public void setParentPosition(int parentPosition, boolean isVoice) {
        mParentPosition = parentPosition;
    }


    /**
     * 没有更多数据
     */
    public void setRecyclerNoMore() {
        if (mRecyclerView != null){
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * 加载更多完成
     */
    public void setRecyclerLoadMoreComplete() {
        if (mRecyclerView != null){
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 刷新完成
     */
    public void setRecyclerRefreshComplete() {
        if (mRecyclerView != null){
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 设置是否需要下拉刷新
     */
    private void setRecyclerPullRefreshEnabled(boolean isEnabled) {
        isPullRefreshEnabled = isEnabled;
    }

    /**
     * If the user confirms, onDeleteConfirm runs with the positions that are current at that
     * moment.
     */
    public void showDeleteDialog() {
        DeleteDialog dialog = new DeleteDialog(mContext);
        dialog.setOnDeleteCallBack(this);
        dialog.show();
    }

    /**
     * position is the adapter position of the tapped record. A favour status of "0" sends a cancel and
     * "1" sends a praise; any other value sends nothing.
     */
    @Override
    public void praise(int position) {
        mParentPosition = position;
        GrouthRecordInfo info = mGrouthRecordInfoList.get(mParentPosition);


        String favourStatus = info.getFavourStatus();
        String id = info.getGrouthID();
        // News type "6" switches the ID to the body ID before the request is sent.
        if (info.getNewsType().equals("6")) {
            id = info.getBodyID();
        }
        if ("0".equals(favourStatus)) {//取消点赞
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), id, mUserInfo.getuRole(), info.getNewsType());
        } else if ("1".equals(favourStatus)) {//点赞
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), id, mUserInfo.getuRole(), info.getNewsType());
        }
    }

    @Override
    public void collect(int position) {

    }

    @Override
    public void transparent(int position) {
        // Forward statistics are recorded only for news types 4, 5, 7 and 8, which map to second
        // arguments "1", "3", "5" and "2", always with "4" first. Any other type skips the
        // statistics, but the share dialog still opens.
        mParentPosition = position;
        GrouthRecordInfo info = mGrouthRecordInfoList.get(mParentPosition);
        if (info != null) {
            if ("4".equals(info.getNewsType())) {//转发作业
                communalLogic.statisticsForward("4", "1", info.getGrouthID());
            } else if ("5".equals(info.getNewsType())) {//转发阳光相册的数据
                communalLogic.statisticsForward("4", "3", info.getGrouthID());
            } else if ("7".equals(info.getNewsType())) {//转发班级大事件
                communalLogic.statisticsForward("4", "5", info.getGrouthID());
            } else if ("8".equals(info.getNewsType())) {//转发教学大事件
                communalLogic.statisticsForward("4", "2", info.getGrouthID());
            }
        }
        ShareDialog shareDialog = new ShareDialog(getActivity(), "", "", "");
        shareDialog.setGrouthRecordInfo(mGrouthRecordInfoList.get(position));
        shareDialog.setType("3");
        // The dialog's width is set to the screen width and it is placed at the bottom before
        // show().
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(mContext);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void comment(int parentPosition) {
        mParentPosition = parentPosition;
        commentType = 1;
        if (isPullRefreshEnabled) {
            box.setEditTextHint(getResources().getString(R.string.comment_message));
            fl_reply_box.setVisibility(View.VISIBLE);
            box.showKeyboard(box.getEditTextBox());
        }
    }

    /**
     * Positions are stored before the debounce, so a tap less than 300 ms after the last accepted
     * one still changes mParentPosition and mChildPosition but does nothing else. For example,
     * taps at 0 ms and 200 ms: the second one only updates the positions.
     */
    @Override
    public void onItemClick(View adapterView, View view, int section, int poition) {
        hideSoft();

        mParentPosition = section;
        mChildPosition = poition;
        if (System.currentTimeMillis() - mClickTime < 300) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        if (null == adapterView) {
            return;
        }
        // Any open chat keyboard is closed before a tap is acted on.
        if (null != box && box.isShow()) {
            box.onSoftKeyboardClosed();
        }
        GrouthRecordInfo record = mGrouthRecordInfoList.get(section);
        String favourStatus = record.getFavourStatus();
        String newsType = record.getNewsType();//模块编号
        switch (adapterView.getId()) {
            case R.id.rl_growth_record_item:
                if (!TextUtils.isEmpty(newsType)) {
                    if (newsType.equals(String.valueOf(5))) {//阳光相册
                        Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                        intent.putExtra("mGrouthRecordInfo", record);
                        // Sunshine-album records open the photo detail page for a result; types
                        // other than 5 and 6 open GrowthRecordDetailActivity, and type 6 opens
                        // nothing.
                        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
                    } else if (!newsType.equals(String.valueOf(6))) {//类型6不跳转详情
                        Intent intent = new Intent(mContext, GrowthRecordDetailActivity.class);
                        intent.putExtra("GrouthRecordInfo", record);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_from_user:
                // A tap on a commenter's name switches to reply mode. If the record has no comment
                // list, mFromUser keeps its earlier value.
                commentType = 2;
                List<CommentInfo> list = record.getCommentList();

                if (list != null) {
                    mCommentInfo = list.get(mChildPosition);
                    mFromUser = mCommentInfo.getCommentFromUser();
                }

                // The box opens only when there is a reply target and the pull-refresh flag is on;
                // the hint is the reply text followed by the target's name.
                if (null != mFromUser && isPullRefreshEnabled) {
                    fl_reply_box.setVisibility(View.VISIBLE);
                    box.showKeyboard(mContext);
                    box.setEditTextHint(getResources().getString(R.string.return_message)
                            + mFromUser.getUserName());
                }
                break;
            case R.id.iv_play://播放的相应方法
                // The record's single video is wrapped in an AllVideoInfo of media type "1" and
                // passed to ImageShowDialog, both as a one-item URL list and as the serialized
                // media list.
                VideoInfo info = record.getVideo();//视频对象
                String url = info.getVideoUrl();//视频链接

                List<String> video = new ArrayList<>();
                video.add(url);

                List<AllVideoInfo> mediaInfo = new ArrayList<>();
                AllVideoInfo mediaInfo1 = new AllVideoInfo();
                mediaInfo1.setMediaType("1");
                mediaInfo1.setVideoInfo(info);
                mediaInfo.add(mediaInfo1);
                ImageShowDialog twoImageShowDialog = new ImageShowDialog();
                Bundle args = new Bundle();
                args.putStringArrayList("image_url", (ArrayList<String>) video);
                args.putSerializable("video_url", (Serializable) mediaInfo);
                twoImageShowDialog.setArguments(args);
                twoImageShowDialog.show(getFragmentManager(), "imageDialog");
                break;
            case R.id.ll_see_more://查看更多
                if (view != null) {
                    //查看全文
                    if (!record.isSeeMore()) {
                        record.setSeeMore(true);
                    } else {
                        record.setSeeMore(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onLongItemClick(View adapterView, View view, int section, int poition) {
        // Only a long press on the record container registers that view for a context menu.
        if (adapterView.getId() == R.id.rl_growth_record_item) {
            registerForContextMenu(adapterView);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI before this fragment runs its own request-code
        // check.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_TRANSPARENT) {//转发
                startActivity(new Intent(mContext, ClassMomentsActivity.class));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Null views and clicks that MyUtil.isFastClick reports as too quick are ignored.
        if (v != null && !MyUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.ll_delete://删除
                    mMultiplexDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDeleteCancel() {
    }

    @Override
    public void onDeleteConfirm() {
        CommentInfo commentData = mGrouthRecordInfoList.get(mParentPosition).getCommentList().get(mChildPosition);
        UserInfo info = MyDroid.getsInstance().getUserInfo();//当前用户
        UserInfo commentFromUser = commentData.getCommentFromUser();

        if (null != info && null != commentFromUser) {
            if (info.getUserID().equals(commentFromUser.getUserID())) {
                classMomentsLogic.deleteComment(info.getUserID(), commentData.getCommentID(), info.getuRole());
            } else {
                showToast(getString(R.string.delete_comment_error));//不是您发布的评论，不能删除哦~
            }
        }
    }

    /**
     * Reports whether the reply overlay is shown, not whether the soft keyboard itself is open.
     */
    public boolean isKeyboardVisible() {
        return (fl_reply_box.getVisibility() == View.VISIBLE) ? true : false;
    }

    /**
     * Does nothing until initView has set box; otherwise it hides the emoji panel, the soft
     * keyboard and the reply overlay.
     */
    public void hideSoft() {
        if (null != box) {
            box.hideLayout();
            box.hideKeyboard(getActivity());
            fl_reply_box.setVisibility(View.GONE);
        }
    }

    /**
     * In full screen, leaves full-screen video and returns false; otherwise returns true.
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
    public void onPause() {
        super.onPause();
        // Pauses the shared video manager with the fragment; onResume resumes it, and onDestroy
        // releases every video.
        GSYVideoManager.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * On message 1001, removes the comment with the event's ID from each record's list, stopping
     * at the first match in each list. For example, if records 0 and 2 both hold that ID, one
     * comment is removed from each. All items are then rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven event) {
        if (event.getMsgWhat() == 1001) {
            String commentId = event.getCommentId();

            if (mGrouthRecordInfoList != null && mGrouthRecordInfoList.size() > 0) {
                for (int i = 0; i < mGrouthRecordInfoList.size(); i++) {
                    List<CommentInfo> list = mGrouthRecordInfoList.get(i).getCommentList();
                    if (list != null && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getCommentID().equals(commentId)) {
                                list.remove(j);
                                break;
                            }
                        }
                    }
                }

            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * onRefresh runs on a pull-down and onLoadMore on a pull-up; the implementer should answer
     * with notifyData and then the matching setRecycler* completion or no-more call.
     */
    public interface OnLoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
