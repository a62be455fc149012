/*
 * Shows a paged feed of growth records for the currently selected child, with a cover image, a
 * child switcher in the title, a publish menu and an inline comment box. onResume calls initData,
 * which reads the user and current child from MyDroid, rebuilds the child popup, shows the cover
 * and reloads page 1 through getDataFromServer. Server replies come back to onResponse keyed by
 * message id; the list branch rebuilds mGrouthRecordInfoList, which the adapter was given at
 * creation. Adapter callbacks store mParentPosition and mChildPosition, and the comment, reply and
 * delete steps read them later. Actions that change data post GrowthEven(999), which onDataEven
 * receives and answers with a full reload.
 */
package com.rd.buildeducationxz.ui.growthrecord.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.widget.MScrollView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.GrowthEven;
import com.rd.buildeducationxz.api.even.UserInfoChangEven;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.GrouthRecordInfo;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.growthrecord.adapter.GrowthRecordAdapter;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ChangeCoverDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click handler for the page and its popups, as the adapter's item and
 * CircleCallBack listener (praise, collect, share, comment) and as the DeleteDialog callback, so
 * most user actions end up in methods of this class.
 */
public class NewGrowthRecordActivity extends BasicActivity implements View.OnClickListener, CircleCallBack, MScrollView.OnScrollListener,
        DeleteDialog.OnDeleteCallBack, GrowthRecordAdapter.OnItemClickListener {

    /**
     * Shown only after a successful list load leaves mGrouthRecordInfoList empty; hidden
     * otherwise.
     */
    View empty_view_ll;
    LinearLayoutManager linearLayoutManager;
    private RelativeLayout growth_view;
    /**
     * 输入框布局
     */
    private FrameLayout fl_reply_box;
    private KJChatKeyboard box;
    private UserInfo mUserInfo;
    private ProgressDialog dialog;
    private ImageView mIvHeadView;
    //顶部高度
    private int topHeight;
    private ClassMomentsLogic classMomentsLogic;
    private MsgLogic msgLogic;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the branches
     * there are tested in order, so codes that share a value run only the first branch that
     * matches.
     */
    private final int REQUEST_CODE_FOR_ADD_WORD = 1;
    private final int REQUEST_CODE_FOR_HEIGHT = 3;
    private final int REQUEST_CODE_FOR_WEIGHT = 4;
    private final int REQUEST_CODE_FOR_SPECIAL = 5;
    private final int REQUEST_CODE_FOR_FILE_STORE = 6;
    private final int REQUEST_CODE_FOR_TRANSPARENT = 7;
    private View mParentView;
    private View mCameraView;
    private TextView mTvWord;
    private View mViewWord;
    private ListView mListView;
    /**
     * Child switcher popup; built in initData only when the user has at least one child, so it can
     * be null and is checked before use.
     */
    private PopupWindowCtrlView mPopupWindow;
    private final int REQUEST_CHANGE_COVER_ALBUM = 9;
    private final int REQUEST_CHANGE_COVER_CAMERA = 10;
    /**
     * Replaced by the user's child list in initData; list view positions in setListener index
     * straight into it.
     */
    private List<ChildInfo> mChildList = new ArrayList<>(); //学生列表
    /**
     * After being handed to the adapter in initRecycler this list is only cleared and appended to,
     * never reassigned, so the adapter and this class keep working on the same object.
     */
    private List<GrouthRecordInfo> mGrouthRecordInfoList = new ArrayList<>();

    private PopupWindowCtrlView mCameraPopupWindow;
    private View mPublishView;
    private PopupWindowCtrlView mPublishPopupWindow;
    private RecyclerView mRecyclerView;
    private GrowthRecordAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;

    private GrowthRecordLogic growthRecordLogic;
    private ChildInfo mCurrentChildInfo;
    /**
     * Optional dossier filter sent with every list request; empty means no filter. Set from the
     * file store result and cleared when the child changes or a GrowthEven(999) arrives.
     */
    private String mCurrentSelectedDossierId;
    /**
     * One-based page index; refresh resets it to 1, load-more increments it before the request,
     * and a failed reply rolls it back.
     */
    private int pageNo = 1;
    private boolean isChangePic = false;//判断是否为更换封面
    /**
     * Record index and comment index from the most recent adapter callback; onDeleteConfirm,
     * sendReplyAndComment, addNewComment and the deleteComment reply read them, so they must still
     * point at the same item when the server answers.
     */
    private int mParentPosition, mChildPosition = 0;
    private CommentInfo mCommentInfo;
    /**
     * Local path of the chosen cover; used as the cover address when the server's cover reply
     * carries an empty address.
     */
    private String mCoverUrl;
    /**
     * Set to 1 by comment() and to 2 when a comment's author name is tapped; sendReplyAndComment
     * branches on it.
     */
    private int commentType = 1;//1评论消息 2回复消息
    private View bg_alpha_view;
    private UserInfo mFromUser;
    /**
     * Sent as the intent action when opening the detail page for record types "4" and "7".
     */
    private String fromAction = "showDelete";
    /**
     * The add-comment reply carries only the new comment id, so addNewComment rebuilds the comment
     * locally from these two fields.
     */
    private String previousContent = "";//上一个操作的评论和回复内容
    private UserInfo previousReplyToUser = null; //上一个操作的Touser

    /**
     * Prepares the shared OSS helper; saveImg later uploads through the same getInstance
     * singleton.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_growth_record_layout);
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
    }

    /**
     * EventBus registration here is paired with unregister in onDestroy, and it must come before
     * any GrowthEven is posted for onDataEven to see it. MsgLogic goes through the activity's
     * registLogic, while growthRecordLogic is registered on a local LogicHelper.
     */
    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        LogicHelper helper = new LogicHelper();
        growthRecordLogic = new GrowthRecordLogic(this, this);
        classMomentsLogic = new ClassMomentsLogic(this, this);
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        helper.registLogic(growthRecordLogic);
        initView();
        setListener();
        initRefreshView();

    }


    /**
     * Pull-down reloads from page 1; pull-up asks for the next page. Both paths end in
     * getDataFromServer.
     */
    private void initRefreshView() {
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


    public void onRefreshData() {
        pageNo = 1;
        getDataFromServer(mUserInfo, mCurrentChildInfo, pageNo, true);
    }


    /**
     * Incremented before the request; if the reply fails, onResponse decrements it, so a retry
     * asks for the same page again.
     */
    public void onLoadMoreData() {
        pageNo++;
        getDataFromServer(mUserInfo, mCurrentChildInfo, pageNo, true);
    }


    @Override
    public void onScroll(int scrollY) {
    }

    /**
     * Hides the soft keyboard and the reply overlay; the overlay's visibility is what
     * isKeyboardVisible reports, so both must change together.
     */
    private void hideSoft() {
        if (box != null) {
            box.hideSoft();
        }
        fl_reply_box.setVisibility(View.GONE);

    }

    /**
     * Inflates the publish, child list and camera popup contents once; each popup built later
     * reuses these same views and their click listeners.
     */
    private void initView() {
        setTitleBar(true, "", true);
        bg_alpha_view = findViewById(R.id.bg_alpha_view);
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.add_black, 0);

        topHeight = APKUtil.dip2px(this, 164);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        empty_view_ll = findViewById(R.id.empty_view_ll);
        empty_view_ll.setVisibility(View.GONE);
        growth_view = (RelativeLayout) findViewById(R.id.growth_view);
        mPublishView = LayoutInflater.from(this).inflate(R.layout.popup_grow_record_layout, null, false);
        mPublishView.findViewById(R.id.rl_camera_parent_layout).setOnClickListener(this);
        //第一个
        mPublishView.findViewById(R.id.ll_first_record).setOnClickListener(this);
        //第二个
        mPublishView.findViewById(R.id.ll_second_height_weight).setOnClickListener(this);
        //第三个
        mPublishView.findViewById(R.id.ll_third_album).setOnClickListener(this);
        //第四个
        mPublishView.findViewById(R.id.ll_forth_special_momenst).setOnClickListener(this);
        //标题的头
        mIvHeadView = (ImageView) findViewById(R.id.school_head_1);

        mParentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_home_layout, null, false);
        mListView = (ListView) mParentView.findViewById(R.id.lv_grade);

        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_moments_camera_layout, null, false);
        mTvWord = (TextView) mCameraView.findViewById(R.id.tv_word);
        mViewWord = mCameraView.findViewById(R.id.tv_word_line);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_word).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        // A tap on the dimmed overlay around the input box closes both the keyboard and the
        // overlay.
        fl_reply_box = (FrameLayout) findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        //聊天输入盒子
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        // Gives the input box the page root as its decor view.
        box.setDecorView(growth_view);
        initMessageInputToolBox();
        initRecycler();
    }

    /**
     * The adapter receives this activity both as item click listener and as state listener, so
     * item taps and praise, comment and share buttons all call back into this class.
     */
    private void initRecycler() {

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_content);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.clearFocus();
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new GrowthRecordAdapter(this, mGrouthRecordInfoList, getLocalClassName());
        mAdapter.setItemCliclkListener(this);
        mAdapter.setStateskListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }


    /**
     * Making the overlay visible is what lets onKeyDown treat the next back press as closing the
     * input box.
     */
    public void showKeyboard(String hintText) {
        box.setEditTextHint(hintText);
        fl_reply_box.setVisibility(View.VISIBLE);
        box.showKeyboard(this);
    }

    public boolean isKeyboardVisible() {
        return fl_reply_box.getVisibility() == View.VISIBLE;
    }

    /**
     * 初始化消息输入工具箱
     */
    private void initMessageInputToolBox() {

        box.setOnOperationListener(new OnOperationListener() {

            @Override
            public void send(String content, EditText editText) {
                sendReplyAndComment(content);
            }

            @Override
            public void selectedFunction(int index) {
            }

            @Override
            public void selectedFace(Faceicon emoji) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(box.getEditTextBox());
            }
        });
        List<String> list = new ArrayList<>();

        // 表情盒子数据
        File f = new File("");
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (File file : files) {
                if (file.isHidden()) continue;
                String path = file.getAbsolutePath();
                list.add(path);
            }
        }

        box.setFaceData(list); // 设置表情布局数据
    }


    /**
     * Handles every logic reply by msg.what; each branch checks the response before touching data,
     * and most hide the progress dialog first.
     */
    @Override
    public void onResponse(Message msg) {
        switch (msg.what) {
            case R.id.grouthRecordHomeInforList:
                hideProgress();

                // Both refresh and load-more animations are stopped whichever one started the
                // request and whether or not it succeeded, so the layout never stays spinning.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (checkResponse(msg)) {

                    InfoResult infoResult = (InfoResult) msg.obj;
                    List<GrouthRecordInfo> grouthRecordInfoList = (List<GrouthRecordInfo>) infoResult.getData();
                    // Page 1 replaces the list. With the fixed page size of 10 sent in
                    // getDataFromServer, a first page of, say, 7 items marks no more data at once.
                    // A later page marks no more data only when it comes back empty.
                    if (pageNo == 1) {
                        mGrouthRecordInfoList.clear();
                        if (grouthRecordInfoList == null || grouthRecordInfoList.size() < 10) {
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    } else {
                        if (grouthRecordInfoList != null && grouthRecordInfoList.size() != 0) {
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }

                    if (grouthRecordInfoList != null && grouthRecordInfoList.size() > 0) {
                        mGrouthRecordInfoList.addAll(grouthRecordInfoList);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The empty view depends on the combined list, not on this page, so an empty
                    // page 3 leaves earlier items visible.
                    if (mGrouthRecordInfoList.size() == 0) {
                        empty_view_ll.setVisibility(View.VISIBLE);
                    } else {
                        empty_view_ll.setVisibility(View.GONE);
                    }

                } else {
                    // Undoes the increment from onLoadMoreData: a failed request for page 3 sets
                    // pageNo back to 2.
                    if (pageNo > 1) {
                        pageNo--;
                        if (pageNo < 0) {
                            pageNo = 0;
                        }
                    }
                }
                break;
            // Prefers the address returned by the server and falls back to the local mCoverUrl;
            // either way the child object and the copy stored by MyDroid are updated before the
            // header reloads.
            case R.id.grouthChangeChildCoverImage:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    String coverImgAddress = StringUtils.toString(result.getData());
                    if (!TextUtils.isEmpty(coverImgAddress)) {
                        mCurrentChildInfo.setCoverImgAddress(coverImgAddress);
                        MyDroid.getsInstance().saveCurrentChildGrouthCover(coverImgAddress, "");
                        showCover();
                    } else {
                        mCurrentChildInfo.setCoverImgAddress(mCoverUrl);
                        MyDroid.getsInstance().saveCurrentChildGrouthCover(mCoverUrl, "");
                        showCover();
                    }
                }
                break;
            case R.id.getLoginUserInfo:
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    responseUserData(msg);
                }
                break;
            // The server's description is shown as a toast, then GrowthEven(999) is posted. This
            // activity also receives it in onDataEven and reloads from page 1 instead of patching
            // the item, and the praise, collection and comment branches below follow the same
            // pattern.
            case R.id.praiseToServer: //点赞
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult obj = (InfoResult) msg.obj;
                    Toast.makeText(this, obj.getDesc(), Toast.LENGTH_SHORT).show();
                    GrowthEven even = new GrowthEven(999);
                    even.setCurrentAcitivityName(this.getLocalClassName());
                    EventBus.getDefault().post(even);
                }
                break;
            case R.id.cancelPraiseToServer:  //取消点赞
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult obj = (InfoResult) msg.obj;
                    Toast.makeText(this, obj.getDesc(), Toast.LENGTH_SHORT).show();
                    GrowthEven even = new GrowthEven(999);
                    even.setCurrentAcitivityName(this.getLocalClassName());
                    EventBus.getDefault().post(even);
                }
                break;
            // The new comment id is read from the data object under "commentID"; a local copy is
            // appended only when it is present, and the reload triggered by the posted event later
            // replaces it with server data.
            case R.id.addComment:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult obj = (InfoResult) msg.obj;
                    String s = APKUtil.getValueByJsonObject(obj.getData(), "commentID");
                    if (!TextUtils.isEmpty(s)) {
                        addNewComment(s);
                    }
                    Toast.makeText(this, obj.getDesc(), Toast.LENGTH_SHORT).show();

                    GrowthEven even = new GrowthEven(999);
                    even.setCurrentAcitivityName(this.getLocalClassName());
                    EventBus.getDefault().post(even);
                }
                break;
            // The comment to remove is the one at mChildPosition, recorded when the dialog was
            // opened. It is matched by reference, and the iterator's own remove is used so the
            // list can be changed during the loop.
            case R.id.deleteComment:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult obj = (InfoResult) msg.obj;
                    Toast.makeText(this, obj.getDesc(), Toast.LENGTH_SHORT).show();
                    List<CommentInfo> commentList = mGrouthRecordInfoList.get(mParentPosition).getCommentList();
                    CommentInfo commentInfo = commentList.get(mChildPosition);

                    for (Iterator<CommentInfo> ite = commentList.iterator(); ite.hasNext(); ) {
                        CommentInfo info = ite.next();
                        if (commentInfo == info) {
                            ite.remove();
                        }
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    GrowthEven even = new GrowthEven(999);
                    even.setCurrentAcitivityName(this.getLocalClassName());
                    EventBus.getDefault().post(even);
                }
                break;
            //添加收藏
            case R.id.addCollection:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult obj = (InfoResult) msg.obj;
                    Toast.makeText(this, obj.getDesc(), Toast.LENGTH_SHORT).show();
                    GrowthEven even = new GrowthEven(999);
                    even.setCurrentAcitivityName(this.getLocalClassName());
                    EventBus.getDefault().post(even);
                }
                break;
            case R.id.cancelCollection: //取消收藏
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult obj = (InfoResult) msg.obj;
                    Toast.makeText(this, obj.getDesc(), Toast.LENGTH_SHORT).show();
                    GrowthEven even = new GrowthEven(999);
                    even.setCurrentAcitivityName(this.getLocalClassName());
                    EventBus.getDefault().post(even);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Called from onResume and from responseUserData, so global user and child state changed on
     * other screens is picked up whenever this page returns. A new child popup is built on every
     * call. The title gets a drop-down arrow and becomes clickable only when there is more than
     * one child. Without a user, nothing loads.
     */
    public void initData() {
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mCurrentChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        if (mUserInfo != null) {
            //用户信息
            mChildList = mUserInfo.getChildList();
            if (mChildList != null && mChildList.size() > 0) {
                mPopupWindow = new PopupWindowCtrlView(this, mParentView, mChildList);

                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bg_alpha_view.setVisibility(View.GONE);
                    }
                });

                if (mCurrentChildInfo != null) {
                    mPopupWindow.setName(mCurrentChildInfo.getChildName());
                    titleTxt.setText(mCurrentChildInfo.getChildName());
                }


                if (mChildList.size() > 1) {
                    titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_home_down, 0);
                    titleTxt.setCompoundDrawablePadding(APKUtil.dip2px(this, 5));
                    titleTxt.setClickable(true);
                    titleTxt.setOnClickListener(this);
                } else {
                    titleTxt.setClickable(false);
                    titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            showCover();
            onRefreshData();

        }


    }

    private void initUserInfo() {
        if (MyDroid.getsInstance().isLogined()) {
            msgLogic.getUserDetailInfo();
        }
    }


    /**
     * 显示封面
     */
    private void showCover() {
        if (mCurrentChildInfo != null) {
            GlideUtil.glideLoader(this, mCurrentChildInfo.getCoverImgAddress(), R.mipmap.home_banner,
                    R.mipmap.home_banner, mIvHeadView);
        }
    }


    /**
     * Always requests pages of "10", the same size onResponse compares against. A null child sends
     * an empty child id, and a null or empty dossier filter sends an empty dossier id.
     */
    public void getDataFromServer(UserInfo userInfo, ChildInfo childInfo, int pageno, boolean showLoadingPage) {
        this.pageNo = pageno;
        String dossierId = "";
        if (!TextUtils.isEmpty(mCurrentSelectedDossierId)) {
            dossierId = mCurrentSelectedDossierId;
        }
        if (childInfo == null) {
            growthRecordLogic.grouthRecordHomeInforList(userInfo, "", dossierId, pageno + "", "10", showLoadingPage);
        } else {
            growthRecordLogic.grouthRecordHomeInforList(userInfo, childInfo.getChildID(), dossierId, pageno + "", "10", showLoadingPage);
        }

    }


    private void setListener() {
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishLayout();
            }
        });

        findViewById(R.id.rl_record).setOnClickListener(this);
        findViewById(R.id.rl_album).setOnClickListener(this);
        findViewById(R.id.rl_height_weight).setOnClickListener(this);
        findViewById(R.id.rl_special_moment).setOnClickListener(this);
        findViewById(R.id.rl_store_file).setOnClickListener(this);

        mListView.setDivider(getResources().getDrawable(R.drawable.divider_default));
        // Picking a child clears the dossier filter, updates cover and title, stores the child
        // globally, reloads page 1 and posts UserInfoChangEven with code 1002; the popup closes
        // whether or not the entry was null.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChildInfo childInfo = mChildList.get(position);
                if (childInfo != null) {
                    mCurrentSelectedDossierId = "";
                    mCurrentChildInfo = childInfo;
                    showCover();
                    titleTxt.setText(childInfo.getChildName());

                    MyDroid.getsInstance().setCurrentchoolChildInfo(childInfo);

                    onRefreshData();
                    EventBus.getDefault().post(new UserInfoChangEven(1002));
                }
                dismissPopupWindow();
            }
        });

        // A long press on the header opens the cover change dialog, full screen width at the
        // bottom.
        mIvHeadView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChangeCoverDialog dialog = new ChangeCoverDialog(NewGrowthRecordActivity.this);
                dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(NewGrowthRecordActivity.this);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
                return false;
            }
        });


    }


    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 显示发布界面
     */
    private void showPublishLayout() {
        mPublishPopupWindow = new PopupWindowCtrlView(this, mPublishView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPublishView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mPublishPopupWindow.showAtLocation(mPublishView.findViewById(R.id.rl_camera_parent_layout), Gravity.BOTTOM, 0, 0);
        mPublishPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPublishPopupWindow.dismiss();
            }
        });
    }


    /**
     * When changing the cover, the text entry and its divider in the camera popup are hidden,
     * leaving only album, camera and cancel.
     */
    public void showCameraDialog(boolean isChangePic) {
        //是否为更换封面
        this.isChangePic = isChangePic;
        if (isChangePic) {
            mTvWord.setVisibility(View.GONE);
            mViewWord.setVisibility(View.GONE);
        }
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /**
     * The camera screen returns a MediaBase under "MediaBase", read in the
     * REQUEST_CHANGE_COVER_CAMERA branch of onActivityResult.
     */
    private void startCamera() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("stateType", 1);
        startActivityForResult(intent, REQUEST_CHANGE_COVER_CAMERA);
    }

    /**
     * Limits selection to one photo; the picker returns a list under "selectPhoto", of which
     * onActivityResult uses the first item.
     */
    public void selectImage() {
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putSerializable("maxCount", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CHANGE_COVER_ALBUM);
    }

    /**
     * Closes the publish popup.
     */
    private void dismissPublishWindow() {
        if (mPublishPopupWindow != null) {
            mPublishPopupWindow.dismiss();
        }
    }


    /**
     * Handles both the page's entry rows (rl_*) and the publish popup items (ll_*); each popup
     * item starts its screen and then closes the popup.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
            case R.id.ll_camera_parent_layout:
                mCameraPopupWindow.dismiss();
                break;
            case R.id.title_right_btn:
                showPublishLayout();
                break;
            case R.id.title_txt:
                // The title only has this listener when there are two or more children, and the
                // popup is still checked for null before showing.
                if (mPopupWindow != null && mChildList.size() > 0) {
                    mPopupWindow.setName(titleTxt.getText().toString());
                    mPopupWindow.setBgHalfView(bg_alpha_view);
                    mPopupWindow.show(toolbar);
                }
                break;
            case R.id.tv_camera: //打开相机
                startCamera();
                mCameraPopupWindow.dismiss();
                break;
            // MAX_PHOTO_COUNT is a shared static; onActivityResult restores 9 on the album result.
            case R.id.tv_album: //打开相册
                Constants.MAX_PHOTO_COUNT = 1;
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            // The record, height and special moment screens receive the current dossier filter as
            // "dossierId".
            case R.id.rl_record: //写成长的记录
                Intent intent = new Intent(this, WordAndRecordActivity.class);
                intent.putExtra("dossierId", mCurrentSelectedDossierId);
                startActivityForResult(intent, REQUEST_CODE_FOR_ADD_WORD);
                break;
            case R.id.rl_album: //相册
                startActivityForResult(new Intent(this, AlbumActivity.class), Constants.REQUEST_CODE_FOR_ALBUM);
                break;
            case R.id.rl_height_weight:
                Intent intentTransparent = new Intent(this, HeightAndWeightActivity.class);
                intentTransparent.putExtra("dossierId", mCurrentSelectedDossierId);
                startActivityForResult(intentTransparent, REQUEST_CODE_FOR_HEIGHT);
                break;
            case R.id.rl_special_moment: //特殊时刻
                Intent intent2 = new Intent(this, SpecialMomentActivity.class);
                intent2.putExtra("dossierId", mCurrentSelectedDossierId);
                startActivityForResult(intent2, REQUEST_CODE_FOR_SPECIAL);
                break;
            case R.id.rl_store_file:
                Intent intent3 = new Intent(this, FileStoreActivity.class);
                startActivityForResult(intent3, REQUEST_CODE_FOR_FILE_STORE);
                break;
            // The same AddWordActivity is started with tag 4 under the add-word code and with tag
            // 5 under the album code; both codes lead to a reload in onActivityResult.
            case R.id.ll_first_record:
                Intent intent4 = new Intent(this, AddWordActivity.class);
                intent4.putExtra("tag", 4);
                startActivityForResult(intent4, REQUEST_CODE_FOR_ADD_WORD);
                dismissPublishWindow();
                break;
            case R.id.ll_second_height_weight:
                Intent intent5 = new Intent(this, AddHeightDataActivity.class);
                startActivityForResult(intent5, REQUEST_CODE_FOR_WEIGHT);
                dismissPublishWindow();
                break;
            case R.id.ll_third_album:
                Intent intent6 = new Intent(this, AddWordActivity.class);
                intent6.putExtra("tag", 5);
                startActivityForResult(intent6, Constants.REQUEST_CODE_FOR_ALBUM);
                dismissPublishWindow();
                break;
            case R.id.ll_forth_special_momenst:
                Intent intent7 = new Intent(this, AddSpecialMomentActivity.class);
                startActivityForResult(intent7, REQUEST_CODE_FOR_SPECIAL);
                dismissPublishWindow();
                break;
            case R.id.rl_camera_parent_layout:
                dismissPublishWindow();
                break;
            default:
                break;
        }
    }


    /**
     * Positions are stored before the null check so that later steps, such as a reply or a delete,
     * use the item that was tapped. An open emoji panel is closed first.
     */
    @Override
    public void onItemClick(final View convertView, View childView, int parentPosition, int childPosition) {
        mParentPosition = parentPosition;
        mChildPosition = childPosition;

        if (convertView == null) {
            return;
        }
        if (box != null && box.isShow()) box.onSoftKeyboardClosed();

        final GrouthRecordInfo grouthRecordInfo = mGrouthRecordInfoList.get(parentPosition);
        String newsType = grouthRecordInfo.getNewsType();
        switch (convertView.getId()) {
            //查看更多/收起
            case R.id.ll_see_more:
                if (childView != null) {
                    if (!grouthRecordInfo.isSeeMore()) {
                        grouthRecordInfo.setSeeMore(true);
                    } else {
                        grouthRecordInfo.setSeeMore(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            // Switches to reply mode and keeps the tapped comment and its author, whose name is
            // added to the hint and whose id and role are later sent with the reply.
            case R.id.tv_from_user:
                commentType = 2;
                List<CommentInfo> commentList = grouthRecordInfo.getCommentList();
                if (commentList != null) {
                    mCommentInfo = commentList.get(childPosition);
                    mFromUser = mCommentInfo.getCommentFromUser();
                }
                if (mFromUser != null) {
                    String replyMessage = NewGrowthRecordActivity.this.getResources().getString(R.string.return_message) + mFromUser.getUserName();
                    showKeyboard(replyMessage);
                }
                break;
            // Opens a detail page by record type: "4" and "8" go to the text detail as
            // remarksDetail, "7" to the same screen as special, and "5" to the photo detail. Only
            // "4" and "7" pass fromAction, and any other type does nothing.
            case R.id.rl_growth_record_item:

                if (!TextUtils.isEmpty(newsType)) {
                    if (newsType.equals(String.valueOf(4))) {
                        Intent intent = new Intent(NewGrowthRecordActivity.this, WordAndRecordDetailActivity.class);
                        intent.putExtra("mGrouthRecordInfo", grouthRecordInfo);
                        intent.putExtra("remarksDetail", "remarksDetail");
                        intent.setAction(StringUtils.toString(fromAction));
                        startActivityForResult(intent, REQUEST_CODE_FOR_ADD_WORD);
                    } else if (newsType.equals(String.valueOf(5))) { //图片
                        Intent intent1 = new Intent(NewGrowthRecordActivity.this, PhotoDetailActivity.class);
                        intent1.putExtra("mGrouthRecordInfo", grouthRecordInfo);
                        startActivityForResult(intent1, Constants.REQUEST_CODE_FOR_ALBUM);
                    } else if (newsType.equals(String.valueOf(7))) { //特殊时刻
                        Intent intent = new Intent(NewGrowthRecordActivity.this, WordAndRecordDetailActivity.class);
                        intent.putExtra("mGrouthRecordInfo", grouthRecordInfo);
                        intent.putExtra("remarksDetail", "special");
                        intent.setAction(StringUtils.toString(fromAction));
                        startActivityForResult(intent, REQUEST_CODE_FOR_SPECIAL);
                    } else if (newsType.equals(String.valueOf(8))) {
                        Intent intent = new Intent(NewGrowthRecordActivity.this, WordAndRecordDetailActivity.class);
                        intent.putExtra("mGrouthRecordInfo", grouthRecordInfo);
                        intent.putExtra("remarksDetail", "remarksDetail");
                        startActivityForResult(intent, REQUEST_CODE_FOR_ADD_WORD);

                    }
                }
                break;

        }

    }

    /**
     * Only the record item itself is registered for a context menu on long press.
     */
    @Override
    public void onLongItemClick(View convertView, View childView, int parentPosition, int childPosition) {
        if (convertView.getId() == R.id.rl_growth_record_item) {
            registerForContextMenu(convertView);
        }
    }

    //点赞或取消点赞
    @Override
    public void praise(final int position) {
        this.mParentPosition = position;
        GrouthRecordInfo gri = mGrouthRecordInfoList.get(position);
        String favourStatus = gri.getFavourStatus();
        String infoId;
        if (gri.getNewsType().equals("6")) {
            infoId = gri.getBodyID();
        } else {
            infoId = gri.getGrouthID();
        }
        if ("0".equals(favourStatus)) {
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), infoId, mUserInfo.getuRole(), gri.getNewsType());
        } else if ("1".equals(favourStatus)) {
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), infoId, mUserInfo.getuRole(), gri.getNewsType());
        }
    }

    @Override
    public void collect(int position) {

    }

    //转发
    @Override
    public void transparent(int position) {
        this.mParentPosition = position;
        final ShareDialog dialog = new ShareDialog(this);
        dialog.setGrouthRecordInfo(mGrouthRecordInfoList.get(position));
        dialog.setType("3");
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = MethodUtil.getScreenWidth(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    //评论
    @Override
    public void comment(int position) {
        this.mParentPosition = position;
        commentType = 1;
        String commentMessage = NewGrowthRecordActivity.this.getResources().getString(R.string.comment_message);
        showKeyboard(commentMessage);
    }


    /**
     * Uses the positions stored by the last item callback. A delete request goes out only when
     * both the current user and the comment author are known and their ids are equal; otherwise a
     * toast explains the refusal.
     */
    @Override
    public void onDeleteConfirm() {
        GrouthRecordInfo grouthRecordInfo = mGrouthRecordInfoList.get(mParentPosition);
        List<CommentInfo> commentList = grouthRecordInfo.getCommentList();
        CommentInfo commentInfo = commentList.get(mChildPosition);
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        UserInfo fromUser = commentInfo.getCommentFromUser();
        if (userInfo != null && fromUser != null) {
            // 只能删除自己的评论
            if (userInfo.getUserID().equals(fromUser.getUserID())) {
                classMomentsLogic.deleteComment(userInfo.getUserID(), commentInfo.getCommentID(), userInfo.getuRole());
            } else {
                showToast(getString(R.string.delete_comment_error));
            }
        }
    }

    @Override
    public void onDeleteCancel() {

    }

    /**
     * Builds the comment from the stored content and reply target plus the new server id. The
     * author copy carries only id and name, and a record with no comment list gets a new one
     * before the append.
     */
    private void addNewComment(String commentID) {
        final CommentInfo newCommentInfo = new CommentInfo();
        newCommentInfo.setCommentContent(previousContent);
        UserInfo fromUser = new UserInfo();
        if (mUserInfo != null) {
            fromUser.setUserID(mUserInfo.getUserID());
            fromUser.setUserName(mUserInfo.getUserName());
        }
        newCommentInfo.setCommentFromUser(fromUser);
        newCommentInfo.setCommentToUser(previousReplyToUser);
        newCommentInfo.setCommentID(commentID);
        if (mGrouthRecordInfoList.get(mParentPosition).getCommentList() == null) {
            mGrouthRecordInfoList.get(mParentPosition).setCommentList(new ArrayList<>());
        }
        mGrouthRecordInfoList.get(mParentPosition).getCommentList().add(newCommentInfo);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 发送 回复/评论
     */
    public void sendReplyAndComment(String content) {
        try {
            previousContent = content;
            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
            GrouthRecordInfo grouthRecordInfo = mGrouthRecordInfoList.get(mParentPosition);
            List<CommentInfo> commentInfoList = grouthRecordInfo.getCommentList();

            String infoId;
            // Same id rule as praise: type "6" uses bodyID, others grouthID.
            if (grouthRecordInfo.getNewsType().equals("6")) {
                infoId = grouthRecordInfo.getBodyID();
            } else {
                infoId = grouthRecordInfo.getGrouthID();
            }

            //1评论
            if (1 == commentType) {
                previousReplyToUser=new UserInfo();
                classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), grouthRecordInfo.getNewsType(),
                        infoId, content, "", "");

            }
            // 回复
            else if (2 == commentType) {
                previousReplyToUser =mFromUser;
                classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), grouthRecordInfo.getNewsType(),
                        infoId, content, mFromUser.getUserID(), mFromUser.getuRole());
            }
            // hideSoft sits inside the try, so if anything above throws, the input box stays open
            // with the text.
            hideSoft();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Umeng's share SDK is given every result first so share callbacks work, whatever the result
     * code, and any cover album result restores the default photo limit. Everything after that
     * runs only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE_COVER_ALBUM) {
            Constants.MAX_PHOTO_COUNT = 9; //恢复默认九张同时选择
        }
        if (resultCode == RESULT_OK) {
            // A result for this code opens ClassMomentsActivity.
            if (requestCode == REQUEST_CODE_FOR_TRANSPARENT) {
                Intent intenClose = new Intent(this, ClassMomentsActivity.class);
                startActivity(intenClose);
            } else if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM
                    || requestCode == REQUEST_CODE_FOR_ADD_WORD
                    || requestCode == REQUEST_CODE_FOR_SPECIAL) {
                //写成长记录后回调
                onRefreshData();
            } else if (requestCode == REQUEST_CODE_FOR_ADD_WORD || requestCode == REQUEST_CODE_FOR_HEIGHT) {
                onRefreshData();
            } else if (requestCode == REQUEST_CHANGE_COVER_CAMERA) {

                if (data != null) {
                    if (null != data) {
                        MediaBase mediaBase = (MediaBase) data.getSerializableExtra("MediaBase");
                        if (mediaBase != null) {
                            mCoverUrl = mediaBase.getImageUrl();
                            //上传到服务器
                            GlideUtil.glideLoader(this, mCoverUrl, R.mipmap.home_banner, R.mipmap.home_banner, mIvHeadView);
                            saveImg(mCoverUrl);
                        }
                    }
                }
            } else if (requestCode == REQUEST_CHANGE_COVER_ALBUM) {
                if (data != null) {
                    if (data != null) {
                        List<MediaBase> mediaBaseList = (List<MediaBase>) data.getSerializableExtra("selectPhoto");
                        if (mediaBaseList != null) {
                            MediaBase mediaBase = mediaBaseList.get(0);
                            mCoverUrl = mediaBase.getImageUrl();
                            //上传到服务器
                            GlideUtil.glideLoader(this, mCoverUrl, R.mipmap.home_banner, R.mipmap.home_banner, mIvHeadView);
                            saveImg(mCoverUrl);
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_FOR_FILE_STORE) {
                if (data != null) {
                    String dossierId = data.getStringExtra("dossierId");
                    if (!TextUtils.isEmpty(dossierId)) {
                        mCurrentSelectedDossierId = dossierId;
                    }
                }
            }
        }
    }

    /**
     * Any GrowthEven(999), including the ones this activity posts itself, drops the dossier filter
     * and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(GrowthEven even) {
        if (even != null && even.getMsgWhat() == 999) {
            mCurrentSelectedDossierId = "";
            onRefreshData();
        }
    }


    /**
     * The upload listener is set on the shared helper before each upload and replaces any earlier
     * one. On success the server cover change is requested, and its reply in onResponse hides the
     * progress dialog. On failure the dialog is hidden and the message shown. Empty paths do
     * nothing.
     */
    private void saveImg(final String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            showProgress(getString(R.string.loading_text));
            AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                @Override
                public void onUploadFileSuccess(String path) {
                    growthRecordLogic.grouthChangeChildCoverImage(mUserInfo.getUserID(), mCurrentChildInfo.getChildID(), "0", path);
                }

                @Override
                public void onUploadFileFailed(String msg) {
                    hideProgressDialog();
                    showToast(msg);
                }
            });
            AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(imagePath), imagePath, "user/growUpArchives");
        }
    }


    /**
     * While the reply box is open, back closes it and consumes the event; otherwise the key goes
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftKeyBoard();
            if (isKeyboardVisible()) {
                if (box != null) box.hideSoft();
                fl_reply_box.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示删除弹框
     */
    public void showDeleteDialog() {
        DeleteDialog dialog = new DeleteDialog(this);
        dialog.setOnDeleteCallBack(this);
        dialog.show();
    }

    /**
     * In landscape, GSYVideoManager first gets the chance to leave a full-screen video; the
     * activity only goes back if it returns false.
     */
    @Override
    public void onBackPressed() {
        if (mFull && GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * True while in landscape; updated on every configuration change.
     */
    private boolean mFull;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * Copies the token of the stored user onto the fetched user before saving it. A user with no
     * children is sent to the login screen and this activity finishes.
     */
    private void responseUserData(Message msg) {
        InfoResult result = (InfoResult) msg.obj;
        if (result.getData() != null) {
            UserInfo userInfo = (UserInfo) result.getData();
            if (userInfo != null) {
                userInfo.setToken(MyDroid.getsInstance().getUserInfo().getToken());
                MyDroid.getsInstance().saveLoginUser(userInfo);
                initData();
                if (userInfo.getChildList() == null || userInfo.getChildList().size() <= 0) {
                    startActivity(new Intent(this, LoginNewActivity.class));
                    this.finish();
                }
            }
            initData();
        } else {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    /**
     * Every return to this page reloads user state, cover and page 1 through initData.
     */
    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        initData();
    }

    /**
     * Clearing the upload listener stops the singleton helper from holding a callback into this
     * activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(null);
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * For code 1001, removes the first comment with the given id from each record's list, then
     * redraws the list even when nothing matched; ignored while finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        if (!isFinishing()) {
            if (even.getMsgWhat() == 1001) {
                String commentId = even.getCommentId();
                if (mGrouthRecordInfoList != null && mGrouthRecordInfoList.size() > 0) {
                    for (int i = 0; i < mGrouthRecordInfoList.size(); i++) {
                        GrouthRecordInfo grouthRecordInfo = mGrouthRecordInfoList.get(i);
                        List<CommentInfo> commentInfoList = grouthRecordInfo.getCommentList();
                        if (commentInfoList != null && commentInfoList.size() > 0) {
                            for (int j = 0; j < commentInfoList.size(); j++) {
                                CommentInfo commentInfo = commentInfoList.get(j);
                                if (commentInfo.getCommentID().equals(commentId)) {
                                    commentInfoList.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }


}
