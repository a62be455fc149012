/*
 * Drives a school home screen with a banner, a four-column grid of shortcuts and one scrolling
 * list that mixes home news with class-circle posts for the selected child. Loading starts in
 * refreshData or initHeadChildName and goes through HomeLogic and ClassMomentsLogic; every reply
 * comes back as an EventBus Message that onDataEven routes by its msg.what id. Home news is
 * fetched first in pages of 10. Once a page comes back short, isFullByHomeInfo flips and later
 * pages come from the class circle, all appended to mHomeListInfo, the list the adapter draws. Row
 * actions such as praise, collect, comment and delete store mParentPosition and mChildPosition
 * first, and the matching reply handler edits the local row at those stored positions, so they
 * must still point at the same row when the reply arrives.
 */
package com.rd.buildeducationxz.ui.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.listener.OnCallBackListener;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.VideoPhotoMergeActivity;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.PalmOfficeEven;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.UserInfoChangEven;
import com.rd.buildeducationxz.api.even.VideoEven;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.AllVideoInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.ClassInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.model.HabitTask;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.model.TranspondInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.ui.classmoments.activity.PublishMomentActivity;
import com.rd.buildeducationxz.ui.classmoments.activity.PublishMomentsActivity;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxz.ui.growthrecord.activity.NewGrowthRecordActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.WordAndRecordDetailActivity;
import com.rd.buildeducationxz.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.main.activity.AttendanceActivity;
import com.rd.buildeducationxz.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxz.ui.main.activity.FoodBookActivity;
import com.rd.buildeducationxz.ui.main.activity.MoreMenuActivity;
import com.rd.buildeducationxz.ui.main.activity.PalmOfficialWebsiteActivity;
import com.rd.buildeducationxz.ui.main.adapter.SchoolAdapter;
import com.rd.buildeducationxz.ui.main.adapter.SchoolHeadAdapter;
import com.rd.buildeducationxz.ui.pay.activity.PaymentRecordActivity;
import com.rd.buildeducationxz.ui.view.GlideImageLoader;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MediaBaseByUriUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.youth.banner.Banner;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One object serves as click listener for its own views and popups, item listener for both
 * adapters, action listener for row buttons and callback for the delete dialog, so every entry
 * point shares the position, comment and paging fields below.
 */
