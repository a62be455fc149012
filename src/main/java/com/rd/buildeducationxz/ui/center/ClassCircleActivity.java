/*
 * Shows a paged feed of class-circle posts for one teacher, one parent or one class, chosen by the
 * "type" intent extra, and lets the user praise, collect, comment, reply, share, delete or shield
 * posts. Refresh and load-more set pageNo and call getDataFromServer. Replies come back through
 * onResponse, keyed by message id, which changes classCircleInfoList in place and notifies the
 * adapter. Each per-post action stores the post index, and the comment index for comments, before
 * its request goes out, and the matching response handler reads those indexes back. Local changes
 * are posted over EventBus as ClassCommentEven messages, which onEventMainThread applies locally
 * or answers with a reload of page 1; the shared video player follows the activity lifecycle and
 * scrolling.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.CommunalLogic;
import com.rd.buildeducationxz.logic.center.CenterLogic;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.model.AllVideoInfo;
import com.rd.buildeducationxz.model.ChildClass;
import com.rd.buildeducationxz.model.ChildParent;
import com.rd.buildeducationxz.model.ChildTeacher;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.LocalRereshInfo;
import com.rd.buildeducationxz.model.TranspondInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.classmomentnew.ClassMomentDetailActivity;
import com.rd.buildeducationxz.ui.classmoments.adapter.ClassMomentsAdapter;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.growthrecord.activity.WordAndRecordDetailActivity;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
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
 * 班级圈
 */
public class ClassCircleActivity extends AppBasicActivity implements ClassMomentsAdapter.OnItemClickListener, CircleCallBack, DeleteDialog.OnDeleteCallBack {

    //回复
    private KJChatKeyboard box;
    /**
     * Root view handed to the reply keyboard through setDecorView.
     */
    private View viewRoot;
    /**
     * Holds the ClassMomentsLogic registered in initData; onDestroy calls unregistAll on it.
     */
    private LogicHelper logicHelper;
    private ClassMomentsLogic classMomentsLogic;
    private UserInfo mUserInfo;
    private CenterLogic centerLogic;
    private CommunalLogic communalLogic;
    /**
     * Read from the intent; used for the title and the request only when type is 0.
     */
    private ChildTeacher childTeacher;
    /**
     * Read from the intent; used for the title and the request only when type is 1.
     */
    private ChildParent childParent;

    /**
     * Read from the intent; used when type is 2, where its class id selects the feed passed to
     * classCircleNews.
     */
    private ChildClass childClass;
    /**
     * Passed through unchanged to classCircleNews; the other two request paths do not use it.
     */
    private String childId;
    /**
     * Feed source from the intent, default 0: 0 teacher, 1 parent, 2 class. Any other value sets
     * no title, and getDataFromServer then sends no request.
     */
    private int type;
    /**
     * Set by showDeleteDialog and read by onDeleteConfirm to choose between deleting a comment and
     * deleting or shielding a post.
     */
    private int deleteType;

    /**
     * Index of the post last acted on. Comment, delete and shield responses
     * all read the post at this index, so it must be set before each request is sent and must not
     * move while one is pending.
     */
    private int mParentPosition;
    /**
     * Index of the post whose praise or collection request was sent last; those responses read it.
     */
    private int mPendingPosition;
    /**
     * Index of the tapped comment inside the post's comment list, set on every item click. The
     * reply path uses it to find the reply target, and a successful comment delete removes the
     * comment at this index.
     */
    private int mChildPosition;
    /**
     * Post last chosen through an item click, transparent or comment. addNewComment appends the
     * new comment to this object rather than looking the post up by index.
     */
    private ClassCircleInfo mClassCircleInfo;

    /**
     * Injected by the ViewInject annotation.
     */
    @ViewInject(R.id.rv_class_circle)
    XRecyclerView rvClassCircle;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private ClassMomentsAdapter mAdapter;
    /**
     * One-based page number. Refresh resets it to 1, load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    private int pageNo = 1;
    /**
     * Backing list handed to the adapter by reference, so every change is made in place and
     * followed by an adapter notify.
     */
    List<ClassCircleInfo> classCircleInfoList = new ArrayList<>();
    /**
     * True while the device is in landscape. While true, scrolling the playing video off screen
     * does not release it.
     */
    private boolean mFull;
    /**
     * Checked together with isFinishing before an EventBus message is handled.
     */
    private boolean isDestroyed;
    //详情请求码
    private final int REQUEST_CODE_FOR_DETAIL = 5;
    //删除评论
    private final int DELETE_COMMENT_TYPE =0;
    //删除动态
    private final int DELETE_MOMENTS_TYPE=1;

    public ClassCircleInfo getClassCircleInfo() {
        return mClassCircleInfo;
    }

