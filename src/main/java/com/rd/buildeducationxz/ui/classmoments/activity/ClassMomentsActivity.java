/*
 * Shows a paged feed of class posts for the selected child and lets the user publish, comment,
 * reply, praise, collect, share, delete or hide posts, and change the class cover image. Server
 * calls go through ClassMomentsLogic, MsgLogic and CommunalLogic, and their answers arrive in
 * onResponse keyed by message id, which then edits mClassCircleList and redraws the adapter.
 * Responses carry no post index, so each request method first stores the index in mParentPosition,
 * mChildPosition or mPendingPosition, and the response branch reads it back. Local edits are also
 * posted as ClassCommentEven 1002 events, which this screen receives itself to either redraw or
 * reload page one. Picking media, the camera, publishing and the cover upload run as activity
 * requests that come back through onActivityResult or a PhotoEven.
 */
package com.rd.buildeducationxz.ui.classmoments.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.util.XRecyclerViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.UserInfoChangEven;
import com.rd.buildeducationxz.cemera.util.FileUtil;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.CommunalLogic;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.AllVideoInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.ClassInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.LocalRereshInfo;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.ui.classmoments.adapter.ClassMomentsAdapter;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ChangeCoverDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MediaBaseByUriUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 *  班级圈列表  动态首页
 *
 */