public class NewSchoolCopyFragment extends MyBaseFragment implements View.OnClickListener,
        OnItemClickListener, SchoolAdapter.OnItemClassClickListener, SchoolAdapter.OnAdapterActionListener, CircleCallBack, DeleteDialog.OnDeleteCallBack {

    //跳转页面时用到的标识
    private final int REQUEST_CODE_FOR_PUBLISH = 2;
    /**
     * Request codes matched in onActivityResult: the detail code reloads the feed, the publish
     * code rebuilds the adapter and reloads, and the camera code forwards the captured media to
     * the publish screen.
     */
    private final int REQUEST_CODE_FOR_DETAIL = 5;
    private final int REQUEST_CODE_FOR_CUSTOM_CAMERA = 6;
    //数据
    private List<ChildInfo> mChildList = new ArrayList<>();
    /**
     * Replaced in initMenuIcons by Arrays.asList over the string array, which gives a fixed-size
     * list that must not be added to or removed from.
     */
    private List<String> menuList = new ArrayList<>();
    /**
     * The one list every feed row lives in. SchoolAdapter is built on it, and responseHomeInfoData
     * clears it only for page 1. Both response handlers append to it, and local edits such as
     * praise, comments and removal change its entries in place before redrawing.
     */
    private List<HomeListInfo> mHomeListInfo = new ArrayList<>();
    /**
     * Image URIs for the banner, kept in step with listTimes: each entry here needs a delay at the
     * same index there.
     */
    private LinkedList<String> homeBannerList = new LinkedList();
    /**
     * Per-slide delay in milliseconds; every slide gets 10000, so three images give [10000, 10000,
     * 10000].
     */
    private LinkedList<Integer> listTimes = new LinkedList();
    private View viewBg;
    /**
     * Set from MyDroid only in refreshData when the user is logged in. The request builders and
     * the praise, collect and comment handlers read it without a null check, so they rely on that
     * load having happened.
     */
    private UserInfo mUserInfo;
    /**
     * Child-picker popup, rebuilt in initHeadChildName whenever the child list is reloaded.
     */
    private PopupWindowCtrlView mPopupWindow;
    private HomeLogic homeLogic;
    private ClassMomentsLogic classMomentsLogic;
    /**
     * The child the feed is for. initHeadChildName sets it to the first child, but
     * refreshHomeInfoList then overwrites it with whatever child MyDroid holds.
     */
    private ChildInfo mCurrentChildInfo;
    /**
     * Home news page number, starting at 1. It is reset to 1 on every refresh, and
     * responseHomeInfoData reads it to decide whether to clear the list.
     */
    private int pageIndex = 1;
    /**
     * Class-circle page number, starting at 1; it only advances after isFullByHomeInfo is true.
     */
    private int pageNoByClass = 1;
    /**
     * Becomes true once a home page returns fewer than 10 items; from then on onLoadMore pages the
     * class circle instead of home news.
     */
    private boolean isFullByHomeInfo = false;
    private View mParentView;
    private RecyclerView menuRecycler;
    private RecyclerView schoolRecycler;
    private SchoolAdapter mSchoolAdapter;
    private SchoolHeadAdapter mSchoolHeadAdapter;
    private Banner homeBanner;
    /**
     * Kept so validateRecyclerScrollStatus can ask for the first and last visible row positions.
     */
    private LinearLayoutManager linearLayoutManager;
    private View mToolbar;
    /**
     * 164 dp converted to pixels for the current screen density.
     */
    private int topHeight;
    /**
     * True while the device is in landscape, as set in onConfigurationChanged; onBackPressed and
     * validateRecyclerScrollStatus treat that as full-screen video.
     */
    private boolean mFull;
    /**
     * Five item layouts handed to SchoolAdapter in initData. initView adds them in a fixed order,
     * and initData relies on initView having filled the list first.
     */
    private List<Integer> layoutids = new ArrayList<>();

    /**
     * Time in milliseconds of the last accepted row click, used for the 300 ms guard in the
     * four-argument onItemClick.
     */
    private long mClickTime = 0;

    /**
     * Created anew by each showCameraDialog call around the reused mCameraView content.
     */
    private PopupWindowCtrlView mCameraPopupWindow;
    private View mCameraView;

    /**
     * Created anew by each showAlbumDialog call around the reused mAlbumView content.
     */
    private PopupWindowCtrlView mAlbumPopupWindow;
    private View mAlbumView;

    private final int DELETE_COMMENT_TYPE = 0;
    private final int DELETE_MOMENTS_TYPE = 1;
    /**
     * Set by showDeleteDialog and read when the dialog confirms, to choose between the comment
     * path and the post path in onDeleteConfirm.
     */
    private int deleteType;

    /**
     * Row index of the post being acted on. Row clicks set it, as do praise, collect, transparent,
     * comment and onAction; deleteDynamic resets it to -1 after removing a row.
     */
    private int mParentPosition;
    /**
     * Index inside the post's comment list or image list, taken from the last row click or context
     * menu; used when replying and when deleting a comment.
     */
    private int mChildPosition;

    /**
     * Author of the comment being replied to, filled by getCommentUserInfo; when a lookup fails it
     * keeps the value from the previous lookup.
     */
    private UserInfo fromUser = null;
    private CommentInfo originalCommentInfo = null;
    private List<CommentInfo> commentInfoList;
    private CommentInfo commentInfo = null;
    /**
     * 1 posts a comment on the post itself and 2 posts a reply to fromUser; comment sets 1, and a
     * tap on a commenter's name sets 2.
     */
    private int commentType = 1;
    private KJChatKeyboard box;

    /**
     * Text and reply target are saved at send time, so addNewComment can build the local comment
     * once the server returns its id.
     */
    private String previousContent = "";
    private UserInfo previousReplyToUser = null;
    private InputMethodManager inputMethodManager;
    /**
     * Hidden state from the previous onHiddenChanged call, used to detect a change from hidden to
     * shown.
     */
    private boolean hasHidden;
    /**
     * Overlay holding the comment input box. It is shown when commenting or replying and hidden on
     * almost any other tap.
     */
    private View fl_reply_box;

    /**
     * Inflates without attaching to the container, since the fragment manager adds the returned
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_school_layout_new_copy, container, false);
    }

    /**
     * Registers for EventBus and creates both logic objects before initView, because initView ends
     * in initData, which sends the first requests whose replies arrive as events.
     * initMessageInputToolBox comes after initView since it uses box, which initView looks up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, getActivity()));
        setHasOptionsMenu(true);
        initView(view);
        initMessageInputToolBox();
    }
    /**
     * Empty-state view, hidden at start and shown by the response handlers whenever mHomeListInfo
     * ends up with no rows.
     */
    View empty_view_ll;
    /**
     * Looks up the views, builds both publish popups and the child-picker popup and wires the
     * clicks. It then sets up the feed list, the shortcut grid and finally the data;
     * initRecyclerView must run before initData so the list has its layout manager when the
     * adapter is attached.
     */
    public void initView(View view) {
        homeBanner = view.findViewById(R.id.homeBanner);
        mToolbar = view.findViewById(R.id.ll_toolbar);
        bg_alpha_view = view.findViewById(R.id.bg_alpha_view);
        empty_view_ll =view. findViewById(R.id.empty_view_rl);
        empty_view_ll.setVisibility(View.GONE);
        schoolRecycler = (RecyclerView) view.findViewById(R.id.school_recycler);
        // Tapping the overlay around the input box closes the keyboard and hides the box.
        view.findViewById(R.id.fl_reply_box).setOnClickListener(v -> hideSoft());
        fl_reply_box =  view.findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        box = (KJChatKeyboard) view.findViewById(R.id.chat_msg_input_box);
        box.setDecorView(view);

        //相机选择弹框
        mCameraView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_class_moments_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_word).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        //相册选择框
        mAlbumView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_class_moments_album_layout, null, false);
        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_picture).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_video).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        layoutids.add(R.layout.item_home_type_2);
        layoutids.add(R.layout.item_home_type_1);
        layoutids.add(R.layout.class_moments_original_item); //原创
        layoutids.add(R.layout.class_moments_transparent_item); //转发
        layoutids.add(R.layout.class_moments_original_video_item); //视频

        // The publish icon starts hidden; validateIsMuted shows it for a logged-in user who is not
        // muted.
        view.findViewById(R.id.iv_home_edit).setVisibility(View.GONE);

        topHeight = APKUtil.dip2px(getActivity(), 164);

        viewBg = view.findViewById(R.id.view_home_bg);
        menuRecycler = (RecyclerView) view.findViewById(R.id.school_home_menu);
        // Content of the child-picker popup. Its list rows are matched by position against
        // mChildList, which PopupWindowCtrlView is given in initHeadChildName.
        mParentView = LayoutInflater.from(getMyActivity()).inflate(R.layout.popupwindow_home_layout, null);
        nameView = view.findViewById(R.id.name_view);
        mNameTextView = (TextView) view.findViewById(R.id.select_name);
        View lv_grade_parent = mParentView.findViewById(R.id.ll_listView_view);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lv_grade_parent.getLayoutParams();
        // Pushes the child list 10 dp down from the popup's top.
        lp.topMargin = APKUtil.dip2px(getMyActivity(), 10);
        lv_grade_parent.setLayoutParams(lp);

        ListView lv_grade = (ListView) mParentView.findViewById(R.id.lv_grade);
        lv_grade.setDivider(getResources().getDrawable(R.drawable.divider_default));
        lv_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick first closes any open reply box and keyboard, then the popup.
                fl_reply_box.setVisibility(View.GONE);
                hideSoftKeyBoard();
                dismissPopupWindow();
                ChildInfo childInfo = mChildList.get(position);
                if (childInfo != null) {
                    mCurrentChildInfo = childInfo;
                    mNameTextView.setText(childInfo.getChildName());
                    // The choice is also stored in MyDroid because refreshHomeInfoList reloads the
                    // current child from there on every feed request.
                    MyDroid.getsInstance().setCurrentchoolChildInfo(childInfo);
                    refreshData();
                }
            }
        });

        iv_edit = (ImageView) view.findViewById(R.id.iv_home_edit);
        iv_search = (ImageView) view.findViewById(R.id.iv_home_search);

        nameView.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        // Layout manager first, then the shortcut grid, then initData, which attaches the feed
        // adapter and starts loading.
        initRecyclerView();
        initMenuIcons();
        initData();
    }

    /**
     * Builds a fresh SchoolAdapter over mHomeListInfo on each call, including after a successful
     * publish, and registers this fragment for all its callbacks. It then sets up the banner
     * placeholder and reloads. The activity's local class name passed to the adapter is the same
     * value the 1002 refresh event is compared with.
     */
    public void initData() {
        mSchoolAdapter = new SchoolAdapter(getActivity(), mHomeListInfo, layoutids, getActivity().getLocalClassName());
        schoolRecycler.setAdapter(mSchoolAdapter);
        mSchoolAdapter.setItemCliclkListener(this);
        mSchoolAdapter.setItemClassCliclkListener(this);
        mSchoolAdapter.setStateskListener(this);
        mSchoolAdapter.setOnAdapterActionListener(this);
        initBanner();
        refreshData();
    }

    /**
     * Adds the bundled banner image as an android.resource URI built from the package, type and
     * entry of R.mipmap.banner, with a 10-second delay, so the banner has a slide before the
     * server list arrives. Style and indicator position go to the Banner library as raw codes.
     */
    private void initBanner() {
        Resources r = getActivity().getResources();
        String uriStr = Uri.parse("android.resource://" + r.getResourcePackageName(R.mipmap.banner) + "/"
                + r.getResourceTypeName(R.mipmap.banner) + "/"
                + r.getResourceEntryName(R.mipmap.banner)).toString();
        homeBannerList.add(uriStr);
        listTimes.add(10000);
        homeBanner.setBannerStyle(1)
                .setIndicatorGravity(6)
                .setImageLoader(new GlideImageLoader());
    }

    /**
     * Hands the current image and delay lists to the banner and starts it; setDelayTimes expects
     * one delay per image.
     */
    public void setBannerData() {
        homeBanner.setImages(homeBannerList)
                .setImageLoader(new GlideImageLoader())
                .setDelayTimes(listTimes).start();
        homeBanner.startAutoPlay();
    }

    /**
     * Restarts paging at home page 1 and updates the publish icon. When the user is logged in, it
     * reloads the user, the child header and the feed with a progress dialog, and the banner
     * without one. When logged out, nothing is requested.
     */
    private void refreshData() {
        pageIndex = 1;
        pageNoByClass = 1;
        isFullByHomeInfo = false;
        //每次首页重新刷新的时候，都要进行设置是否隐藏+ 图标
        validateIsMuted();
        if (MyDroid.getsInstance().isLogined()) {
            mUserInfo = MyDroid.getsInstance().getUserInfo();
            initHeadChildName(true);
            getBannerData(false);
        }
    }

    /**
     * hasHidden holds the previous state, so the reload runs only on the call that follows a hide:
     * hiding passes hidden=true, which is stored, and showing passes hidden=false and finds
     * hasHidden true. The reload resets paging, refreshes the header and feed without a progress
     * dialog, and asks for a pending habit task.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("onHiddenChanged" + hidden);
        if (hasHidden) {
            validateIsMuted();
            pageIndex = 1;
            pageNoByClass = 1;
            isFullByHomeInfo = false;
            // initHeadChildName touches views and resources, so it is skipped once the fragment is
            // detached.
            if (isAdded()) {
                initHeadChildName(false);
            }
            selectUnRecievedTask();
        }
        hasHidden = hidden;
    }

    /**
     * Shows the publish icon for a logged-in user who is not muted and hides it for a muted one;
     * when logged out, the icon keeps whatever visibility it had.
     */
    private void validateIsMuted() {
        if (MyDroid.getsInstance().isLogined()) {
            if (!MyDroid.getsInstance().isMuted()) {
                if (iv_edit != null) {
                    iv_edit.setVisibility(View.VISIBLE);
                }
            } else {
                if (iv_edit != null) {
                    iv_edit.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebuilds the child header from mUserInfo. The drop-down arrow and tap are enabled only with
     * more than one child, and the first child becomes the default. A new picker popup is made for
     * the current list and the first feed page is requested. Does nothing when mUserInfo is null.
     */
    private void initHeadChildName(boolean needLoading) {
        if (mUserInfo != null) {
            mChildList = mUserInfo.getChildList();
            if (mChildList != null && mChildList.size() > 1) {
                mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
                mNameTextView.setEnabled(true);
            } else {
                mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mNameTextView.setEnabled(false);
            }
            if (mChildList != null && mChildList.size() > 0) {
                mCurrentChildInfo = mChildList.get(0);
            }
            mPopupWindow = new PopupWindowCtrlView(getMyActivity(), mParentView, mChildList);
            // Reads the title before it is updated two lines below, so the popup gets the name
            // shown before this call.
            mPopupWindow.setName(mNameTextView.getText().toString());
            if (mCurrentChildInfo != null) {
                //添加到首页title上面
                mNameTextView.setText(mCurrentChildInfo.getChildName());
            }
            pageIndex = 1;
            pageNoByClass = 1;
            isFullByHomeInfo = false;
            getDataFromServer(needLoading, false);
        }
    }

    /**
     * Asks for a pending habit task for the current child; the reply goes to responseTaskData.
     * Nothing is sent without a child.
     */
    private void selectUnRecievedTask() {
        if (mCurrentChildInfo != null) {
            homeLogic.selectUnRecievedTask(mCurrentChildInfo.getChildID());
        }
    }

    /**
     * Requests banner images for the user, the role and the current child's school. The school id
     * is an empty string when there is no child or school. mUserInfo must already be set, which
     * refreshData ensures.
     */
    private void getBannerData(boolean needLoading) {
        String schoolID = "";
        if (mCurrentChildInfo != null && mCurrentChildInfo.getSchool() != null) {
            schoolID = mCurrentChildInfo.getSchool().getSchoolID();
        }
        homeLogic.getHomeBannerInfor(mUserInfo.getUserID(), mUserInfo.getuRole(), schoolID, needLoading);
    }

    /**
     * Optionally shows a progress dialog, hides the empty view while loading and requests the home
     * page held in pageIndex; onDataEven closes the progress dialog when the reply comes.
     */
    private void getDataFromServer(boolean needLoading, boolean addToTop) {
        if (needLoading) {
            showProgress(getString(R.string.loading_text));
        }
        empty_view_ll.setVisibility(View.GONE);
        refreshHomeInfoList(pageIndex, addToTop);
    }

    /**
     * The pageIndex parameter shadows the field of the same name. The current child is read from
     * MyDroid, so a child picked in the popup overrides the first-child default; class id and
     * child id go as empty strings when MyDroid holds no child. Page size is sent as "10", the
     * same size responseHomeInfoData compares with to switch to class-circle paging.
     */
    private void refreshHomeInfoList(int pageIndex, boolean needReplaced) {
        String classID = "";
        String childId = "";
        mCurrentChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        if (mCurrentChildInfo != null) {
            ClassInfo classInfo = mCurrentChildInfo.getChildClass();
            classID = classInfo != null ? classInfo.getClassID() : "";
            childId = mCurrentChildInfo.getChildID();
            mNameTextView.setText(mCurrentChildInfo.getChildName());
        }
        homeLogic.getHomeInforList(mUserInfo.getUserID(), classID, mUserInfo.getuRole(), pageIndex + "", "10", childId, needReplaced);
    }

    /**
     * Requests the class-circle page held in pageNoByClass for the current child's class, with
     * page size 10. Nothing is sent until both the user and a child are known; the reply reaches
     * responseClassData.
     */
    private void getClassDataFromServer(boolean needLoading, boolean addToTop) {
        if (needLoading) {
            showProgress(getString(R.string.loading_text));
        }
        //先获取首页数据，根据分页情况再获取班级圈信息
        if (mUserInfo != null && mCurrentChildInfo != null) {
            ClassInfo classInfo = mCurrentChildInfo.getChildClass();
            String classID = classInfo != null ? classInfo.getClassID() : "";
            classMomentsLogic.classCircleNews(mUserInfo.getUserID(), mUserInfo.getuRole(), classID, pageNoByClass + "", "10", mCurrentChildInfo.getChildID(), addToTop);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null)
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shortcut labels come from the schoolMenu string array and are laid out in a 4-column grid. A
     * tapped position goes to jumpToActivity, so the array order must match the position branches
     * there.
     */
    private void initMenuIcons() {
        String[] menuArrays = getResources().getStringArray(R.array.schoolMenu);
        menuList = Arrays.asList(menuArrays);
        mSchoolHeadAdapter = new SchoolHeadAdapter(getActivity(), menuList, R.layout.item_school_head_layout);
        mSchoolHeadAdapter.setItemCliclkListener(this);
        menuRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        menuRecycler.setAdapter(mSchoolHeadAdapter);
    }

    /**
     * LinearLayoutManager lays rows out vertically by default; the divider drawable decorates
     * them, and the decoration is told about one footer view.
     */
    public void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        schoolRecycler.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                getActivity(), 1, getResources().getDrawable(R.drawable.divider_1_dp)).setmFooterViewCount(1);

        schoolRecycler.addItemDecoration(itemDecoration);
    }

    /**
     * Receives every logic reply as a Message on the main thread; msg.what is the resource id of
     * the request. Action replies patch the row at the mParentPosition, and where needed the
     * mChildPosition, stored when the action started. Replies are dropped while the activity is
     * finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            //首页动态信息
            case R.id.getHomeInforList:
                hideProgress();
                responseHomeInfoData(msg);
                break;
            //广告栏
            case R.id.homeBannerInfor:
                responseBannerData(msg);
                break;
            //任务
            case R.id.selectUnRecievedTask:
                responseTaskData(msg);
                break;
            //班级圈信息
            case R.id.classCircleNews:
                hideProgress();
                responseClassData(msg);
                break;
            //班级圈进行点赞操作
            case R.id.praiseToServer:
                hideProgress();
                // checkResponse gates each success branch; on failure the local list is left as it
                // was.
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(getActivity(), infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    notifyRefreshLocalDataPraise(1);
                }
                break;
            //班级圈取消点赞操作
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getActivity(), infoResult.getDesc());
                    notifyRefreshLocalDataPraiseCancel(2);
                }
                break;
            //班级圈收藏
            case R.id.addCollection:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getActivity(), infoResult.getDesc());
                    notifyRefreshLocalDataCollection(3);
                }else{
                    // On a failed collect, the rows are redrawn from the unchanged data.
                    mSchoolAdapter.notifyDataSetChanged();
                }
                break;
            //班级圈取消收藏
            case R.id.cancelCollection:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getActivity(), infoResult.getDesc());
                    notifyRefreshLocalDataCollectionCancel(4);
                }
                break;
            //班级圈评论
            case R.id.addComment:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    hideSoft();
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getActivity(), infoResult.getDesc());
                    // The new comment's id is read from the reply's JSON data; without it, the
                    // comment is not added locally.
                    String commentId = APKUtil.getValueByJsonObject(infoResult.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentId))
                        addNewComment(commentId);
                }
                break;
            //删除
            case R.id.deleteClassCircle:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getActivity(), infoResult.getDesc());
                    deleteDynamic();
                }
                break;
            //删除评论
            case R.id.deleteComment:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getActivity(), infoResult.getDesc());
                    // mChildPosition comes from the context menu. An index out of range is caught
                    // and logged, and the list is redrawn either way.
                    try {
                        mHomeListInfo.get(mParentPosition).getCommentList().remove(mChildPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mSchoolAdapter.notifyDataSetChanged();
                }
                break;
            //屏蔽
            case R.id.shieldClassCircle:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getActivity(), infoResult.getDesc());
                    //呼叫"删除"功能
                    deleteDynamic();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the row at mParentPosition when it is in range, then sets the position to -1 so a
     * second call cannot remove a different row. The finally block always reloads page 1, so the
     * feed is fetched again even when nothing was removed. Example: with 12 rows and
     * mParentPosition 4, row 4 goes, 11 remain, then page 1 is requested.
     */
    private void deleteDynamic() {
        try {
            if (mParentPosition >= 0 && mParentPosition < mHomeListInfo.size()) {
                mHomeListInfo.remove(mParentPosition);
                mSchoolAdapter.notifyDataSetChanged();
                mParentPosition = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onRefresh();
        }
    }

    /**
     * Builds the comment the user just sent from previousContent, the current user's id and name,
     * and previousReplyToUser, which is an empty UserInfo for a plain comment and the replied-to
     * author for a reply. It tags the comment with the server id and appends it to the post at
     * mParentPosition, creating the comment list if the post had none. Only that row is redrawn.
     */
    private void addNewComment(String commentId) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentContent(previousContent);
        UserInfo fromUser = new UserInfo();
        if (mUserInfo != null) {
            fromUser.setUserID(mUserInfo.getUserID());
            fromUser.setUserName(mUserInfo.getUserName());
        }
        commentInfo.setCommentFromUser(fromUser);
        commentInfo.setCommentToUser(previousReplyToUser);
        commentInfo.setCommentID(commentId);
        if (mHomeListInfo.get(mParentPosition).getCommentList() == null) {
            mHomeListInfo.get(mParentPosition).setCommentList(new ArrayList<>());
        }
        mHomeListInfo.get(mParentPosition).getCommentList().add(commentInfo);
        mSchoolAdapter.notifyItemChanged(mParentPosition);
    }

    /**
     * 点赞一份到本地变量
     */
    private void notifyRefreshLocalDataPraise(int mFlag) {
        // Marks the post at mParentPosition as praised ("1") and appends the current user to its
        // favour list, which must not be null here; the whole list is then redrawn.
        HomeListInfo homeListInfo = mSchoolAdapter.getItem(mParentPosition);
        homeListInfo.setFavourStatus("1");
        homeListInfo.getFavourUserList().add(mUserInfo);
        mSchoolAdapter.notifyDataSetChanged();
    }

    /**
     * 取消一份点赞的数据到本地。
     */
    private void notifyRefreshLocalDataPraiseCancel(int mFlag) {
        // Marks the post as not praised ("0") and removes the first favour entry whose user id
        // equals the current user's. The loop stops after one removal, so any further entries for
        // the same user stay.
        HomeListInfo homeListInfo = mHomeListInfo.get(mParentPosition);
        homeListInfo.setFavourStatus("0");
        for (int i = 0; i < homeListInfo.getFavourUserList().size(); i++) {
            if (homeListInfo.getFavourUserList().get(i).getUserID().equals(mUserInfo.getUserID())) {
                homeListInfo.getFavourUserList().remove(i);
                break;
            }
        }
        mSchoolAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the post at mParentPosition to collected ("1") locally after the server confirms.
     */
    private void notifyRefreshLocalDataCollection(int mFlag) {
        HomeListInfo homeListInfo = mSchoolAdapter.getItem(mParentPosition);
        homeListInfo.setCollectionStatus("1");
        mSchoolAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the post at mParentPosition back to not collected ("0") locally.
     */
    private void notifyRefreshLocalDataCollectionCancel(int mFlag) {
        HomeListInfo homeListInfo = mSchoolAdapter.getItem(mParentPosition);
        homeListInfo.setCollectionStatus("0");
        mSchoolAdapter.notifyDataSetChanged();
    }

    /**
     * On a good reply, a page-1 result replaces the list and later pages are appended; the empty
     * view follows the final row count. A page with fewer than 10 items, or no list, means home
     * news is used up: isFullByHomeInfo is set and class-circle page pageNoByClass is requested at
     * once, its rows landing after the news. Example: page 1 returns 7 items, the list holds 7,
     * then class page 1 is appended. If page 1 returns 10, no class request is made until
     * onLoadMore.
     */
    public void responseHomeInfoData(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            List<HomeListInfo> cList = (List<HomeListInfo>) infoResult.getData();
            if (pageIndex == 1) {
                mHomeListInfo.clear();
                if (cList != null) {
                    cList.size();
                }
            } else {
                if (cList != null) {
                    cList.size();
                }
            }
            if (cList != null && cList.size() > 0) {
                mHomeListInfo.addAll(cList);
            }
            mSchoolAdapter.notifyDataSetChanged();

            if (mHomeListInfo.size() == 0) {
                //刷新界面
                empty_view_ll.setVisibility(View.VISIBLE);
            } else {
                empty_view_ll.setVisibility(View.GONE);
            }

            //如果获取的数据小于10（一页的数量），则说需要进行班级圈的数据获取。
            if (cList == null || cList.size() < 10) {
                isFullByHomeInfo = true;
                getClassDataFromServer(false, true);
            }
        }
    }

    /**
     * Converts each class-circle post to a HomeListInfo so the adapter can draw both kinds in one
     * list, and always appends. The list is cleared only by the page-1 home reply that comes
     * before the first class request. A null list leaves the rows and the empty view unchanged.
     */
    public void responseClassData(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            List<ClassCircleInfo> cList = (List<ClassCircleInfo>) infoResult.getData();
            if (cList == null) {
                return;
            }
            List<HomeListInfo> homeListInfos = new ArrayList<>();
            for (int i = 0; i < cList.size(); i++) {
                HomeListInfo homeListInfo = MethodUtil.getHomeListInfoModel(cList.get(i));
                homeListInfos.add(homeListInfo);
            }
            if (pageNoByClass == 1) {
                homeListInfos.size();
            } else {
                homeListInfos.size();
            }
            if (homeListInfos.size() > 0) {
                mHomeListInfo.addAll(homeListInfos);
            }
            mSchoolAdapter.notifyDataSetChanged();
            //刷新界面
            if (mHomeListInfo.size() == 0) {
                //刷新界面
                empty_view_ll.setVisibility(View.VISIBLE);
            } else {
                empty_view_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-empty server list replaces the placeholder with one 10000 ms delay per URL (3 URLs
     * give 3 delays), starts the banner and hides iv_empty. An empty list shows iv_empty and
     * leaves the banner as it was. A failed reply still starts the banner with whatever lists it
     * already has, which at first is the bundled image.
     */
    public void responseBannerData(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            if (infoResult.getData() != null) {
                List<String> bannerList = (List<String>) infoResult.getData();
                if (bannerList != null && bannerList.size() > 0) {
                    // listTimes is cleared before refilling so its length matches the new image
                    // count.
                    listTimes.clear();
                    homeBannerList.clear();
                    homeBannerList.addAll(bannerList);
                    listTimes.clear();
                    for (int i = 0; i < bannerList.size(); i++) {
                        listTimes.add(10000);
                    }

                    setBannerData();
                    getView().findViewById(R.id.iv_empty).setVisibility(View.GONE);
                } else {
                    getView().findViewById(R.id.iv_empty).setVisibility(View.VISIBLE);
                }
            }
        } else {
            setBannerData();
        }
    }

    /**
     * Passes the habit task from a good reply on to showHabitTaskDialog.
     */
    public void responseTaskData(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            HabitTask habitTask = (HabitTask) infoResult.getData();
            showHabitTaskDialog(habitTask);
        }
    }
    /**
     * 显示习惯任务
     */
    private void showHabitTaskDialog(HabitTask habitTask) {
        // The dialog appears only for a task with a non-zero id and a non-empty message. Tapping
        // it opens the habit task screen with studentId, the task id as a string, and type 0. The
        // child id is read when the tap happens, not when the dialog is built.
        if (habitTask != null && (habitTask.getTaskId() != 0) && !TextUtils.isEmpty(habitTask.getMsg())) {
            MyDroid.getsInstance().habitTaskDialog(getActivity(), habitTask, new OnCallBackListener() {
                @Override
                public void onClick(View v, Object o) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("studentId", mCurrentChildInfo.getChildID());
                    bundle.putSerializable("taskId", String.valueOf(habitTask.getTaskId()));
                    bundle.putSerializable("type", 0);
                    ActivityHelper.jumpToHabitTaskSettingActivity(bundle);
                }
            });
        }
    }

    /**
     * Stores the delete kind first, because the dialog's confirm callback, onDeleteConfirm, reads
     * deleteType rather than receiving it.
     */
    public void showDeleteDialog(int type) {
        deleteType = type;
        DeleteDialog dialog = new DeleteDialog(getActivity());
        dialog.setOnDeleteCallBack(this);
        dialog.show();
    }

    /**
     * Same as the one-argument form, with custom message text in the dialog.
     */
    public void showDeleteDialog(int type, String message) {
        deleteType = type;
        DeleteDialog dialog = new DeleteDialog(getActivity());
        dialog.setMsgContent(message);
        dialog.setOnDeleteCallBack(this);
        dialog.show();
    }

    /**
     * Closes the child picker if one has been built.
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }
    /**
     * Views looked up in initView: the header tap area, the dim background under the picker, the
     * child name title, and the edit and search icons.
     */
    private View nameView;
    View bg_alpha_view;
    private TextView mNameTextView;
    private ImageView iv_edit, iv_search;

    /**
     * Opens the child picker under the header only when there is more than one child, matching
     * when initHeadChildName enables the title. It refreshes the shown name and dims the
     * background view while open.
     */
    private void showSelectChild() {
        if (mChildList != null && mChildList.size() > 1) {
            if (mPopupWindow != null) {
                mPopupWindow.setName(mNameTextView.getText().toString());
                mPopupWindow.setBgHalfView(bg_alpha_view);
                mPopupWindow.show(nameView);
            }
        }
    }

    /**
     * Every click first hides the reply box and keyboard, even a click that the null check or
     * MyUtil.isFastClick then drops. The popups' background and cancel share one case that closes
     * whichever chooser is showing. Album swaps the camera chooser for the album chooser, text
     * opens the publish screen with mediaType 2, and picture and video open the media picker with
     * type 0 or 1.
     */
    @Override
    public void onClick(View v) {
        fl_reply_box.setVisibility(View.GONE);
        hideSoftKeyBoard();
        if (v == null) {
            return;
        }
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.name_view:
                showSelectChild();
                break;
            case R.id.iv_home_edit:
                Intent intent = new Intent(getMyActivity(), PublishMomentActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
                break;

            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                if (mCameraPopupWindow != null && mCameraPopupWindow.isShowing()) {
                    mCameraPopupWindow.dismiss();
                }
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_album://图片和视频选择的对话框
                if (mCameraPopupWindow != null && mCameraPopupWindow.isShowing()) {
                    mCameraPopupWindow.dismiss();
                }
                showAlbumDialog();
                break;
            case R.id.tv_camera://拍照或者拍视频
                // Opens the camera first and then closes the chooser; the capture returns through
                // onActivityResult.
                goCameraActivity();
                if (mCameraPopupWindow != null && mCameraPopupWindow.isShowing()) {
                    mCameraPopupWindow.dismiss();
                }
                break;
            case R.id.tv_word://文字
                Intent intent2 = new Intent(getMyActivity(), PublishMomentsActivity.class);
                intent2.putExtra("mediaType", 2);
                startActivityForResult(intent2, REQUEST_CODE_FOR_PUBLISH);
                if (mCameraPopupWindow != null && mCameraPopupWindow.isShowing()) {
                    mCameraPopupWindow.dismiss();
                }
                break;
            case R.id.tv_picture:
                selectImage(0); //0是图片、1是视频
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_video:
                selectImage(1); //0是图片、1是视频
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Handles the shortcut grid and the news rows. A grid tap goes to jumpToActivity, and a news
     * row opens its web page with the "showDelete" flag. A news image opens a preview of the row's
     * first image only, and only when the row has at least one.
     */
    @Override
    public void onItemClick(View view, int position) {
        fl_reply_box.setVisibility(View.GONE);
        hideSoftKeyBoard();
        switch (view.getId()) {
            case R.id.item_school_head:
                jumpToActivity(position);
                break;
            case R.id.item_home:
                HomeListInfo homeListInfo = mSchoolAdapter.getItem(position);
                ActivityHelper.startNewsWebView(homeListInfo, homeListInfo.getNewsType(),"showDelete");
                break;
            case R.id.news_img://预览第一张图片
                List<String> imageUrl =new ArrayList<>();
                if (mSchoolAdapter!=null &&mSchoolAdapter.getItem(position)!=null&&mSchoolAdapter.getItemCount()>position&&
                        mSchoolAdapter.getItem(position).getNewsImgList()!=null&& mSchoolAdapter.getItem(position).getNewsImgList().size()>0){
                    imageUrl.add(mSchoolAdapter.getItem(position).getNewsImgList().get(0));
                    PicturePreviewActivity.actionStart(getActivity(), imageUrl, 0);
                }
                break;
        }
    }

    /**
     * Maps grid positions 0 to 7 to screens. Positions 0 and 1 open the same website screen with
     * type 0 or 1, and any other position does nothing.
     */
    public void jumpToActivity(int position) {
        if (position == 0) {
            Intent i = new Intent(getActivity(), PalmOfficialWebsiteActivity.class);
            i.putExtra("type", 0);
            startActivity(i);
        } else if (position == 1) {
            Intent i = new Intent(getActivity(), PalmOfficialWebsiteActivity.class);
            i.putExtra("type", 1);
            startActivity(i);
        } else if (position == 2) {
            startActivity(new Intent(getActivity(), FoodBookActivity.class));
        } else if (position == 3) {
            startActivity(new Intent(getActivity(), AttendanceActivity.class));
        } else if (position == 4) {
            startActivity(new Intent(getActivity(), NewGrowthRecordActivity.class));
        } else if (position == 5) {
            startActivity(new Intent(getActivity(), PaymentRecordActivity.class));
        }else if (position == 6) {
            startActivity(new Intent(getActivity(), HabitActivity.class));
        }  else if (position == 7) {
            startActivity(new Intent(getActivity(), MoreMenuActivity.class));
        }
    }

    /**
     * Wraps the shared camera content in a new full-screen popup, plays the bottom slide-in
     * animation and shows it at the bottom centre of the window.
     */
    private void showCameraDialog() {
        mCameraPopupWindow = new PopupWindowCtrlView(getActivity(), mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
        mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /**
     * Same as showCameraDialog, for the album chooser.
     */
    private void showAlbumDialog() {
        mAlbumPopupWindow = new PopupWindowCtrlView(getActivity(), mAlbumView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mAlbumView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
        mAlbumPopupWindow.showAtLocation(mAlbumView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }

    /**
     * 处理呼出键盘事件：发送评论、选择表情
     */
    private void initMessageInputToolBox() {
        //选择表情、功能菜单回调
        box.setOnOperationListener(new OnOperationListener() {
            // Called by the input box when the user sends. The post at mParentPosition is
            // converted to a ClassCircleInfo, and getCommentUserInfo resolves the replied-to
            // author from mChildPosition. commentType 1 sends a comment with empty reply fields
            // and records an empty UserInfo as the target; 2 sends the reply with fromUser's id
            // and role. The comment enters the list only later, when the addComment reply supplies
            // an id to addNewComment.
            @Override
            public void send(final String content, EditText et) {
                final UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                final ClassCircleInfo classcircleInfo = MethodUtil.getClassCircleInfoModel(mHomeListInfo.get(mParentPosition));
                commentInfoList = classcircleInfo.getCommentList();
                getCommentUserInfo(mChildPosition, commentInfoList);
                // Saved now because addNewComment runs only when the server reply comes back.
                previousContent = content;
                if (1 == commentType) {
                    previousReplyToUser = new UserInfo();
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "2", classcircleInfo.getClassCircleID(), content, "", "");
                } else if (2 == commentType) {
                    previousReplyToUser = fromUser;
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "2", classcircleInfo.getClassCircleID(), content, fromUser.getUserID(), fromUser.getuRole());
                }
                hideSoft();
                mSchoolAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectedFace(Faceicon content) {
            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // Editable.append adds the emoji at the end of the text, not at the cursor.
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedFunction(int index) {
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // DisplayRules.backspace performs the delete key's action on the input field.
                DisplayRules.backspace(box.getEditTextBox());
            }
        });

        List<String> faceNames = new ArrayList<String>();
        final File pngdir = new File("");
        if (pngdir.isDirectory()) {
            for (File f : pngdir.listFiles()) {
                if (!f.isHidden()) {
                    faceNames.add(f.getAbsolutePath());
                }
            }
        }
        box.setFaceData(faceNames);
    }

    /**
     * The custom camera returns a MediaBase extra, handled in onActivityResult under
     * REQUEST_CODE_FOR_CUSTOM_CAMERA.
     */
    public void goCameraActivity() {
        Intent intent3 = new Intent(getMyActivity(), CustomCameraActivity.class);
        startActivityForResult(intent3, REQUEST_CODE_FOR_CUSTOM_CAMERA);
    }

    /**
     * Opens the media picker. Type 0 puts PHOTO under the "photo" key, and any other type puts
     * VIDEO under the "video" key. The picked items come back as "selectPhoto" under
     * Constants.REQUEST_CODE_FOR_ALBUM.
     */
    public void selectImage(int type) {
        Intent selectImageIntent = new Intent(getMyActivity(), VideoPhotoMergeActivity.class);
        Bundle bundle = new Bundle();
        if (type == 0) {
            bundle.putSerializable("photo", Constants.Type.PHOTO);
        } else {
            bundle.putSerializable("video", Constants.Type.VIDEO);
        }
        selectImageIntent.putExtras(bundle);
        startActivityForResult(selectImageIntent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven photoEven) {
        photoEven.getInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven videoEven) {
        videoEven.getInfo();
    }

    //#########################下拉刷新、加载更多的分割线#######################################################

    public void onRefresh() {
        // Restarts from home page 1 and class page 1 and reloads without a progress dialog; the
        // page-1 reply clears the list before adding rows.
        pageIndex = 1;
        pageNoByClass = 1;
        isFullByHomeInfo = false;
        getDataFromServer(false, true);
    }

    /**
     * Until home news runs out, fetches the next home page; after that, fetches the next
     * class-circle page. Example: home page 2 returns 4 items, which sets the flag and loads class
     * page 1 at once, so the next call asks for class page 2.
     */
    public void onLoadMore() {
        if (!isFullByHomeInfo) {
            pageIndex = pageIndex + 1;
            getDataFromServer(false, true);
        } else {
            pageNoByClass = pageNoByClass + 1;
            getClassDataFromServer(false, true);
        }
    }

    /**
     * The RecyclerView's context-menu info carries the long-pressed item position, stored as
     * mChildPosition for a later comment delete. A negative position shows no menu. menuInfo must
     * be of the RecyclerViewContextMenuInfo type for the cast.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        mChildPosition = ((RecyclerViewImplementsContextMenu.RecyclerViewContextMenuInfo) menuInfo).position;
        if (mChildPosition < 0) {
            return;
        }
        getActivity().getMenuInflater().inflate(R.menu.menu_letter_picture, menu);
    }

    /**
     * Delete opens the confirm dialog in comment mode. The comment is then located by
     * mParentPosition and mChildPosition, so the post must be the one last clicked.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            showDeleteDialog(DELETE_COMMENT_TYPE);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Gets the input method service once and hides the keyboard using the window token of the
     * activity's decor view.
     */
    @Override
    public void hideSoftKeyBoard() {
        if (inputMethodManager == null)
            inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Picks the comment at mItemPosition and stores it, a fresh commentInfo and the comment's
     * author in fields. An empty or null list changes nothing, and an out-of-range index is caught
     * and logged, leaving the previous fromUser in place.
     */
    private void getCommentUserInfo(int mItemPosition, List<CommentInfo> commentInfoList) {
        try {
            if (commentInfoList != null && commentInfoList.size() > 0) {
                originalCommentInfo = commentInfoList.get(mItemPosition);
                commentInfo = new CommentInfo();
                fromUser = originalCommentInfo.getCommentFromUser();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions are stored before the 300 ms guard, so even a dropped click updates them. Example:
     * clicks at 1000 ms and 1200 ms, and the second returns early, while one at 1300 ms goes
     * ahead. The handler then dispatches on the clicked view id for see-more, image preview, topic
     * detail, video play, delete and reply-to-commenter.
     */
    @Override
    public void onItemClick(View parentView, View childView, int parentPosition, int childPosition) {
        fl_reply_box.setVisibility(View.GONE);
        hideSoftKeyBoard();
        mParentPosition = parentPosition;
        mChildPosition = childPosition;
        if (System.currentTimeMillis() - mClickTime >= 300) {
            mClickTime = System.currentTimeMillis();
        } else {
            return;
        }
        if (parentView == null) {
            return;
        }
        HomeListInfo homeListInfo = mSchoolAdapter.getItem(parentPosition);
        String classType = homeListInfo.getNewsType();
        String classCircleType = "";
        List<String> imageUrls = null;
        // classCircleType and imageUrls are filled only when the conversion returns a post.
        ClassCircleInfo classcircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
        homeListInfo.getPublishUser();
        if (classcircleInfo != null) {
            classCircleType = homeListInfo.getClassCircleType();
            imageUrls = homeListInfo.getClassCircleSrouceImgList();
        }

        switch (parentView.getId()) {
            case R.id.ll_see_more:
                if (childView != null) {
                    TextView tv = (TextView) childView;
                    // The label text decides the direction: "see more" switches to "see less" and
                    // sets the adapter's flag, and the reverse clears it; the whole list is then
                    // redrawn.
                    if (tv.getText().toString().equals(getResources().getString(R.string.see_more))) {
                        tv.setText(getResources().getString(R.string.see_less));
                        mSchoolAdapter.setSeeMore(true);
                        mSchoolAdapter.notifyDataSetChanged();
                    } else if (tv.getText().toString().equals(getResources().getString(R.string.see_less))) {
                        tv.setText(getResources().getString(R.string.see_more));
                        mSchoolAdapter.setSeeMore(false);
                        mSchoolAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.iv_item:
                // Opens the preview on the tapped image, childPosition being its index in the
                // post's image list.
                if (imageUrls.size() > 0) {
                    PicturePreviewActivity.actionStart(getMyActivity(), imageUrls, childPosition);
                }
                break;
            case R.id.topic_item:
                // News types 0 and 1 take no action here and 2 opens the web detail. Types 4 or 7
                // with class-circle type "1" open the forwarded growth record, whose result
                // triggers a reload.
                if ("0".equals(classType) || "1".equals(classType)) {
                } else if ("2".equals(classType)) {
                    //跳转到webview
                    ActivityHelper.startClassMomentsH5Detail(classcircleInfo, "showDelete");
                } else if ("4".equals(classType) || "7".equals(classType)) {
                    TranspondInfo transpondInfo = classcircleInfo.getTranspond();
                    int mType = 1; //原创
                    if (String.valueOf(mType).equals(classCircleType)) {
                        //成长项
                        Intent intent = new Intent(getActivity(), WordAndRecordDetailActivity.class);
                        intent.setAction("showDelete");
                        intent.putExtra("mGrouthRecordInfo", transpondInfo.getGrouthRecord());
                        startActivityForResult(intent, REQUEST_CODE_FOR_DETAIL);
                    }
                }
                break;
            case R.id.iv_play:
                // The video URL goes into both lists: as the single image_url entry and, wrapped
                // in an AllVideoInfo with media type "1", as video_url.
                VideoInfo videoInfo = homeListInfo.getVideo();
                String url = videoInfo.getVideoUrl();
                ArrayList<String> pictureUrl = new ArrayList<>();
                pictureUrl.add(url);
                ArrayList<AllVideoInfo> videoUrl = new ArrayList<>();
                AllVideoInfo info = new AllVideoInfo();
                info.setMediaType("1");
                info.setVideoInfo(videoInfo);
                videoUrl.add(info);
                ImageShowDialog mImageShowDialog1 = new ImageShowDialog();
                Bundle bundle1 = new Bundle();
                bundle1.putStringArrayList("image_url", pictureUrl);
                bundle1.putSerializable("video_url", videoUrl);
                mImageShowDialog1.setArguments(bundle1);
                mImageShowDialog1.show(getFragmentManager(), "imageDialog");
                break;
            case R.id.tv_delete:
                // Opens the confirm dialog in post mode; the post is the one at the
                // mParentPosition stored above.
                showDeleteDialog(DELETE_MOMENTS_TYPE);
                break;
            case R.id.tv_from_user:
                // Reply mode shows the input box and keyboard, resolves the tapped comment's
                // author and sets the hint to the reply prompt followed by that author's name.
                commentType = 2;
                fl_reply_box.setVisibility(View.VISIBLE);
                box.showKeyboardMain(box.getEditTextBox().getContext());

                commentInfoList = classcircleInfo.getCommentList();
                getCommentUserInfo(mChildPosition, commentInfoList);
                if (fromUser != null)
                    box.setEditTextHint(getResources().getString(R.string.return_message) + fromUser.getUserName());
                break;

        }
    }

    /**
     * Toggles praise by the post's current status: "1" asks to cancel, "0" asks to praise, and any
     * other value sends nothing. mParentPosition is stored first so the reply handler updates the
     * same row.
     */
    @Override
    public void praise(int mParentPosition) {
        this.mParentPosition = mParentPosition;
        HomeListInfo homeListInfo = mSchoolAdapter.getItem(mParentPosition);
        ClassCircleInfo classcircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
        String favourStatus = classcircleInfo.getFavourStatus();
        showProgress(getString(R.string.loading_text), true);
        if ("1".equals(favourStatus)) {
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), classcircleInfo.getClassCircleID(), mUserInfo.getuRole(), homeListInfo.getNewsType());
        } else if ("0".equals(favourStatus)) {
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), classcircleInfo.getClassCircleID(), mUserInfo.getuRole(), homeListInfo.getNewsType());
        }
    }

    /**
     * Toggles collection the same way: "1" cancels, "0" adds and other values send nothing. The
     * reply updates the row at the stored mParentPosition.
     */
    @Override
    public void collect(int mParentPosition) {
        this.mParentPosition = mParentPosition;
        HomeListInfo homeListInfo = mSchoolAdapter.getItem(mParentPosition);
        ClassCircleInfo classcircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
        String collectionStatus = classcircleInfo.getCollectionStatus();
        showProgress(getString(R.string.loading_text), true);
        if ("1".equals(collectionStatus)) {
            classMomentsLogic.cancelCollection(mUserInfo.getUserID(), classcircleInfo.getClassCircleID(), mUserInfo.getuRole(), homeListInfo.getNewsType());
        } else if ("0".equals(collectionStatus)) {
            classMomentsLogic.addCollection(mUserInfo.getUserID(), classcircleInfo.getClassCircleID(), mUserInfo.getuRole(), homeListInfo.getNewsType());
        }
    }

    /**
     * Opens the share dialog for the row. View type 0 shares with an empty title and URL, types 1
     * to 4 use the post's title and detail URL, and the description always comes from the row's
     * news content. The dialog's width is set to the screen width and it is anchored at the bottom
     * before it is shown.
     */
    @Override
    public void transparent(int mParentPosition) {
        this.mParentPosition = mParentPosition;
        HomeListInfo homeListInfo = mSchoolAdapter.getItem(mParentPosition);
        ClassCircleInfo classcircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
        String description = homeListInfo.getNewsDetailContent();
        int itemViewType = mSchoolAdapter.getItemViewType(mParentPosition);
        String title = "";
        String shareUrl = "";
        switch (itemViewType) {
            case 0: //公告
                break;
            case 1: //通知
                title = classcircleInfo.getClassCircleTitle();
                shareUrl = classcircleInfo.getClassDetailUrl();
                break;
            case 2: //原创
                title = classcircleInfo.getClassCircleTitle();
                shareUrl = classcircleInfo.getClassDetailUrl();
                break;
            case 3: //转发
                title = classcircleInfo.getClassCircleTitle();
                shareUrl = classcircleInfo.getClassDetailUrl();
                break;
            case 4: //视频
                title = classcircleInfo.getClassCircleTitle();
                shareUrl = classcircleInfo.getClassDetailUrl();
                break;
        }
        ShareDialog shareDialog = new ShareDialog(getActivity(), title, description, shareUrl, MyDroid.getsInstance().isMuted());
        shareDialog.setClassCircleInfo(classcircleInfo);
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(getActivity());
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    /**
     * Starts a plain comment on the row by setting commentType 1, the comment hint, and the input
     * box with keyboard; sending then goes through the input box's send callback.
     */
    @Override
    public void comment(int mParentPosition) {
        this.mParentPosition = mParentPosition;
        commentType = 1;
        HomeListInfo homeListInfo = mSchoolAdapter.getItem(mParentPosition);
        ClassCircleInfo classcircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
        box.setEditTextHint(getResources().getString(R.string.comment_message));
        fl_reply_box.setVisibility(View.VISIBLE);
        box.showKeyboardMain(box.getEditTextBox().getContext());
    }

    @Override
    public void onDeleteCancel() {
    }

    /**
     * Runs the action chosen in showDeleteDialog. On the post path, the progress dialog and
     * request go out only when both the current user's id and the publisher's id are non-empty.
     * Either reply later removes the row through deleteDynamic.
     */
    @Override
    public void onDeleteConfirm() {
        if (deleteType == DELETE_COMMENT_TYPE) {
            // Only the user who wrote the comment deletes it; anyone else gets a toast.
            CommentInfo commentInfo = mHomeListInfo.get(mParentPosition).getCommentList().get(mChildPosition);
            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
            UserInfo commentFromUser = commentInfo.getCommentFromUser();
            if (userInfo != null && commentFromUser != null) {
                if (userInfo.getUserID().equals(commentFromUser.getUserID())) {
                    classMomentsLogic.deleteComment(userInfo.getUserID(), commentInfo.getCommentID(), userInfo.getuRole());
                } else {
                    ToastCommom.createToastConfig().show(getActivity(), getString(R.string.delete_comment_error));
                }
            }
        } else if (deleteType == DELETE_MOMENTS_TYPE) {
            //自己发布的动态删除，别人发布的动态屏蔽
            ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(mSchoolAdapter.getItem(mParentPosition));
            UserInfo publishUserInfo = classCircleInfo.getPublishUser();
            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
            if (publishUserInfo != null && userInfo != null) {
                String mCurrentID = userInfo.getUserID();
                String publishID = publishUserInfo.getUserID();
                if (!TextUtils.isEmpty(mCurrentID) && !TextUtils.isEmpty(publishID)) {
                    showProgress(getString(R.string.loading_text), true);
                    if (mCurrentID.equals(publishID)) {
                        classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(), classCircleInfo.getClassCircleID());
                    } else {
                        classMomentsLogic.shieldClassCircle(userInfo.getUserID(), userInfo.getuRole(), classCircleInfo.getClassCircleID());
                    }
                }
            }
        }
    }

    /**
     * Acts only on RESULT_OK. Detail reloads the feed, and publish resets paging and calls
     * initData, which builds a new adapter and reloads. Camera and album results are passed on to
     * the publish screen, whose own result comes back under the publish code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_DETAIL) {
                onRefresh();
            } else if (requestCode == REQUEST_CODE_FOR_PUBLISH) {
                pageIndex = 1;
                pageNoByClass = 1;
                isFullByHomeInfo = false;
                initData();
            } else if (requestCode == REQUEST_CODE_FOR_CUSTOM_CAMERA) {
                if (data == null) {
                    return;
                }
                MediaBase mediaBase = (MediaBase) data.getSerializableExtra("MediaBase");
                if (mediaBase == null) {
                    return;
                }
                // The captured media's URL is sent as a one-item pathList, with mediaType 0 for a
                // photo and 1 otherwise.
                String imageUrl = mediaBase.getImageUrl();
                List<String> pathList = new ArrayList();
                pathList.add(imageUrl);
                Intent intent = new Intent(getMyActivity(), PublishMomentsActivity.class);
                intent.putExtra("pathList", (Serializable) pathList);
                intent.putExtra("mediaType", Constants.Type.PHOTO == mediaBase.getType() ? 0 : 1);
                startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
            } else if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM && data != null) {
                // Every picked item adds its image URL whatever its type, and mediaType follows
                // only the first item, so a mixed pick is published as that item's kind.
                List<MediaBase> selectPhoto = (List<MediaBase>) data.getSerializableExtra("selectPhoto");
                if (selectPhoto == null) {
                    return;
                }
                List<String> pathList = new ArrayList();
                for (MediaBase mediaBase : selectPhoto) {
                    if (Constants.Type.PHOTO == mediaBase.getType()) {
                        pathList.add(mediaBase.getImageUrl());
                    } else {
                        pathList.add(mediaBase.getImageUrl());
                    }
                }
                Intent intent = new Intent(getMyActivity(), PublishMomentsActivity.class);
                intent.putExtra("pathList", (Serializable) pathList);
                intent.putExtra("mediaType", Constants.Type.PHOTO == selectPhoto.get(0).getType() ? 0 : 1);
                startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
            }

        }
    }

    /**
     * Handles a Matisse pick, and only the first URI is used. Photos go straight to the publish
     * screen. Other media is first checked against the user's size limit in megabytes, and a toast
     * is shown 500 ms later when the file is too big or cannot be read.
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        List<Uri> selectPhoto = Matisse.obtainResult(data);
        if (selectPhoto == null || selectPhoto.size() <= 0) {
            return;
        }
        Uri uri = selectPhoto.get(0);
        if (data == null || uri == null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showToast("不支持此文件");
                }
            }, 500);
            return;
        }
        MediaBase mediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(getMyActivity(), uri);
        final UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
        if (mediaBase != null) {
            if (mediaBase.getType() != null && mediaBase.getType().equals(Constants.Type.PHOTO)) {
                List<String> pathList = new ArrayList();
                pathList.add(mediaBase.getImageUrl());
                Intent intent = new Intent(getMyActivity(), PublishMomentsActivity.class);
                intent.putExtra("pathList", (Serializable) pathList);
                intent.putExtra("mediaType", Constants.Type.PHOTO == mediaBase.getType() ? 0 : 1);
                startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
            } else {
                // The limit in bytes is getMaxAttachSize × 1024 × 1024, so 20 gives 20,971,520.
                // The check is skipped when either size is 0 or less, or when there is no user.
                if (mediaBase.getSize() > 0 && mUserInfo != null && mUserInfo.getMaxAttachSize() > 0 && mediaBase.getSize() > mUserInfo.getMaxAttachSize() * 1024 * 1024) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            showToast(String.format(getString(R.string.media_size_message), mUserInfo.getMaxAttachSize() + ""));
                        }
                    }, 500);
                    return;
                }
                List<String> pathList = new ArrayList();
                pathList.add(mediaBase.getImageUrl());
                Intent intent = new Intent(getMyActivity(), PublishMomentsActivity.class);
                intent.putExtra("pathList", (Serializable) pathList);
                intent.putExtra("mediaType", Constants.Type.PHOTO == mediaBase.getType() ? 0 : 1);
                startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showToast("不支持此文件");
                }
            }, 500);
        }
    }

    // 删除本地动态
    @Override
    public void onAction(int parentPosition, final int childPosition, final HomeListInfo homeListInfo, int mFlag) {
        // Flag 1 deletes the user's own post or shields someone else's at once, with no confirm
        // dialog and no progress dialog; other flags do nothing. The reply removes the row through
        // deleteDynamic, using the mParentPosition set here.
        if (mFlag == 1) {
            mParentPosition = parentPosition;
            //进行判断，当前删除的动态是否属于自己。
            ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
            UserInfo publishUserInfo = classCircleInfo.getPublishUser();
            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
            if (publishUserInfo != null && userInfo != null) {
                String mCurrentID = userInfo.getUserID();
                String publishID = publishUserInfo.getUserID();
                if (!TextUtils.isEmpty(mCurrentID) && !TextUtils.isEmpty(publishID)) {
                    if (mCurrentID.equals(publishID)) {
                        classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(), classCircleInfo.getClassCircleID());
                    } else {
                        classMomentsLogic.shieldClassCircle(userInfo.getUserID(), userInfo.getuRole(), classCircleInfo.getClassCircleID());
                    }
                }
            }
        }

    }

    /***##################################班级圈发布/删除后的更新*******************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ClassCommentEven event) {
        // Event 1001 removes the comment with the given id from every row, at most one per row.
        // Event 1002 reloads home page 1 unless it names this same activity as its sender. Events
        // are ignored while the activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        if (event.getMsgWhat() == 1001) {
            String comentID = event.getCommentId();
            if (mHomeListInfo != null && mHomeListInfo.size() > 0) {
                for (int i = 0; i < mHomeListInfo.size(); i++) {
                    List<CommentInfo> commentInfoList = mHomeListInfo.get(i).getCommentList();
                    if (commentInfoList != null && commentInfoList.size() > 0) {
                        for (int k = 0; k < commentInfoList.size(); k++) {
                            // Each comment must carry a non-null id for this comparison.
                            if (commentInfoList.get(k).getCommentID().equals(comentID)) {
                                commentInfoList.remove(k);
                                break;
                            }
                        }
                    }
                }
            }
            mSchoolAdapter.notifyDataSetChanged();
        } else if (event.getMsgWhat() == 1002) {
            // 本页面自己发出的刷新事件不处理
            if (event.getLocalRereshInfo() == null || TextUtils.isEmpty(event.getLocalRereshInfo().getCurrentAcitivityName())
                    || !event.getLocalRereshInfo().getCurrentAcitivityName().equals(getActivity().getLocalClassName())) {
                // Resetting paging here makes the reply clear the list, since responseHomeInfoData
                // clears on page 1.
                pageIndex = 1;
                pageNoByClass = 1;
                isFullByHomeInfo = false;
                refreshHomeInfoList(pageIndex, true);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven event) {
        // Event 999 reloads the feed from page 1.
        if (event != null && event.getMsgWhat() == 999) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(UserInfoChangEven event) {
        // Event 1002 re-reads the user and reloads the header, the feed and the banner.
        if (event != null && event.getMsgWhat() == 1002) {
            refreshData();
        }
    }

    //是否可显示
    public boolean isKeyboardVisible() {
        // Reports whether the reply box overlay is showing, not the soft keyboard's own state.
        return fl_reply_box.getVisibility() == View.VISIBLE;
    }

    /**
     * Closes the emoji panel and keyboard and hides the reply overlay; does nothing before box is
     * set.
     */
    public void hideSoft() {
        if (box != null) {
            box.hideLayout();
            box.hideKeyboard(getActivity());
            fl_reply_box.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the reply box and keyboard. All videos are then released when the playing item carries
     * the "tag" tag, has scrolled outside the visible range and is not full-screen. Example: with
     * rows 3 to 6 visible, row 8 playing gives a release and a redraw, while row 5 playing keeps
     * running.
     */
    private void validateRecyclerScrollStatus() {
        fl_reply_box.setVisibility(View.GONE);
        hideSoftKeyBoard();
        int firstVisibleItemposition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        if (GSYVideoManager.instance().getPlayPosition() >= 0) {
            int playPosition = GSYVideoManager.instance().getPlayPosition();
            if ("tag".equals(GSYVideoManager.instance().getPlayTag())) {
                if ((playPosition < firstVisibleItemposition || playPosition > lastVisibleItemPosition)) {
                    //播放项滑出可见区域且非全屏时释放视频
                    if (!mFull) {
                        GSYVideoManager.releaseAllVideos();
                        mSchoolAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Returns false when back was used to leave full-screen video, so the caller should not handle
     * it further; otherwise returns true.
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
        // Landscape counts as full-screen video for back handling and for the scroll release
        // check.
        super.onConfigurationChanged(newConfig);
        //newConfig.orientation获得当前屏幕状态是横向或者竖向
        //Configuration.ORIENTATION_LANDSCAPE表示横屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //设置全屏
            mFull = true;
        } else {
            //设置非全屏
            mFull = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the shared player along with the fragment.
        GSYVideoManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player when the fragment pauses.
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so no more events reach this fragment after it is destroyed, then releases
        // all players.
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
    }
}