    public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
        this.mClassCircleInfo = classCircleInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_circle;
    }

    @Override
    protected void initView() {
        // Both logic objects are registered before the views are built. initMessageInputToolBox
        // must run after initInputView because it uses box, which initInputView looks up.
        setTitleBar(true, "", false);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));
        viewRoot = findViewById(R.id.viewRoot);
        initRefreshView();
        initRecyclerView();
        initInputView();
        initMessageInputToolBox();
    }

    private FrameLayout fl_reply_box;

    /**
     * The reply overlay starts hidden. Tapping its dimmed area closes both the keyboard and the
     * overlay through hideSoft.
     */
    private void initInputView() {
        fl_reply_box = (FrameLayout) findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoft();
            }
        });
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
        // setShouldDoMinus(false) is passed to the keyboard view.
        box.setShouldDoMinus(false);
    }

    /**
     * Wires the keyboard's send, emoji and backspace callbacks. Face and function selections do
     * nothing.
     */
    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {

            @Override
            public void send(String content, EditText editText) {
                // Nothing is sent while the list is empty, because the post lookup below would
                // fail.
                if (classCircleInfoList.size() == 0 || classCircleInfoList == null) {
                    return;
                }
                UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
                // The target post comes from mParentPosition, which comment() or an item click
                // set. For example, comment(3) sets index 3 and commentType 1, so the text is
                // posted to the id of post 3 with empty reply-to fields.
                ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
                commentInfoList = classCircleInfo.getCommentList();
                // Refreshes fromUser from the comment at mChildPosition. When the post has no
                // comments, fromUser keeps whatever value it held before.
                getCommentUserInfo(mChildPosition, commentInfoList);
                // Kept so addNewComment can build the local comment once the server returns its
                // id. The reply-to user is stored the same way below.
                previousContent = content;
                // Mode 1 is a plain comment, so an empty UserInfo is recorded as the reply target.
                // Mode 2 replies to fromUser and sends that user's id and role.
                if (1 == commentType) {
                    previousReplyToUser = new UserInfo();
                    classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), "2", classCircleInfo.getClassCircleID(), content, "", "");
                } else if (2 == commentType) {
                    previousReplyToUser = fromUser;
                    classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), "2", classCircleInfo.getClassCircleID(), content, fromUser.getUserID(), fromUser.getuRole());
                }
                // The keyboard and overlay close as soon as the request is sent, without waiting
                // for the response.
                box.hideKeyboard(ClassCircleActivity.this);
                fl_reply_box.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectedFace(Faceicon emoji) {

            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // Appends the emoji's value at the end of the edit box text.
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // Deletion of the last input is delegated to DisplayRules.backspace.
                DisplayRules.backspace(box.getEditTextBox());
            }
        });
        // Builds the face list from the absolute paths of the non-hidden entries when the path
        // names a directory. Otherwise the keyboard gets an empty list.
        List<String> data = new ArrayList<>();
        File file_emoji = new File("");
        if (file_emoji.isDirectory()) {
            File[] files = file_emoji.listFiles();
            for (File file : files) {
                if (!file.isHidden()) {
                    data.add(file.getAbsolutePath());
                }
            }
        }
        box.setFaceData(data);

    }

    @Override
    protected void initData() {
        // The user is cached here; the praise, collect and comment handlers use this copy, while
        // some other paths read the current user from MyDroid again.
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        logicHelper = new LogicHelper();
        classMomentsLogic = new ClassMomentsLogic(this, this);
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, this));
        logicHelper.registLogic(classMomentsLogic);
        childId = getIntent().getStringExtra("childId");
        type = getIntent().getIntExtra("type", 0);
        childTeacher = (ChildTeacher) getIntent().getSerializableExtra("teacher");
        childParent = (ChildParent) getIntent().getSerializableExtra("parent");
        childClass = (ChildClass) getIntent().getSerializableExtra("childClass");
        // The title follows the feed source. A missing extra leaves the empty title set in
        // initView.
        switch (type) {
            case 0:
                if (null != childTeacher) {
                    setTitleText(childTeacher.getUserName());
                }
                break;
            case 1:
                if (null != childParent) {
                    setTitleText(childParent.getParentName());
                }
                break;
            case 2:
                if (null != childClass) {
                    setTitleText(childClass.getClassName());
                }
                break;
        }
        // A progress indicator is shown before the first page request is sent.
        showProgress(getString(R.string.loading_text));
        onRefreshData();
    }

    /**
     * 初始化刷新
     */
    private void initRefreshView() {
        // SmartRefreshLayout drives both refresh and paging; the RecyclerView's own pull and load
        // features are switched off in initRecyclerView.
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
     * 下拉刷新数据
     */
    private void onRefreshData() {
        // Resetting to 1 makes onResponse clear the list before adding the new page.
        pageNo = 1;
        getDataFromServer();
    }


    /**
     * 加载更多数据
     */
    private void onLoadMoreData() {
        // Raised before the request so the response knows which page it holds. onResponse lowers
        // it on failure, so a retry asks for the same page.
        pageNo++;
        getDataFromServer();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvClassCircle.setLayoutManager(linearLayoutManager);
        // The adapter shares classCircleInfoList. The "editable" extra, which defaults to true, is
        // passed straight to it.
        mAdapter = new ClassMomentsAdapter(this, classCircleInfoList, getIntent().getBooleanExtra("editable", true));
        mAdapter.setItemCliclkListener(this);
        mAdapter.setStateskListener(this);
        // The activity name travels inside local refresh events, and onEventMainThread compares it
        // to decide whether an event came from this screen.
        mAdapter.setCurrentAcitivityName(getLocalClassName());
        rvClassCircle.setAdapter(mAdapter);
        // XRecyclerView's pull and load-more are turned off so they do not compete with
        // SmartRefreshLayout.
        rvClassCircle.setPullRefreshEnabled(false);
        rvClassCircle.setLoadingMoreEnabled(false);
        rvClassCircle.setEmptyView(findViewById(R.id.empty_view_rl));
        setListener(linearLayoutManager);
    }

    /**
     * Releases the playing video once its adapter position leaves the visible range. For example,
     * with items 4 to 7 visible and playback at position 2, the video is released and the list
     * redrawn, unless mFull is set.
     */
    private void setListener(final LinearLayoutManager linearLayoutManager) {
        rvClassCircle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem;
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Acts only when the reported play position is zero or more.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    // 当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if ((position < firstVisibleItem || position > lastVisibleItem) && !mFull) {
                        //播放位置已滑出屏幕可见范围
                        GSYVideoManager.releaseAllVideos();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getDataFromServer() {
        // Types 0 and 1 fetch the chosen person's published posts through centerLogic. Type 2
        // fetches the class feed with a page size of "10", which matches the last-page test in
        // onResponse. Both kinds of result are handled by one case there.
        switch (type) {
            case 0:
                if (null != childTeacher) {
                    centerLogic.otherPublishedClassCircle(MyDroid.getsInstance().getUserInfo().getUserID(), childTeacher.getUserID(), "0", "1", "2", pageNo);
                }
                break;
            case 1:
                if (null != childParent) {
                    centerLogic.otherPublishedClassCircle(MyDroid.getsInstance().getUserInfo().getUserID(), childParent.getParentId(), "0", "0", "2", pageNo);
                }
                break;
            case 2:
                if (null != childClass) {
                    classMomentsLogic.classCircleNews(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), childClass.getClassID(), pageNo + "", "10", childId, false);
                }
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Runs for every response, including praise and comment replies, so the refresh spinner
        // always stops.
        smartRefreshLayout.finishRefresh();
        try {
            switch (msg.what) {
                case R.id.classCircleNews:
                case R.id.my_child_user_class_circle:
                    if (MethodUtil.getInstance(this).checkResponse(msg)) {
                        InfoResult infoResult = (InfoResult) msg.obj;
                        List<ClassCircleInfo> newsList = (List<ClassCircleInfo>) infoResult.getData();
                        // Page 1 replaces the list, and later pages are appended. A page with
                        // fewer than 10 items counts as the last one; for example, page 3
                        // returning 4 posts turns load-more off.
                        if (pageNo == 1) {
                            classCircleInfoList.clear();
                        }
                        classCircleInfoList.addAll(newsList);
                        if (newsList.size() < 10) {
                            smartRefreshLayout.setNoMoreData(true);
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.setNoMoreData(false);
                            smartRefreshLayout.setEnableLoadMore(true);
                            smartRefreshLayout.finishLoadMore();
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (pageNo > 1) {
                        pageNo--;
                        smartRefreshLayout.finishLoadMore();
                    }
                    break;
                // On success, the post at mPendingPosition is marked praised. The current user is
                // added to its favour list when that list exists, and the count string is raised
                // by one, "5" becoming "6". A local refresh event of kind 1 is then posted.
                case R.id.praiseToServer://点赞成功后
                    if (MethodUtil.getInstance(this).checkResponse(msg)) {
                        InfoResult info = (InfoResult) msg.obj;
                        ToastCommom.createToastConfig().show(this, info.getDesc());
                        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mPendingPosition);
                        classCircleInfo.setFavourStatus("1");
                        if (classCircleInfo.getFavourUserList() != null) {
                            classCircleInfo.getFavourUserList().add(mUserInfo);
                        }
                        // A non-numeric count makes parseInt throw. The outer catch swallows it,
                        // so the local refresh event is not posted.
                        classCircleInfo.setFavourNum((Integer.parseInt(classCircleInfo.getFavourNum()) + 1) + "");
                        notifyRefreshLocalData(1, classCircleInfo);
                    } else {
                        ErrorException msgInfo = (ErrorException) msg.obj;
                        if (msgInfo != null && !TextUtils.isEmpty(msgInfo.getErrorMsg())) {
                            ToastCommom.createToastConfig().show(this, msgInfo.getErrorMsg());
                        }
                    }
                    break;
                // On success, the first favour-list entry whose id matches the current user is
                // removed and the count is lowered by one. The refresh event is posted with kind
                // 1, the same as for a praise.
                case R.id.cancelPraiseToServer://取消点赞成功后
                    if (MethodUtil.getInstance(this).checkResponse(msg)) {
                        InfoResult info = (InfoResult) msg.obj;
                        ToastCommom.createToastConfig().show(this, info.getDesc());
                        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mPendingPosition);
                        classCircleInfo.setFavourStatus("0");
                        if (classCircleInfo.getFavourUserList() != null) {
                            for (int i = 0; i < classCircleInfo.getFavourUserList().size(); i++) {
                                if (classCircleInfo.getFavourUserList().get(i).getUserID().equals(mUserInfo.getUserID())) {
                                    classCircleInfo.getFavourUserList().remove(i);
                                    break;
                                }
                            }
                        }
                        classCircleInfo.setFavourNum((Integer.parseInt(classCircleInfo.getFavourNum()) - 1) + "");
                        notifyRefreshLocalData(1, classCircleInfo);
                    } else {
                        ErrorException errorException = (ErrorException) msg.obj;
                        if (errorException != null && !TextUtils.isEmpty(errorException.getErrorMsg())) {
                            ToastCommom.createToastConfig().show(this, errorException.getErrorMsg());
                        }
                    }
                    break;
                // The new comment's id is read from the response data. The local copy is added
                // only when the id is non-empty, but the message toast is shown on every success.
                case R.id.addComment://添加评论
                    if (MethodUtil.getInstance(ClassCircleActivity.this).checkResponse(msg)) {
                        InfoResult infoResult = (InfoResult) msg.obj;
                        String id = APKUtil.getValueByJsonObject(infoResult.getData(), "commentID");
                        if (!TextUtils.isEmpty(id)) {
                            //为评论添加成功后 该条评论在列表中
                            addNewComment(id);
                        }
                        Toast.makeText(this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // On success, the post at mParentPosition is removed from the list. A refresh
                // event without local info is then posted, and this class's own handler answers
                // such an event by reloading page 1.
                case R.id.shieldClassCircle://屏蔽班级圈
                    if (MethodUtil.getInstance(ClassCircleActivity.this).checkResponse(msg)) {
                        InfoResult infoResult = (InfoResult) msg.obj;
                        ToastCommom.createToastConfig().show(ClassCircleActivity.this, infoResult.getDesc());
                        deleteDynamic();
                        notifyRefreshData();
                    } else {
                        ErrorException msgInfo = (ErrorException) msg.obj;
                        if (msgInfo != null && !TextUtils.isEmpty(msgInfo.getErrorMsg())) {
                            ToastCommom.createToastConfig().show(ClassCircleActivity.this, msgInfo.getErrorMsg());
                        }
                    }
                    break;
                // Same removal and broadcast as shielding, but a failed delete shows no error
                // message.
                case R.id.deleteClassCircle://删除班级圈
                    if (MethodUtil.getInstance(ClassCircleActivity.this).checkResponse(msg)) {
                        InfoResult infoResult = (InfoResult) msg.obj;
                        ToastCommom.createToastConfig().show(ClassCircleActivity.this, infoResult.getDesc());
                        deleteDynamic();
                        notifyRefreshData();
                    }
                    break;
                // Marks the post at mPendingPosition as collected and posts a local refresh event
                // of kind 3.
                case R.id.addCollection://添加收藏
                    if (MethodUtil.getInstance(ClassCircleActivity.this).checkResponse(msg)) {
                        InfoResult infoResult = (InfoResult) msg.obj;
                        ToastCommom.createToastConfig().show(ClassCircleActivity.this, infoResult.getDesc());
                        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mPendingPosition);
                        classCircleInfo.setCollectionStatus("1");
                        notifyRefreshLocalData(3, classCircleInfo);
                    } else {
                        ErrorException msgInfo = (ErrorException) msg.obj;
                        if (msgInfo != null && !TextUtils.isEmpty(msgInfo.getErrorMsg())) {
                            ToastCommom.createToastConfig().show(ClassCircleActivity.this, msgInfo.getErrorMsg());
                        }
                    }
                    break;
                // Clears the collected flag on the post at mPendingPosition and posts a local
                // refresh event of kind 4.
                case R.id.cancelCollection://取消收藏
                    if (MethodUtil.getInstance(ClassCircleActivity.this).checkResponse(msg)) {
                        InfoResult infoResult = (InfoResult) msg.obj;
                        ToastCommom.createToastConfig().show(ClassCircleActivity.this, infoResult.getDesc());
                        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mPendingPosition);
                        classCircleInfo.setCollectionStatus("0");
                        notifyRefreshLocalData(4, classCircleInfo);
                    } else {
                        ErrorException msgInfo = (ErrorException) msg.obj;
                        if (msgInfo != null && !TextUtils.isEmpty(msgInfo.getErrorMsg())) {
                            ToastCommom.createToastConfig().show(ClassCircleActivity.this, msgInfo.getErrorMsg());
                        }
                    }
                    break;
                // Removes the comment at mChildPosition from the post at mParentPosition, both set
                // by the item click that opened the delete dialog, then broadcasts a refresh
                // event.
                case R.id.deleteComment:
                    if (MethodUtil.getInstance(ClassCircleActivity.this).checkResponse(msg)) {
                        InfoResult infoResult = (InfoResult) msg.obj;
                        ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                        classCircleInfoList.get(mParentPosition).getCommentList().remove(mChildPosition);
                        mAdapter.notifyDataSetChanged();
                        notifyRefreshData();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 回复的内容、回复的是哪条评论、键盘是否需要展示
    private int commentType = 1;  // 按钮点击类型，1.评论，2.回复
    /**
     * Author of the comment being replied to, filled by getCommentUserInfo.
     */
    private UserInfo fromUser = null;
    private CommentInfo originalCommentInfo = null;
    private CommentInfo commentInfo = null;
    private List<CommentInfo> commentInfoList = new ArrayList<>();
    /**
     * Time of the last accepted item click, used for the 300 ms debounce.
     */
    private long mClickTime = 0;
    /**
     * Text and reply target of the last sent comment. addNewComment uses them to build the local
     * entry after the server responds.
     */
    private String previousContent = "";
    private UserInfo previousReplyToUser = null;

    /**
     * Routes taps inside a post by view id. Both indexes are stored before the debounce check, so
     * even an ignored tap moves them.
     */
    @Override
    public void onItemClick(View view, View view1, int parentPosition, int childPosition) {
        mParentPosition = parentPosition;
        mChildPosition = childPosition;
        // A second tap under 300 ms after an accepted one is dropped. An ignored tap does not
        // update mClickTime, so taps at 1000, 1200 and 1301 ms give two accepted clicks.
        if (System.currentTimeMillis() - mClickTime < 300) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        if (null == view) {
            return;
        }
        final ClassCircleInfo mClassCircleInfo = classCircleInfoList.get(parentPosition);
        setClassCircleInfo(mClassCircleInfo);
        int index = 0;
        final UserInfo userInfo = mClassCircleInfo.getPublishUser();
        if (mClassCircleInfo == null) return;
        final String classCircleType = mClassCircleInfo.getClassCircleType();
        switch (view.getId()) {
            // Tapping an image only counts a view here.
            case R.id.iv_item:
                addClassCircleLookNum(mClassCircleInfo.getClassCircleID());
                break;
            // Counts a view, then opens ImageShowDialog. The video URL goes in the image list, and
            // the VideoInfo is wrapped in an AllVideoInfo with media type "1".
            case R.id.iv_play:
                addClassCircleLookNum(mClassCircleInfo.getClassCircleID());
                VideoInfo videoInfo = mClassCircleInfo.getVideo();
                String videoUrl = videoInfo.getVideoUrl();
                ArrayList<String> img_url = new ArrayList<>();
                img_url.add(videoUrl);
                ArrayList<AllVideoInfo> video_url = new ArrayList<>();
                AllVideoInfo allVideoInfo = new AllVideoInfo();
                allVideoInfo.setMediaType("1");
                allVideoInfo.setVideoInfo(videoInfo);
                video_url.add(allVideoInfo);
                ImageShowDialog imageDialog = new ImageShowDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_url", img_url);
                bundle.putSerializable("video_url", video_url);
                imageDialog.setArguments(bundle);
                imageDialog.show(getSupportFragmentManager(), "imageDialog");
                break;
            // Opening a post counts a view. index becomes 1 only when the post's release source is
            // "1" and the current user published it, which passes "showDelete" to the web detail.
            case R.id.topic_item:
                addClassCircleLookNum(mClassCircleInfo.getClassCircleID());
                boolean isCurrentLogin = mClassCircleInfo.getPublishUser().getUserID().equals(MyDroid.getsInstance().getUserInfo().getUserID());
                if (mClassCircleInfo.getReleaseSource().equals("1") && isCurrentLogin) {
                    index = 1;
                }
                // Forwarded posts, class-circle type "1", are routed by the forwarded item's news
                // type. All other posts open the native detail screen.
                if (String.valueOf(1).equals(classCircleType)) {
                    TranspondInfo transpond = mClassCircleInfo.getTranspond();
                    String transpondInfoType = transpond.getNewsType();
                    //转发类型 0 是资讯 1 是cms 资讯
                    if ("0".equals(transpondInfoType) || "1".equals(transpondInfoType)) {
                        HomeListInfo news = transpond.getNews();
                        ActivityHelper.startNewsWebView(news, news.getNewsType(), "");
                    } else if ("2".equals(transpondInfoType)) {
                        ActivityHelper.startClassMomentsH5Detail(mClassCircleInfo, index == 0 ? "" : "showDelete");
                    } else if ("4".equals(transpondInfoType) || "7".equals(transpondInfoType)) {
                        Intent intent = new Intent(ClassCircleActivity.this, WordAndRecordDetailActivity.class);
                        intent.putExtra("mGrouthRecordInfo", transpond.getGrouthRecord());
                        startActivityForResult(intent, REQUEST_CODE_FOR_DETAIL);
                    } else if ("20".equals(transpondInfoType)) {
                        ActivityHelper.startCommentDetailActivity(mClassCircleInfo);
                    } else {
                        ActivityHelper.startClassMomentsH5Detail(mClassCircleInfo, index == 0 ? "" : "showDelete");
                    }
                } else {
                    ClassCircleActivity.this.startActivity(new Intent(ClassCircleActivity.this, ClassMomentDetailActivity.class).putExtra("ClassCircleInfo", mClassCircleInfo));
                }
                break;
            // Opens the confirm dialog in post mode. onDeleteConfirm then decides between delete
            // and shield.
            case R.id.tv_delete:
                showDeleteDialog(DELETE_MOMENTS_TYPE, "");
                break;
            // Switches to reply mode, opens the keyboard and finds the author of the tapped
            // comment. The hint names that author when one was found.
            case R.id.tv_from_user:
                //评论回复
                commentType = 2;
                fl_reply_box.setVisibility(View.VISIBLE);
                box.showKeyboard(this);
                commentInfoList = mClassCircleInfo.getCommentList();
                getCommentUserInfo(childPosition, commentInfoList);
                if (fromUser != null) {
                    box.setEditTextHint(getResources().getString(R.string.return_message) + StringUtils.toString(fromUser.getUserName()));
                }
                break;
            // Toggles the expanded state on the post and on its nested forwarded post, if there is
            // one, then redraws. A tap without a second view is ignored.
            case R.id.ll_see_more:
                if (view1 == null) {
                    break;
                }
                if (!mClassCircleInfo.isSeeMore()) {
                    mClassCircleInfo.setSeeMore(true);
                    if (mClassCircleInfo.getTranspond() != null && mClassCircleInfo.getTranspond().getClassCircle() != null) {
                        mClassCircleInfo.getTranspond().getClassCircle().setSeeMore(true);
                    }
                } else {
                    mClassCircleInfo.setSeeMore(false);
                    if (mClassCircleInfo.getTranspond() != null && mClassCircleInfo.getTranspond().getClassCircle() != null) {
                        mClassCircleInfo.getTranspond().getClassCircle().setSeeMore(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    //提交评论后 实时更新评论列表 返回评论id
    private void addNewComment(String id) {
        CommentInfo moments_comment = new CommentInfo();
        moments_comment.setCommentContent(previousContent);
        UserInfo userInfo = new UserInfo();
        if (mUserInfo != null) {
            userInfo.setUserID(mUserInfo.getUserID());
            userInfo.setUserName(mUserInfo.getUserName());
        }
        moments_comment.setCommentFromUser(userInfo);
        moments_comment.setCommentToUser(previousReplyToUser);
        moments_comment.setCommentID(id);
        if (mClassCircleInfo.getCommentList() == null) {
            mClassCircleInfo.setCommentList(new ArrayList<>());
        }
        mClassCircleInfo.getCommentList().add(moments_comment);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取被评论人的信息
     *
     * @param position 评论位置
     */
    private void getCommentUserInfo(int position, List<CommentInfo> commentInfoList) {
        try {
            if (commentInfoList != null && commentInfoList.size() > 0) {
                originalCommentInfo = commentInfoList.get(position);
                commentInfo = new CommentInfo();
                fromUser = originalCommentInfo.getCommentFromUser();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加班级圈浏览数量
     */
    private void addClassCircleLookNum(String classCircleID) {
        //增加班级圈浏览数量 更新此条班级圈数据
        classMomentsLogic.addPageView(classCircleID);
        // The local count is raised on the post at mParentPosition, not looked up by id. A null
        // count counts as "0", so null becomes "1" and "4" becomes "5".
        ClassCircleInfo mClassCircleInfo = classCircleInfoList.get(mParentPosition);
        mClassCircleInfo.setLookNum((Integer.parseInt(mClassCircleInfo.getLookNum() == null ? "0" : mClassCircleInfo.getLookNum()) + 1) + "");
        // Posts a local refresh event of kind 7 for the updated post.
        notifyRefreshLocalData(7, mClassCircleInfo);
    }


    /**
     * Packs the kind, the post, mParentPosition and this activity's name into an event with
     * msgWhat 1002. The name match in onEventMainThread makes it a local redraw instead of a
     * reload.
     */
    private void notifyRefreshLocalData(int type, ClassCircleInfo mClassCircleInfo) {
        LocalRereshInfo info = new LocalRereshInfo();
        info.setLocalRereshItem(true);
        info.setmType(type);
        info.setClassCircleInfo(mClassCircleInfo);
        info.setPosition(mParentPosition);
        info.setCurrentAcitivityName(getLocalClassName());
        ClassCommentEven classCommentEven = new ClassCommentEven();
        classCommentEven.setLocalRereshInfo(info);
        classCommentEven.setMsgWhat(1002);
        EventBus.getDefault().post(classCommentEven);
    }


    /**
     * Sets both indexes. A status of "1" sends a cancel and "0" sends a praise; any other status
     * sends nothing.
     */
    @Override
    public void praise(final int parentPosition) {
        this.mParentPosition = parentPosition;
        this.mPendingPosition = parentPosition;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(parentPosition);
        String favourStatus = classCircleInfo.getFavourStatus();
        if ("1".equals(favourStatus)) {
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
        } else if ("0".equals(favourStatus)) {
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
        }
    }

    /**
     * Same status rule as praise, applied to the collection flag.
     */
    @Override
    public void collect(final int parentPosition) {
        this.mParentPosition = parentPosition;
        this.mPendingPosition = parentPosition;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(parentPosition);
        String collectionStatus = classCircleInfo.getCollectionStatus();
        if ("1".equals(collectionStatus)) {
            classMomentsLogic.cancelCollection(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
        } else if ("0".equals(collectionStatus)) {
            classMomentsLogic.addCollection(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
        }
    }

    /**
     * Records a forward through communalLogic, then shows the share dialog at the bottom of the
     * screen at full screen width. The muted-mode variant of the dialog replaces the plain one
     * when the app is muted.
     */
    @Override
    public void transparent(final int parentPosition) {
        this.mParentPosition = parentPosition;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(parentPosition);
        setClassCircleInfo(classCircleInfo);
        communalLogic.statisticsForward("2", "", classCircleInfo.getClassCircleID());
        ShareDialog shareDialog = new ShareDialog(ClassCircleActivity.this);
        if (MyDroid.getsInstance().isMuted()) {
            shareDialog = new ShareDialog(ClassCircleActivity.this, true);
        }
        shareDialog.setType("2");
        shareDialog.setClassCircleInfo(classCircleInfo);
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(ClassCircleActivity.this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    /**
     * Switches to comment mode, clears any draft, sets the comment hint and opens the keyboard.
     * The chosen post is stored for addNewComment.
     */
    @Override
    public void comment(final int parentPosition) {
        this.mParentPosition = parentPosition;
        commentType = 1;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(parentPosition);
        String classCircleType = classCircleInfo.getClassCircleType();
        setClassCircleInfo(classCircleInfo);
        box.getEditTextBox().getText().clear();
        box.setEditTextHint(getResources().getString(R.string.comment_message));
        fl_reply_box.setVisibility(View.VISIBLE);
        box.showKeyboard(ClassCircleActivity.this);
    }

    /**
     * The type is stored before the dialog shows, because the confirm callback reads it later.
     */
    public void showDeleteDialog(int type, String message) {
        this.deleteType = type;
        DeleteDialog dialog = new DeleteDialog(this);
        dialog.setMsgContent(message);
        dialog.setOnDeleteCallBack(this);
        dialog.show();
    }

    /**
     * In comment mode, only the comment's own author sends a delete; anyone else gets an error
     * toast. In post mode, the publisher deletes the post and anyone else shields it. A missing
     * user or an empty id sends nothing.
     */
    @Override
    public void onDeleteConfirm() {
        if (deleteType == DELETE_COMMENT_TYPE) {
            CommentInfo commentInfo = classCircleInfoList.get(mParentPosition).getCommentList().get(mChildPosition);
            UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
            UserInfo commentUserInfo = commentInfo.getCommentFromUser();
            if (mUserInfo == null || commentUserInfo == null) {
                return;
            }
            if (mUserInfo.getUserID().equals(commentUserInfo.getUserID())) {
                classMomentsLogic.deleteComment(mUserInfo.getUserID(), commentInfo.getCommentID(), mUserInfo.getuRole());
            } else {
                showToast(getString(R.string.delete_comment_error));
            }

        } else if (DELETE_MOMENTS_TYPE == deleteType) {
            final ClassCircleInfo mClassCircleInfo = classCircleInfoList.get(mParentPosition);
            UserInfo userInfo = mClassCircleInfo.getPublishUser();
            UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
            if (userInfo == null || mUserInfo == null) {
                return;
            }
            String currentLoginID = mUserInfo.getUserID();
            String mClassCircleInfoID = userInfo.getUserID();
            if (TextUtils.isEmpty(currentLoginID) || TextUtils.isEmpty(mClassCircleInfoID)) {
                return;
            }
            if (currentLoginID.equals(mClassCircleInfoID)) {
                classMomentsLogic.deleteClassCircle(mUserInfo.getUserID(), mUserInfo.getuRole(), mClassCircleInfo.getClassCircleID());
            } else {
                classMomentsLogic.shieldClassCircle(mUserInfo.getUserID(), mUserInfo.getuRole(), mClassCircleInfo.getClassCircleID());
            }
        }
    }

    @Override
    public void onDeleteCancel() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open reply box and consumes the key; otherwise normal handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fl_reply_box.getVisibility() == View.VISIBLE) {
                hideSoft();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //隐藏软键盘
    private void hideSoft() {
        // Closes the soft keyboard and the keyboard's extra panel, then hides the overlay.
        if (box != null) {
            box.hideKeyboard(ClassCircleActivity.this);
            box.hideLayout();
        }
        fl_reply_box.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen video if the player reports it was full screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏时视为全屏
        boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape counts as full screen, which stops the scroll listener from releasing the
        // playing video.
        mFull = isLand;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the shared player, which onPause paused.
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the logic objects and the EventBus subscription, then releases every video.
        logicHelper.unregistAll();
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player while the screen is not in front.
        GSYVideoManager.onPause();
    }

    /**
     * 接收EventBus发送过来的通知
     *
     * @param mClassCommentEven 评论删除或班级圈刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven mClassCommentEven) {
        if (isDestroyed || isFinishing()) {
            return;
        }
        // msgWhat 1001 removes, from every post, the first comment whose id matches the event,
        // then redraws.
        if (mClassCommentEven.getMsgWhat() == 1001) {
            String commentID = mClassCommentEven.getCommentId();
            if (classCircleInfoList != null && classCircleInfoList.size() > 0) {
                for (int i = 0; i < classCircleInfoList.size(); i++) {
                    List<CommentInfo> commentList = classCircleInfoList.get(i).getCommentList();
                    if (commentList != null && commentList.size() > 0) {
                        for (int j = 0; j < commentList.size(); j++) {
                            if (commentList.get(j).getCommentID().equals(commentID)) {
                                commentList.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (mClassCommentEven.getMsgWhat() == 1002) {
            if (mClassCommentEven.getLocalRereshInfo() != null && getLocalClassName().equals(mClassCommentEven.getLocalRereshInfo().getCurrentAcitivityName())) {
                int position = mClassCommentEven.getLocalRereshInfo().getPosition();
                ClassCircleInfo mClassCircleInfo = mClassCommentEven.getLocalRereshInfo().getClassCircleInfo();
                int mType = mClassCommentEven.getLocalRereshInfo().getmType();
                // When the event was posted from this activity, the post it carries is the same
                // instance held in classCircleInfoList. The kind is therefore set on the listed
                // item itself.
                mClassCircleInfo.setmType(mType);
                String mediaType = mClassCircleInfo.getMediaType();
                // Posts with media type "1" are not redrawn here.
                if (!"1".equals(mediaType)) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                onRefreshData();
            }
        }
    }

    /**
     * Removes the post only when the index is in range, then sets it to -1. A later removal fails
     * the range check until a new action sets the index again.
     */
    private void deleteDynamic() {
        if (mParentPosition >= 0 && mParentPosition < classCircleInfoList.size()) {
            classCircleInfoList.remove(mParentPosition);
            mAdapter.notifyDataSetChanged();
            mParentPosition = -1;
        }
    }

    /**
     * Posts a refresh event with no local info. This class's own handler answers such an event by
     * reloading page 1.
     */
    private void notifyRefreshData() {
        ClassCommentEven classCommentEven = new ClassCommentEven();
        classCommentEven.setMsgWhat(1002);
        EventBus.getDefault().post(classCommentEven);
    }

}