public class ClassMomentsActivity extends BasicActivity implements View.OnClickListener,
        ClassMomentsAdapter.OnItemClickListener, CircleCallBack, DeleteDialog.OnDeleteCallBack {

    /**
     * bg_alpha_view is the dimming layer shown behind the child switcher; the switcher's dismiss
     * listener hides it again.
     */
    private View viewRoot, bg_alpha_view;
    private XRecyclerView mRecyclerView;
    private ListView mListView;
    private ClassMomentsAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private ProgressDialog dialog;


    /**
     * mPopupWindow lists the children for switching and exists only when the user has at least one
     * child; mCameraPopupWindow is rebuilt on every showCameraDialog call and holds the album,
     * camera, text and cancel choices.
     */
    private PopupWindowCtrlView mPopupWindow, mCameraPopupWindow;
    /*用户信息*/
    private UserInfo mUserInfo;
    /**
     * Children of the logged-in user, replaced in initData by the user's own list; the switcher's
     * row index is used directly as an index into it.
     */
    private List<ChildInfo> mChildList = new ArrayList<>();
    private View mParentView;
    private View mCameraView;
    /**
     * Child whose class feed is shown; initData reads it from app state, a switcher tap replaces
     * it and writes it back, and showCover reads it from app state again.
     */
    private ChildInfo mCurrentChildInfo;
    private  ImageView mIvHeadView;

    private int mHeadHeight;

    /**
     * box is the input keyboard used for both new comments and replies; fl_reply_box is the
     * overlay that holds it and closes it when tapped.
     */
    private KJChatKeyboard box;
    private FrameLayout fl_reply_box;

    /**
     * onActivityResult tells returning screens apart by these request codes, so each must stay
     * distinct from the others and from Constants.REQUEST_CODE_FOR_ALBUM.
     */
    private final int REQUEST_CODE_FOR_TRANSPARENT = 1;
    private final int REQUEST_CODE_FOR_PUBLISH = 2;
    private final int REQUEST_CODE_FOR_CAMERA = 3;
    private final int REQUEST_CODE_FOR_DETAIL = 5;
    private final int REQUEST_CODE_FOR_CUSTOM_CAMERA = 6;
    /*删除评论*/
    private final int DELETE_COMMENT_TYPE = 0;
    /* 删除动态 */
    private final int DELETE_MOMENTS_TYPE = 1;
    /**
     * logicHelper holds classMomentsLogic and msgLogic so onDestroy can unregister both in one
     * call; communalLogic is registered through the base activity instead.
     */
    private LogicHelper logicHelper;
    private MsgLogic msgLogic;
    private ClassMomentsLogic classMomentsLogic;
    private CommunalLogic communalLogic;
    /**
     * The adapter is built on this same list, so it is always cleared and refilled in place, never
     * replaced, or the adapter would keep showing the old list.
     */
    private List<ClassCircleInfo> mClassCircleList = new ArrayList<>();
    /**
     * mParentPosition is the post last tapped, commented, praised or shared, and mChildPosition is
     * a comment index inside it; send, onDeleteConfirm, the delete responses,
     * addClassCircleLookNum and notifyRefreshLocalData all read them, and deleteDynamic sets
     * mParentPosition to -1 after a removal.
     */
    private int mParentPosition, mChildPosition;
    /**
     * Index of the post whose praise or collection request was sent last; those responses read it.
     */
    private int mPendingPosition;
    /**
     * Post last opened by an item tap, a comment or a share; addNewComment appends the new comment
     * to this object, not to the entry at mParentPosition.
     */
    private ClassCircleInfo mClassCircleInfo;
    /**
     * True while the screen is landscape; the scroll listener then keeps a playing video alive
     * even when its row leaves the screen.
     */
    private boolean mFull;
    private boolean isDestroyed;
    private boolean isOriginal = false;
    /**
     * True when the camera popup was opened to change the cover: the camera option then uses the
     * system camera, the album allows one image, and the picked image is uploaded as the cover
     * instead of opening the publish screen.
     */
    private boolean isChangePic = false;
    private TextView mTvWord;
    private View mViewWord;
    /**
     * Time of the last accepted item tap; onItemClick ignores taps that come within 300 ms of it.
     */
    private long mClickTime = 0;
    private AVLoadingIndicatorView loadingIndicatorView;
    /**
     * Set by showDeleteDialog and read by onDeleteConfirm to choose between deleting a comment and
     * removing a post.
     */
    private int deleteType;
    private List<CommentInfo> commentInfoList;
    private CommentInfo originalCommentInfo = null;
    private CommentInfo commentInfo = null;

    private String mCoverUrl;
    /**
     * Author of the comment at mChildPosition, filled by getCommentUserInfo; it becomes the reply
     * target when commentType is 2 and its name goes into the reply hint.
     */
    private UserInfo fromUser=null;
    /**
     * Next page to request, starting at 1 with 10 posts a page; load-more raises it, refresh
     * resets it to 1, and a failed response lowers it again.
     */
    private int pageNo = 1;
    /**
     * 1 sends a top-level comment and 2 replies to fromUser; with any other value send only hides
     * the keyboard and the reply box.
     */
    private int commentType = 1;
    private Handler mHandler=new Handler();
    /**
     * Content and reply target captured at send time; the addComment response returns only an ID,
     * so addNewComment builds the local comment from these two.
     */
    private String previousContent = "";
    private UserInfo previousReplyToUser=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_moments_layout);
        // The upload helper's client is set up here, before saveImg can upload a cover through it.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // initView must run first: initData hands mParentView to the child switcher and
        // setListener attaches listeners to mListView and mIvHeadView, all created there; initData
        // also sends the first page request.
        initView();
        initData();
        initRefreshView();
        initRecyclerView();
        initMessageInputToolBox();
        showCover();
    }


    private void initView() {
        setTitleBar(true, "", false);
        viewRoot = findViewById(R.id.viewRoot);
        bg_alpha_view = findViewById(R.id.bg_alpha_view);
        dialog =new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        /*相机弹出框*/
        mCameraView=LayoutInflater.from(this).inflate(R.layout.popupwindow_class_moments_camera_layout,null,false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_word).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Kept as fields so showCameraDialog can hide the text-only option and its divider in
        // cover mode.
        mTvWord = (TextView) mCameraView.findViewById(R.id.tv_word);
        mViewWord = mCameraView.findViewById(R.id.tv_word_line);
        /*头部父view*/
        mParentView=LayoutInflater.from(this).inflate(R.layout.popupwindow_home_layout,null,false);
        mListView = (ListView) mParentView.findViewById(R.id.lv_grade);
        mIvHeadView = (ImageView) findViewById(R.id.school_head_1);

        // rightBtn is the title bar's publish button; its listener is set in setListener and
        // validateMuted hides it for muted users.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.home_edit, 0);
        fl_reply_box = (FrameLayout) findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        // Tapping the area around the reply box closes both the keyboard and the box.
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
        box.setShouldDoMinus(false);
    }

    public void initData() {
        // Registered before any request or event so this screen receives its own ClassCommentEven
        // posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        //Activity处理数据类,处理来自logic的消息
        logicHelper = new LogicHelper();
        classMomentsLogic = new ClassMomentsLogic(this,this);
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this,this));
        logicHelper.registLogic(classMomentsLogic);
        msgLogic=new MsgLogic(this, this);
        logicHelper.registLogic(msgLogic);
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mCurrentChildInfo=MyDroid.getsInstance().getCurrentSchoolChildInfo();
        mChildList = mUserInfo.getChildList();
        // The switcher is built only when there are children; with exactly one, the title stays
        // plain and unclickable, so the title_txt branch in onClick runs only with two or more
        // children.
        if(mChildList != null && mChildList.size() > 0){
            mPopupWindow = new PopupWindowCtrlView(this, mParentView, mChildList);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    bg_alpha_view.setVisibility(View.GONE);
                }
            });
            if(mCurrentChildInfo != null){
                mPopupWindow.setName(mCurrentChildInfo.getChildName());
                titleTxt.setText(mCurrentChildInfo.getChildName());
            }
            if(mChildList.size() <= 1){
                titleTxt.setClickable(false);
                titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        0, 0);
            }else {
                titleTxt.setClickable(true);
                titleTxt.setOnClickListener(this);
                titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.mipmap.arrow_down, 0);
                titleTxt.setCompoundDrawablePadding(APKUtil.dip2px(this, 5));
            }
        }
        // The first load uses the activity's own progress view, which the classCircleNews response
        // hides.
        showProgress(getString(R.string.loading_text), true);
        getDataFromServer(false);
    }

    // 设置禁言的标识
    private void validateMuted() {
        // The button is hidden first and shown again only when the user is not muted; this runs on
        // resume and after the user details are refreshed, so a change in muted state shows
        // without reopening the screen.
        if (rightBtn != null) {
            rightBtn.setVisibility(View.GONE);
            if (!MyDroid.getsInstance().isMuted()) {
                rightBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getDataFromServer(boolean showLoading) {

        // Nothing is sent unless both the user and the current child are known; the class ID is ""
        // when the child has no class, and the page size "10" matches the size check in the
        // classCircleNews response.
        if(mUserInfo != null && mCurrentChildInfo != null){
            /*班级圈*/
            String classID = "";
            ClassInfo currentClass = mCurrentChildInfo.getChildClass();
            if(currentClass != null)
                classID = currentClass.getClassID();
            classMomentsLogic.classCircleNews(mUserInfo.getUserID(), mUserInfo.getuRole(),
                    classID,""+pageNo,"10",
                    mCurrentChildInfo.getChildID(),showLoading);
        }
    }

    private void initRefreshView(){
        smartRefreshLayout=(SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Pull-down reloads from page 1 and pull-up requests the next page; both end in the
        // classCircleNews response, which stops the refresh and load-more animations.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                onLoadMoreData();
            }
        });
    }

    public void onRefreshData() {
        pageNo = 1;
        getDataFromServer(true);
    }

    public void onLoadMoreData() {
        // For example, at page 2 a pull-up asks for page 3; if that request fails, onResponse sets
        // pageNo back to 2 so the next pull-up asks for page 3 again.
        pageNo++;
        getDataFromServer(true);
    }

    private void initRecyclerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        XRecyclerViewUtil.setRecyclerView(mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mHeadHeight = APKUtil.dip2px(this,164);
        //设置头部和尾部的监听器
        mAdapter = new ClassMomentsAdapter(this, mClassCircleList);
        // Shown by the XRecyclerView in place of the list while the adapter has no rows.
        mRecyclerView.setEmptyView(findViewById(R.id.empty_view_rl));
        mAdapter.setItemCliclkListener(this);
        mAdapter.setStateskListener(this);
        mAdapter.setCurrentAcitivityName(getLocalClassName());
        mRecyclerView.setAdapter(mAdapter);
        // The XRecyclerView's own pull refresh and load-more are turned off because the
        // surrounding SmartRefreshLayout handles both.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        setListener(layoutManager);
    }

    private void setListener(final LinearLayoutManager linearLayoutManager) {
        rightBtn.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastVisibleItem,firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The visible range is recomputed on every scroll step so it can be compared with
                // the row that is playing.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // 大于等于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    // 当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    // 播放项滑出可见范围且非全屏时释放播放器
                    if ((position < firstVisibleItem || position > lastVisibleItem)&&!mFull) {
                        // For example, with the player on row 3 and rows 5 to 8 on screen, the
                        // player is released and the list is redrawn; in landscape the player is
                        // kept.
                        GSYVideoManager.releaseAllVideos();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mIvHeadView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only a user whose role is "1" gets the cover dialog, shown full width at the
                // bottom; returning false leaves the long press unconsumed.
                if(MyDroid.getsInstance().getUserInfo() != null && "1".equals(MyDroid.getsInstance().getUserInfo().getuRole())){
                    ChangeCoverDialog changeCoverDialog = new ChangeCoverDialog(ClassMomentsActivity.this);
                    changeCoverDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(ClassMomentsActivity.this);
                    changeCoverDialog.getWindow().setGravity(Gravity.BOTTOM);
                    changeCoverDialog.show();
                }
                return false;
            }
        });

        mListView.setDivider(getResources().getDrawable(R.drawable.divider_default));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching child closes the switcher, stores the child app-wide, loads the new
                // class cover, posts UserInfoChangEven 1002 and empties the list; autoRefresh then
                // fires onRefresh, which reloads page 1.
                dismissPopupWindow();
                ChildInfo childInfo=mChildList.get(position);
                mCurrentChildInfo=childInfo;
                if (childInfo != null) {
                    titleTxt.setText(childInfo.getChildName());
                    MyDroid.getsInstance().setCurrentchoolChildInfo(childInfo);
                    if (childInfo.getChildClass() != null)
                        GlideUtil.glideLoader(mActivity,childInfo.getChildClass().getCoverImgAddress(),R.mipmap.home_banner,R.mipmap.home_banner,mIvHeadView);
                    EventBus.getDefault().post(new UserInfoChangEven(1002));
                    if(mClassCircleList != null)
                        mClassCircleList.clear();
                    mAdapter.notifyDataSetChanged();
                    smartRefreshLayout.autoRefresh();
                    // Load-more is turned back on because the previous child's feed may have ended
                    // with it disabled.
                    smartRefreshLayout.setEnableLoadMore(true);
                }
            }
        });

    }

    private void refreshData() {
        // Reloads from page 1 after rechecking the muted state, so the publish button matches
        // before the new data arrives.
        pageNo = 1;
        validateMuted();
        onRefreshData();
    }

    /*选择相册*/
    public void selectImage() {
        // The album opens in photo mode; its choice comes back under REQUEST_CODE_FOR_ALBUM and
        // goes to resultBackPictures.
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }
    /*相机*/
    public void goCameraActivity() {
        // The custom camera returns a single MediaBase under REQUEST_CODE_FOR_CUSTOM_CAMERA, which
        // onActivityResult sends on to the publish screen.
        Intent intent = new Intent(this, CustomCameraActivity.class);
        startActivityForResult(intent,REQUEST_CODE_FOR_CUSTOM_CAMERA);
    }

    /*关闭popupWindow*/
    private void dismissPopupWindow() {
        if(mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }
    /**
     * 设置选中的item
     *
     * @param position
     */
    public void setParentPosition(int position,boolean isOriginal) {
        // Lets other code choose the post that later comment and delete actions apply to.
        mParentPosition = position;
        this.isOriginal = isOriginal;
    }

    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content,EditText editView) {
                if (mClassCircleList.size()==0||mClassCircleList==null) {
                    return;
                }
                UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                // The target post is the one mParentPosition points at, which comment or a reply
                // tap set just before the keyboard opened.
                ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
                commentInfoList = classCircleInfo.getCommentList();
                /**
                 * 获取当前正在评论或者回复的key
                 */
                getCommentUserInfo(mChildPosition, commentInfoList);
                previousContent=content;

                // A top-level comment sends empty reply-to IDs and stores an empty UserInfo as the
                // reply target; a reply sends fromUser's ID and role, so fromUser must not be null
                // here.
                if (1 == commentType) {
                    //发表评论
                    previousReplyToUser=new UserInfo();
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "2", classCircleInfo.getClassCircleID(),content,
                            "", "");
                } else if (2 == commentType) {
                    //回复谁
                    previousReplyToUser=fromUser;
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "2", classCircleInfo.getClassCircleID(), content,
                            fromUser.getUserID(), fromUser.getuRole());
                }
                // The keyboard and reply box close at once; the new comment shows only after the
                // addComment response returns its ID.
                box.hideKeyboard(ClassMomentsActivity.this);
                fl_reply_box.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectedFace(Faceicon contant) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // The emoji's text is appended to the end of the field, not inserted at the
                // cursor.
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
        //设置表情资源
        List<String> emojis = new ArrayList<>();
        File fileRoot = new File("");//路径
        if (fileRoot.isDirectory()) {
            File[] files = fileRoot.listFiles();
            for (File file : files) {
                if (file.isHidden()) {
                    continue;
                }
                String filePath = file.getAbsolutePath();
                emojis.add(filePath);
            }
        }
        box.setFaceData(emojis);

    }

    /**
     * Takes the comment at position and its author as fromUser; with a null or empty list, or an
     * index out of range (caught and printed), fromUser keeps its previous value.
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

    public ClassCircleInfo getClassCircleInfo() {
        return mClassCircleInfo;
    }

    public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
        mClassCircleInfo = classCircleInfo;
    }
    /**
     * 跳转到透明的activity
     * @param serializable
     */
    public void goTransparentActivity(Serializable serializable) {
        // TransparentActivity gets the post as its "classCircleInfo" extra; a RESULT_OK return
        // reloads page 1.
        Intent intent = new Intent(this, TransparentActivity.class);
        intent.putExtra("classCircleInfo",serializable);
        startActivityForResult(intent, REQUEST_CODE_FOR_TRANSPARENT);
    }

    public void showCameraDialog(boolean isChangePic){
        // In cover mode the text-only option is hidden; the popup is rebuilt full screen on each
        // call, slides in from the bottom, and a tap on its root layout closes it.
        this.isChangePic = isChangePic;
        if(isChangePic){
            mTvWord.setVisibility(View.GONE);
            mViewWord.setVisibility(View.GONE);
        }
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mCameraView.startAnimation(animation);
        mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /** The file the camera writes the new cover photo to. */
    private static File cameraImageFile() {
        // The path is fixed, so each capture overwrites the same file, which onActivityResult then
        // uploads.
        return new File(new File(Environment.getExternalStorageDirectory(), "images"), "default_image.jpg");
    }

    /*启动相机*/
    private void startCamera() {
        File path = cameraImageFile().getParentFile();
        // The images folder is created before the camera is handed a URI inside it, so the camera
        // has somewhere to write.
        if (!path.exists()) {
            path.mkdirs();
        }
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under that provider's paths, or getUriForFile throws.
        Uri imageUri = FileProvider.getUriForFile(this, "com.rd.buildeducationxz.fileprovider", cameraImageFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // From Lollipop on, the platform copies EXTRA_OUTPUT into the intent's clip data, so the
        // flag alone grants write access; on Jelly Bean the clip data is set by hand, and older
        // versions grant the URI to each matching camera package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.setClipData(ClipData.newUri(getContentResolver(), "A photo", imageUri));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            List<ResolveInfo> resInfoList = getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        startActivityForResult(intent, REQUEST_CODE_FOR_CAMERA);
    }

    /**
     * 获取展示删除的dialog
     *
     * @param type
     */
    public void showDeleteDialog(int type, String id) {
        // The type is kept for onDeleteConfirm; the id argument becomes the dialog's message text.
        deleteType = type;
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setMsgContent(id);

        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven classCommentEven) {
        // Events that arrive after the screen started finishing are ignored. Code 1001 removes,
        // from every post, the first comment whose ID matches.
        if (!isDestroyed && !isFinishing()) {
            if (classCommentEven.getMsgWhat() == 1001) {
                String commentId = classCommentEven.getCommentId();
                if(mClassCircleList != null && mClassCircleList.size() > 0){
                    for (int index = 0; index < mClassCircleList.size(); index++) {
                        List<CommentInfo> commentList = mClassCircleList.get(index).getCommentList();
                        if(commentList != null && commentList.size() > 0){
                            for (int pos = 0; pos < commentList.size(); pos++) {
                                if (commentList.get(pos).getCommentID().equals(commentId)) {
                                    commentList.remove(pos);
                                    break;
                                }
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }else if(classCommentEven.getMsgWhat() == 1002){
              /*本地刷新*/
                if(classCommentEven.getLocalRereshInfo() != null&&getLocalClassName().equals(classCommentEven.getLocalRereshInfo().getCurrentAcitivityName())){
                    /*如果是本地更新*/
                    int mPosition =classCommentEven.getLocalRereshInfo().getPosition();
                    ClassCircleInfo mClassCircleInfo = classCommentEven.getLocalRereshInfo().getClassCircleInfo();
                    int mType = classCommentEven.getLocalRereshInfo().getmType();
                    mClassCircleInfo.setmType(mType);
                    if(!"1".equals(mClassCircleInfo.getMediaType())){
                        mAdapter.notifyDataSetChanged();
                    }

                }else {
                    onRefreshData();
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume the video player resumes, the muted state is checked again, and the user
        // details are fetched when logged in.
        GSYVideoManager.onResume();
        validateMuted();
        initUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logic listeners, the event subscription and the upload callback are all cleared, so no
        // late response or upload result reaches this activity after it is gone, and any playing
        // video is released.
        logicHelper.unregistAll();
        EventBus.getDefault().unregister(this);
        AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(null);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // A quick repeat tap on any of these views is dropped before the switch runs.
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.fl_parent_layout:
                // Posted to the handler so the keyboard is hidden after this click has finished
                // being handled.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyBoard();
                    }
                });
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_camera_parent_layout:
                mCameraPopupWindow.dismiss();
                break;
            case R.id.title_right_btn: // 设置禁言的标识
                // Muted users get a toast and nothing opens; publishing also clears isChangePic,
                // so a later album pick opens the publish screen instead of uploading a cover.
                if (MyDroid.getsInstance().isMuted()) {
                    Toast.makeText(ClassMomentsActivity.this, getString(R.string.isMuted),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                isChangePic = false;
                /*发表班级圈*/
                Intent intentToPublishMomentACt = new Intent(ClassMomentsActivity.this, PublishMomentActivity.class);
                startActivityForResult(intentToPublishMomentACt, REQUEST_CODE_FOR_PUBLISH);
                break;
            case R.id.title_txt:
                // Reached only when there are two or more children; the switcher marks the current
                // name, dims the screen and opens under the toolbar.
                mPopupWindow.setName(titleTxt.getText().toString());
                mPopupWindow.setBgHalfView(bg_alpha_view);
                mPopupWindow.show(toolbar);
                break;
            case R.id.tv_camera:
                // In cover mode the system camera writes to the fixed cover file; otherwise the
                // custom camera is used and its result opens the publish screen.
                if(isChangePic){
                    startCamera();
                }else{
                    goCameraActivity();
                }
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_album:
                // The album allows one image for a cover and nine for a post; onActivityResult
                // sets the limit back to nine.
                if(isChangePic){
                    Constants.MAX_PHOTO_COUNT = 1;
                }else{
                    Constants.MAX_PHOTO_COUNT = 9;
                }
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_word:
                Intent intentToPublishMomentsAct = new Intent(ClassMomentsActivity.this, PublishMomentsActivity.class);
                // Opens the publish screen with mediaType 2 and no media.
                intentToPublishMomentsAct.putExtra("mediaType",2);
                startActivityForResult(intentToPublishMomentsAct, REQUEST_CODE_FOR_PUBLISH);
                if (mCameraPopupWindow != null)
                    mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_cancel:
                mCameraPopupWindow.dismiss();
                break;
        }
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        //只有登录情况下,才进行实例化
        if (MyDroid.getsInstance().isLogined()) {
            msgLogic.getUserDetailInfo();
        }
    }

    @Override
    public void onItemClick(View view, View view2,int position, int childPosition) {
        // Positions are stored before the 300 ms check, so a tap that is dropped still retargets
        // them; for example, taps at 1000, 1200 and 1350 ms are accepted, dropped (200 < 300) and
        // accepted.
        mParentPosition = position;
        mChildPosition = childPosition;
        if (System.currentTimeMillis() - mClickTime < 300) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        if (view == null) {
            return;
        }
        ClassCircleInfo classCircleInfo = mClassCircleList.get(position);
        setClassCircleInfo(classCircleInfo);
        UserInfo publishUser = classCircleInfo.getPublishUser();
        switch (view.getId()) {

            /*图片*/
            case R.id.iv_item:
                // Image, video and topic taps each add one view to the post on the server and in
                // the list.
                addClassCircleLookNum(classCircleInfo.getClassCircleID());
                break;

            case R.id.iv_play:
                addClassCircleLookNum(classCircleInfo.getClassCircleID());
                // The video opens in ImageShowDialog with a one-item URL list and a one-item
                // AllVideoInfo list of media type "1".
                VideoInfo videoInfo  = classCircleInfo.getVideo();
                String mVideoUrl = videoInfo.getVideoUrl();
                ArrayList<String> mVideoList = new ArrayList<>();
                mVideoList.add(mVideoUrl);
                List<AllVideoInfo> allVideoInfos = new ArrayList<>();
                AllVideoInfo info = new AllVideoInfo();
                info.setMediaType("1");
                info.setVideoInfo(videoInfo);
                allVideoInfos.add(info);
                ImageShowDialog imageShowDialog = new ImageShowDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_url", mVideoList);
                bundle.putSerializable("video_url",(Serializable) allVideoInfos);
                imageShowDialog.setArguments(bundle);
                imageShowDialog.show(getSupportFragmentManager(), "imageDialog");
                break;

            /*如果是分享主题的点击*/
            case R.id.topic_item:
                addClassCircleLookNum(classCircleInfo.getClassCircleID());
                UserInfo user = MyDroid.getsInstance().getUserInfo();
                String isDelete = "";
                // The detail page shows its delete option only when the current user published the
                // post.
                if(publishUser != null && user != null){
                    if(user.getUserID().equals(publishUser.getUserID())){
                        isDelete = "showDelete";
                    }
                }
                ActivityHelper.startClassMomentsH5Detail(classCircleInfo,isDelete);
                break;
            case R.id.ll_see_more:
                // See-more flips the flag on the post and on its forwarded post together, so both
                // expand or collapse as one; it acts only when view2 is given.
                if(view2 != null){
                    if(!classCircleInfo.isSeeMore()){
                        classCircleInfo.setSeeMore(true);
                        if(classCircleInfo.getTranspond() != null && classCircleInfo.getTranspond().getClassCircle() != null){
                            classCircleInfo.getTranspond().getClassCircle().setSeeMore(true);
                        }
                    }else{
                        classCircleInfo.setSeeMore(false);
                        if(classCircleInfo.getTranspond() != null && classCircleInfo.getTranspond().getClassCircle() != null){
                            classCircleInfo.getTranspond().getClassCircle().setSeeMore(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_delete:
                // Confirming deletes the post if the user published it, or hides it from the user
                // otherwise.
                showDeleteDialog(DELETE_MOMENTS_TYPE,"");
                break;

            case R.id.tv_from_user:
                // 设置禁言的标识
                if (MyDroid.getsInstance().isMuted()) {
                    Toast.makeText(ClassMomentsActivity.this, getString(R.string.isMuted),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Switches to reply mode for the tapped comment; unlike comment, the text box is
                // not cleared, and the hint is left unchanged when the comment has no author.
                commentType=2;
                fl_reply_box.setVisibility(View.VISIBLE);
                box.showKeyboard(ClassMomentsActivity.this);
                commentInfoList = classCircleInfo.getCommentList();
                getCommentUserInfo(mChildPosition, commentInfoList);
                if (fromUser!=null) {
                    box.setEditTextHint(getResources().getString(R.string.return_message)+StringUtils.toString(fromUser.getUserName()));
                }
                break;
            default:
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven photoEven) {
        // A PhotoEven with code 1 is handled like an album result.
        if (photoEven.getMsgWhat() == 1) {
            resultBackPictures(photoEven.getInfo());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
            // The default of 9 is restored on any album result, including a cancelled one.
            Constants.MAX_PHOTO_COUNT = 9;
        }
        // Every result is passed to the share SDK, so shares started from the share dialog can
        // report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Returning with RESULT_OK from forwarding, publishing or the detail screen reloads
            // page 1.
            if (requestCode == REQUEST_CODE_FOR_TRANSPARENT) {
                /*转发成功,刷新*/
                onRefreshData();
            }else if(requestCode ==REQUEST_CODE_FOR_PUBLISH){
                onRefreshData();
            }else if (requestCode ==REQUEST_CODE_FOR_DETAIL){
                onRefreshData();
            } else if(requestCode ==REQUEST_CODE_FOR_CUSTOM_CAMERA){
                if (null == data) {
                    return;
                }
                /*照片发布*/
                MediaBase mediaBase = (MediaBase) data.getSerializableExtra("MediaBase");
                if (null != mediaBase) {
                    String mImageUrl = mediaBase.getImageUrl();
                    List<String> list = new ArrayList<>();
                    list.add(mImageUrl);
                    Intent intent = new Intent(this, PublishMomentsActivity.class);
                    intent.putExtra("pathList", (Serializable) list);
                    intent.putExtra("mediaType", Constants.Type.PHOTO == mediaBase.getType() ? 0 : 1);
                    startActivityForResult(intent,REQUEST_CODE_FOR_PUBLISH);
                }
            }else if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
                if (null == data) {
                    return;
                }
                // The album returns its choice as a list of MediaBase under "selectPhoto".
                List<MediaBase> pathList = (List<MediaBase>) data.getSerializableExtra("selectPhoto");
                resultBackPictures(pathList);
            }else if(requestCode == REQUEST_CODE_FOR_CAMERA){
                // The full-size photo is written to the file passed as EXTRA_OUTPUT, and that
                // file is uploaded as the new cover.
                mCoverUrl = cameraImageFile().getAbsolutePath();
                saveImg(mCoverUrl);
            }
        }
    }

    /**
     * 选择系统图片
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        // Only the first chosen item is used; a photo passes straight through, while a video is
        // first checked against the user's size limit.
        List<Uri> mSelected = Matisse.obtainResult(data);
        if(mSelected != null && mSelected.size() > 0){
            final Uri photoPath = mSelected.get(0);
            if (data == null || photoPath == null) {
                return;
            }
            MediaBase mediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(this, photoPath);
            if (mediaBase != null) {
                if (mediaBase.getType() != null && mediaBase.getType().equals(Constants.Type.PHOTO)) {
                    List<MediaBase> list = new ArrayList<>();
                    list.add(mediaBase);
                    resultBackPictures(list);
                } else {
                    /*视频不大于数据字典的后台限定的大小*/
                    if (mediaBase.getSize() > 0 && mUserInfo != null && mUserInfo.getMaxAttachSize() > 0) {
                        // The limit is in megabytes; for example, a limit of 20 is 20,971,520
                        // bytes, so a 25 MB video shows the size toast after 500 ms and nothing is
                        // published; the check is skipped when either size is 0 or less.
                        if (mediaBase.getSize() > mUserInfo.getMaxAttachSize() * 1024 * 1024) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(String.format(getString(R.string.media_size_message),mUserInfo.getMaxAttachSize()+ ""));
                                }
                            }, 500);
                            return;
                        }
                    }
                    List<MediaBase> list = new ArrayList<>();
                    list.add(mediaBase);
                    resultBackPictures(list);
                }
            }else {
                // Media that cannot be read as a MediaBase shows an unsupported-file toast after
                // 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("不支持此文件");
                    }
                }, 500);
            }
        }
    }

    /**
     * 相册返回数据
     */
    private void resultBackPictures(List<MediaBase> pathList) {
        // A null or empty list does nothing; each item adds its image URL whatever its type.
        if (pathList != null && pathList.size() > 0) {

            List<String> strings = new ArrayList<>();
            for (MediaBase mediaBase : pathList) {
                if (Constants.Type.PHOTO == mediaBase.getType()) {
                    strings.add(mediaBase.getImageUrl());
                } else {
                    strings.add(mediaBase.getImageUrl());
                }
            }

            // In cover mode only the first path is uploaded; otherwise all paths go to the publish
            // screen, with mediaType taken from the first item only (0 for a photo, 1 otherwise).
            if(isChangePic){
                if(strings.size() > 0){
                    mCoverUrl = strings.get(0);
                    saveImg(mCoverUrl);
                }
            }else{
                Intent intent = new Intent(this, PublishMomentsActivity.class);
                intent.putExtra("pathList", (Serializable) strings);
                intent.putExtra("mediaType", Constants.Type.PHOTO == pathList.get(0).getType() ? 0 : 1);
                startActivityForResult(intent,REQUEST_CODE_FOR_PUBLISH);
            }
        }
    }

    private void saveImg(String path) {
        // An empty path is ignored; the progress view shows here and is hidden either by the
        // failure callback or by the changeClassCircleCoverImage response.
        if(!TextUtils.isEmpty(path)){
            showProgress(getString(R.string.loading_text));
            // The listener is replaced on every call; on success the uploaded URL is sent as the
            // cover of the current child's class.
            AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                @Override
                public void onUploadFileSuccess(String coverUrl) {
                    classMomentsLogic.changeClassCircleCoverImage(mUserInfo.getUserID(), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID(),
                            coverUrl);
                }

                @Override
                public void onUploadFileFailed(String message) {
                    hideProgressDialog();
                    showToast(message);

                }
            });
            // The object key comes from MyDroid.processImgObjectKey(path), and the file goes under
            // the "classCircle/classCircle" folder.
            AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(path), path, "classCircle/classCircle");
        }
    }

    /**
     * 点赞  底部列表item
     */
    @Override
    public void praise(int position) {
        mParentPosition = position;
        // Status "1" sends a cancel and "0" a praise; any other status sends nothing. The response
        // reads mPendingPosition to find the post.
        mPendingPosition = position;
        ClassCircleInfo classCircleInfo = mClassCircleList.get(position);
        String favourStatus = classCircleInfo.getFavourStatus();
        // 取消点赞
        if ("1".equals(favourStatus)) {
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(),classCircleInfo.getClassCircleID(),mUserInfo.getuRole(),"2");
            // 点赞
        }else if("0".equals(favourStatus)){
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(),classCircleInfo.getClassCircleID(),mUserInfo.getuRole(),"2");
        }
    }

    /**
     * 收藏  底部列表item
     */
    @Override
    public void collect(int position) {
        mParentPosition = position;
        // Status "1" sends a cancel and "0" an add; any other status sends nothing, and the
        // response finds the post through mPendingPosition.
        mPendingPosition = position;
        ClassCircleInfo classCircleInfo = mClassCircleList.get(position);
        String collectionStatus = classCircleInfo.getCollectionStatus();
        // 取消收藏
        if ("1".equals(collectionStatus)) {
            classMomentsLogic.cancelCollection(mUserInfo.getUserID(),classCircleInfo.getClassCircleID(),mUserInfo.getuRole(),"2");
            // 收藏
        } else if ("0".equals(collectionStatus)) {
            classMomentsLogic.addCollection(mUserInfo.getUserID(),classCircleInfo.getClassCircleID(),mUserInfo.getuRole(),"2");
        }
    }

    @Override
    public void transparent(int position) {
        mParentPosition = position;
        ClassCircleInfo classCircleInfo = mClassCircleList.get(position);
        setClassCircleInfo(classCircleInfo);
        //分享次数统计
        communalLogic.statisticsForward("2","",classCircleInfo.getClassCircleID());
        ShareDialog shareDialog = new ShareDialog(this);
        // 设置禁言的标识
        if(MyDroid.getsInstance().isMuted()){
            // Muted users get the dialog built with the extra true flag; either way it is full
            // width at the bottom.
            shareDialog = new ShareDialog(this,true);
        }
        shareDialog.setType("2");
        shareDialog.setClassCircleInfo(classCircleInfo);

        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void comment(int position) {
        // 设置禁言的标识
        if (MyDroid.getsInstance().isMuted()) {
            Toast.makeText(ClassMomentsActivity.this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
            return;
        }
        mParentPosition = position;
        // Sets top-level comment mode, clears earlier input and opens the reply box with the
        // comment hint.
        commentType = 1;
        ClassCircleInfo classCircleInfo = mClassCircleList.get(position);
        classCircleInfo.getClassCircleType();
        setClassCircleInfo(classCircleInfo);

        box.getEditTextBox().getText().clear();// 清空输入框
        box.setEditTextHint(getResources().getString(R.string.comment_message));
        fl_reply_box.setVisibility(View.VISIBLE);
        box.showKeyboard(ClassMomentsActivity.this);
    }

    /*点击删除的监听*/
    @Override
    public void onDeleteConfirm() {
        // A comment is deleted only when the current user wrote it; otherwise a toast explains why
        // nothing happens.
        if (deleteType == DELETE_COMMENT_TYPE) {
            CommentInfo commentInfo = mClassCircleList.get(mParentPosition).getCommentList().get(mChildPosition);
            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
            UserInfo commentFromUser = commentInfo.getCommentFromUser();
            if (userInfo != null && commentFromUser != null) {
                if (userInfo.getUserID().equals(commentFromUser.getUserID())) {
                    classMomentsLogic.deleteComment(userInfo.getUserID(),commentInfo.getCommentID(),userInfo.getuRole());
                } else {
                    showToast(getString(R.string.delete_comment_error));
                }
            }
        } else if (DELETE_MOMENTS_TYPE == deleteType) {
        /*删除班级圈*/
            ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
            UserInfo publishUser = classCircleInfo.getPublishUser();
            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
            if (publishUser != null && userInfo != null) {
                String userId = userInfo.getUserID();
                String publishUserId = publishUser.getUserID();
                /*任一方为空则不处理*/
                if(TextUtils.isEmpty(userId)||TextUtils.isEmpty(publishUserId))
                    return;
                // The publisher's own post is deleted; another user's post is only hidden for this
                // user.
                if (userId.equals(publishUserId)) {
                    classMomentsLogic.deleteClassCircle(userInfo.getUserID(),userInfo.getuRole(),classCircleInfo.getClassCircleID());
                } else {
                    /*非本人发布的班级圈则屏蔽*/
                    classMomentsLogic.shieldClassCircle(userInfo.getUserID(),userInfo.getuRole(),classCircleInfo.getClassCircleID());
                }
            }
        }
    }

    @Override
    public void onDeleteCancel() {

    }

    @Override
    public void onResponse(Message msg) {
        // Any exception in a branch, such as a failed cast or number parse, is printed and
        // dropped, and the rest of that branch is skipped.
        try {
            switch (msg.what) {
                case R.id.getLoginUserInfo:
                    if(MethodUtil.getInstance(this).checkResponse(msg)){
                        responseUserData(msg);
                    }
                    break;

                case R.id.classCircleNews:
                    hideProgress();
                    smartRefreshLayout.finishRefresh();
                    if(MethodUtil.getInstance(this).checkResponse(msg)){
                        List<ClassCircleInfo> list = (List<ClassCircleInfo>) ((InfoResult)msg.obj).getData();
                        // Page 1 replaces the list and turns load-more back on; later pages are
                        // appended.
                        if(pageNo == 1){
                            mClassCircleList.clear();
                            smartRefreshLayout.setNoMoreData(false);
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                        mClassCircleList.addAll(list);
                        // The size checked is the whole list, not the page: page 1 with 7 posts
                        // stops load-more, but pages of 10 and then 3 give 13, so load-more stays
                        // on until an empty page arrives.
                        if(mClassCircleList.size()<10){
                            smartRefreshLayout.setNoMoreData(true);
                            smartRefreshLayout.setEnableLoadMore(false);

                        }
                        mAdapter.notifyDataSetChanged();
                        // An empty page means the server has nothing further. Load-more stays off
                        // until the next page-1 load turns it back on.
                        if (list.size() == 0) {
                            smartRefreshLayout.setNoMoreData(true);
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }else {
                        // The failed page is rolled back: with pageNo at 3 it becomes 2, so the
                        // next pull-up asks for page 3 again.
                        if (pageNo > 1){
                            pageNo--;
                        }
                        smartRefreshLayout.finishLoadMore();
                    }
                    break;

                case R.id.addComment:
                    hideProgress();
                    if(MethodUtil.getInstance(this).checkResponse(msg)){
                        InfoResult infoResult = (InfoResult)msg.obj;
                        // The new comment's ID is read from the response data; without it nothing
                        // is added locally, though the toast still shows.
                        String commentID= APKUtil.getValueByJsonObject(infoResult.getData(), "commentID");
                        if (!TextUtils.isEmpty(commentID)) {
                            addNewComment(commentID);
                        }
                        Toast.makeText(this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.addCollection:
                    hideProgress();
                    if(MethodUtil.getInstance(this).checkResponse(msg)){
                        InfoResult infoResult = (InfoResult)msg.obj;
                        ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                        // The post is found through mPendingPosition, and the change goes out as
                        // local refresh type 3 for collect and 4 for uncollect.
                        ClassCircleInfo classCircleInfo = mClassCircleList.get(mPendingPosition);
                        classCircleInfo.setCollectionStatus("1");
                        notifyRefreshLocalData(3,classCircleInfo);
                    }else {
                        ErrorException errorException =(ErrorException) msg.obj;
                        if(errorException != null && !TextUtils.isEmpty(errorException.getErrorMsg())){
                            ToastCommom.createToastConfig().show(this, errorException.getErrorMsg());
                        }
                    }
                    break;

                case R.id.cancelCollection:
                    hideProgress();
                    if(MethodUtil.getInstance(this).checkResponse(msg)){
                        InfoResult infoResult = (InfoResult)msg.obj;
                        ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                        ClassCircleInfo classCircleInfo = mClassCircleList.get(mPendingPosition);
                        classCircleInfo.setCollectionStatus("0");
                        notifyRefreshLocalData(4,classCircleInfo);
                    }else {
                        ErrorException errorException =(ErrorException) msg.obj;
                        if(errorException != null && !TextUtils.isEmpty(errorException.getErrorMsg())){
                            ToastCommom.createToastConfig().show(this, errorException.getErrorMsg());
                        }
                    }
                    break;

                case R.id.praiseToServer:
                    hideProgress();
                    if(MethodUtil.getInstance(this).checkResponse(msg)){
                        InfoResult infoResult = (InfoResult)msg.obj;
                        ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                        ClassCircleInfo classCircleInfo = mClassCircleList.get(mPendingPosition);
                        classCircleInfo.setFavourStatus("1");
                        if(classCircleInfo.getFavourUserList() != null){
                            // The current user is added to the favour list when one exists, and
                            // the count string goes up by one, for example "4" to "5".
                            classCircleInfo.getFavourUserList().add(mUserInfo);
                        }
                        classCircleInfo.setFavourNum(""+(Integer.parseInt(classCircleInfo.getFavourNum()) + 1));
                        notifyRefreshLocalData(1,classCircleInfo);

                    }else {
                        ErrorException errorException =(ErrorException) msg.obj;
                        if(errorException != null && !TextUtils.isEmpty(errorException.getErrorMsg())){
                            ToastCommom.createToastConfig().show(this, errorException.getErrorMsg());
                        }
                    }
                    break;

                case R.id.cancelPraiseToServer:
                    hideProgress();
                    if(MethodUtil.getInstance(this).checkResponse(msg)){
                        InfoResult infoResult = (InfoResult)msg.obj;
                        ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                        ClassCircleInfo classCircleInfo = mClassCircleList.get(mPendingPosition);
                        classCircleInfo.setFavourStatus("0");
                        if(classCircleInfo.getFavourUserList() != null){
                            // Only the first entry with the current user's ID is removed, and the
                            // count goes down by one, for example "5" to "4".
                            for (int index = 0; index < classCircleInfo.getFavourUserList().size(); index++) {
                                if(classCircleInfo.getFavourUserList().get(index).getUserID().equals(mUserInfo.getUserID())){
                                    classCircleInfo.getFavourUserList().remove(index);
                                    break;
                                }
                            }
                        }
                        classCircleInfo.setFavourNum(""+(Integer.parseInt(classCircleInfo.getFavourNum()) - 1));
                        notifyRefreshLocalData(1,classCircleInfo);
                    }else {
                        ErrorException errorException =(ErrorException) msg.obj;
                        if(errorException != null && !TextUtils.isEmpty(errorException.getErrorMsg())){
                            ToastCommom.createToastConfig().show(this, errorException.getErrorMsg());
                        }
                    }
                    break;

                case R.id.addPageView:
                    hideProgress();
                    break;

                case R.id.deleteClassCircle:
                    hideProgress();
                    if(MethodUtil.getInstance(this).checkResponse(msg)){
                        InfoResult infoResult = (InfoResult)msg.obj;
                        ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                        // The post at mParentPosition is removed, then notifyRefreshData makes
                        // every subscriber, this screen included, reload page 1.
                        deleteDynamic();
                        notifyRefreshData();
                    }
                    break;

                case R.id.deleteComment:
                    hideProgress();
                    if(MethodUtil.getInstance(this).checkResponse(msg)){
                        InfoResult infoResult = (InfoResult)msg.obj;
                        ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                        ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
                        // The comment is removed by mChildPosition inside the post at
                        // mParentPosition, both set when the delete dialog was opened.
                        classCircleInfo.getCommentList().remove(mChildPosition);
                        mAdapter.notifyDataSetChanged();
                        notifyRefreshData();
                    }
                    break;
                case R.id.shieldClassCircle:
                    hideProgress();
                    if(MethodUtil.getInstance(this).checkResponse(msg)){
                        InfoResult infoResult = (InfoResult)msg.obj;
                        ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                        deleteDynamic();
                        notifyRefreshData();
                    }else {
                        ErrorException errorException =(ErrorException) msg.obj;
                        if(errorException != null && !TextUtils.isEmpty(errorException.getErrorMsg())){
                            ToastCommom.createToastConfig().show(this, errorException.getErrorMsg());
                        }
                    }
                    break;
                case R.id.changeClassCircleCoverImage:
                    hideProgress();
                    if(MethodUtil.getInstance(this).checkResponse(msg)){
                        InfoResult infoResult = (InfoResult)msg.obj;
                        ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                        // The server returns the saved cover URL, which is stored as the current
                        // child's class cover and then shown.
                        String data = StringUtils.toString(infoResult.getData());
                        if(!TextUtils.isEmpty(data)){
                            /*修改成功,更新本地存储*/
                            MyDroid.getsInstance().saveCurrentChildClassCommentCover(data);
                            showCover();
                        }

                    }
                    break;
            }
        }catch (Exception e){

            e.printStackTrace();
        }

    }

    private void showCover() {
        // The child is read again from app state so the cover follows any switch made elsewhere;
        // the banner image is the placeholder and the error image.
        mCurrentChildInfo=MyDroid.getsInstance().getCurrentSchoolChildInfo();
        if(mCurrentChildInfo != null){
            if(mCurrentChildInfo.getChildClass() != null)
                GlideUtil.glideLoader(this,mCurrentChildInfo.getChildClass().getCoverImgAddress(),R.mipmap.home_banner,R.mipmap.home_banner,mIvHeadView);
        }
    }

    /*刷新本地局部*/
    private void addClassCircleLookNum(String classCircleID) {
        /*访问量统计*/
        classMomentsLogic.addPageView(classCircleID);

        // The post is found through mParentPosition, not by ID; a null count counts as 0, so "12"
        // becomes "13", and the change goes out as local refresh type 7.
        ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
        String classCircleInfoLookNum= classCircleInfo.getLookNum();
        int lookNum = Integer.parseInt(classCircleInfoLookNum == null ? "0" : classCircleInfoLookNum);
        classCircleInfo.setLookNum(""+(lookNum + 1));
        notifyRefreshLocalData(7,classCircleInfo);

    }

    /**
     * 手动加一条新回复的数据
     *
     * @param commentId
     */
    private void addNewComment(String commentId) {
        // The local comment is built from the text and reply target saved in send, with an author
        // holding only ID and name, and is appended to mClassCircleInfo, creating its list when
        // missing.
        final CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentContent(previousContent);
        UserInfo fromUser = new UserInfo();
        if (mUserInfo != null) {
            fromUser.setUserID(mUserInfo.getUserID());
            fromUser.setUserName(mUserInfo.getUserName());
        }
        commentInfo.setCommentFromUser(fromUser);
        commentInfo.setCommentToUser(previousReplyToUser);
        commentInfo.setCommentID(commentId);
        if (mClassCircleInfo.getCommentList() == null) {
            mClassCircleInfo.setCommentList(new ArrayList<>());
        }
        mClassCircleInfo.getCommentList().add(commentInfo);
        mAdapter.notifyDataSetChanged();
    }
    /*通知刷新列表*/
    private void notifyRefreshData(){
        // A 1002 event without local info makes each subscriber reload its data, this screen
        // included.
        ClassCommentEven even =new ClassCommentEven();
        even.setMsgWhat(1002);
        EventBus.getDefault().post(even);
    }

    private void responseUserData(Message msg) {
        InfoResult infoResult = (InfoResult) msg.obj;
        if (infoResult.getData() != null) {
            UserInfo userInfo = (UserInfo) infoResult.getData();
            if (userInfo != null) {
                // The stored token is copied into the fetched user before saving, so the saved
                // login keeps it; a user with no children is sent to the login screen and this
                // screen closes.
                userInfo.setToken(MyDroid.getsInstance().getUserInfo().getToken());
                MyDroid.getsInstance().saveLoginUser(userInfo);
                // 校验所有禁言的标识
                validateMuted();
                if (userInfo.getChildList() == null || userInfo.getChildList().size() <= 0) {
                    startActivity(new Intent(ClassMomentsActivity.this, LoginNewActivity.class));
                    finish();
                }
            }
        }
    }
    /*刷新本地局部*/
    private void notifyRefreshLocalData(int mType, ClassCircleInfo info) {
        // The event is tagged with this screen's class name so only this screen treats it as a
        // local change; the position sent is mParentPosition.
        LocalRereshInfo localRereshInfo = new LocalRereshInfo();
        localRereshInfo.setLocalRereshItem(true);
        localRereshInfo.setmType(mType);
        localRereshInfo.setClassCircleInfo(info);
        localRereshInfo.setPosition(mParentPosition);
        localRereshInfo.setCurrentAcitivityName(getLocalClassName());
        ClassCommentEven even =new ClassCommentEven();
        even.setLocalRereshInfo(localRereshInfo);
        even.setMsgWhat(1002);
        EventBus.getDefault().post(even);
    }


    private void deleteDynamic() {

        // The range check plus the reset to -1 make a second call after one removal do nothing.
        if(mParentPosition >= 0 && mParentPosition < mClassCircleList.size()){
            mClassCircleList.remove(mParentPosition);
            mAdapter.notifyDataSetChanged();
            mParentPosition = -1;
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏时视为全屏
        this.mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video player is paused with the screen and resumed in onResume.
        GSYVideoManager.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //回复框已经显示
        if (keyCode == KeyEvent.KEYCODE_BACK && fl_reply_box.getVisibility() ==
                View.VISIBLE) {
            hideSoft();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoft() {
        // Closes the keyboard and its emoji panel, then hides the reply overlay.
        if (box != null) {
            box.hideKeyboard(ClassMomentsActivity.this);
            box.hideLayout();
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen video when one is showing; only otherwise does the screen
        // close.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

}
