/*
 * Campus home screen that shows a banner, a grid of menu shortcuts and one scrolling feed for the
 * child currently selected in MyDroid. The feed mixes school news and class-circle posts. Every
 * refresh path resets both page counters and asks HomeLogic for news page 1. Server replies come
 * back as EventBus Messages into onDataEven(Message), which dispatches on msg.what. Once a news
 * page returns fewer than 10 rows, later load-more requests go to ClassMomentsLogic instead, and
 * those posts are converted into HomeListInfo and appended to the same list. Row actions such as
 * praise, collect, comment and delete first store the row in mParentPosition and the comment in
 * mChildPosition; the matching response handler later patches that row in place, so these fields
 * must not be moved to another row while a request is pending.
 */
package com.rd.buildeducationxz.ui.main.fragment;

import android.app.Activity;
import android.content.ContentResolver;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.listener.OnCallBackListener;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.model.VersionInfo;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.framework.ui.view.UpdateVersionDialogView;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.HeadRefreshView;
import com.android.baseline.widget.MScrollView;
import com.android.baseline.widget.MScrollViewUtil;
import com.bumptech.glide.Glide;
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
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.CommunalLogic;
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
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.VideoInfo;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxz.ui.classmoments.activity.PublishMomentActivity;
import com.rd.buildeducationxz.ui.classmoments.activity.PublishMomentsActivity;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxz.ui.growthrecord.activity.NewGrowthRecordActivity;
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
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MediaBaseByUriUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;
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
 * 校园fragment页面
 */
public class NewSchoolFragment extends MyBaseFragment implements View.OnClickListener, OnItemClickListener,
		SchoolAdapter.OnItemClassClickListener, SchoolAdapter.OnAdapterActionListener,
		CircleCallBack, DeleteDialog.OnDeleteCallBack, MScrollView.OnScrollListener, MScrollView.OnScrollRefreshListener {
	/**
	 * Request code for the publish screens. A RESULT_OK with this code resets both page counters
	 * and rebuilds the adapter through initData. Camera and album results also chain into a
	 * publish screen under this code.
	 */
	private final int REQUEST_CODE_FOR_PUBLISH = 2;
	/**
	 * A RESULT_OK carrying this code triggers onRefresh, which reloads the feed from news page 1.
	 */
	private final int REQUEST_CODE_FOR_DETAIL = 5;
	private RecyclerView schoolRecycler, menuRecycler;
	/**
	 * Replaced by the logged-in user's child list in initHeadChildName. Its indices match the rows
	 * of the child picker popup, so a picker click position indexes straight into it.
	 */
	private List<ChildInfo> mChildList = new ArrayList<>();
	private List<String> menuList = new ArrayList<>();
	/**
	 * Backing list of the feed, handed to SchoolAdapter in its constructor, so every change here
	 * must be followed by an adapter notify call. News pages and converted class-circle pages are
	 * both appended here.
	 */
	private List<HomeListInfo> mHomeListInfo = new ArrayList<>();
	private ImageView iv_edit, iv_search;
	/**
	 * Parallel to listTimes: one delay entry per banner image. It starts with only the bundled
	 * placeholder image.
	 */
	private LinkedList<String> homeBannerList = new LinkedList<>();
	private LinkedList<Integer> listTimes = new LinkedList<>();
	private CommunalLogic communalLogic;
	private SchoolAdapter mSchoolAdapter;
	private SchoolHeadAdapter mSchoolHeadAdapter;
	/**
	 * Holds the hidden flag from the previous onHiddenChanged call, so the reload there runs when
	 * the fragment goes from hidden to shown.
	 */
	private boolean hasHidden;
	private UpdateVersionDialogView updateVersionDialogView;
	private View viewBg;
	private Banner homeBanner;
	/**
	 * Page number for the news feed. It is 1-based and drives pageIndex == 1 clearing in
	 * responseHomeInfoData.
	 */
	private int pageIndex = 1;
	/**
	 * Page number for the class-circle feed. It is used only after isFullByHomeInfo turns true.
	 */
	private int pageNoByClass = 1;
	private boolean isLoadingMore;
	private boolean isLoadingFull;
	/**
	 * True while the device is in landscape. It keeps scrolling from releasing the playing video
	 * and makes onBackPressed leave fullscreen first.
	 */
	private boolean mFull;
	/**
	 * Set when a news page returns fewer than 10 rows. From then on onLoadMore pages the
	 * class-circle feed instead. Every reset path clears it together with both counters.
	 */
	private boolean isFullByHomeInfo = false;
	private HomeLogic homeLogic;
	private ClassMomentsLogic classMomentsLogic;
	/**
	 * Layout resources handed to SchoolAdapter in this order. The transparent method treats view
	 * types 0 and 1 as news rows and everything else as class-circle rows.
	 */
	private List<Integer> layoutids = new ArrayList<>();
	private PopupWindowCtrlView mPopupWindow;
	private View mParentView;
	private View nameView;
	/**
	 * Time of the last accepted feed click. It drives the 300 ms debounce in onItemClick(View,
	 * View, int, int).
	 */
	private long mClickTime = 0;
	private UserInfo mUserInfo;
	private ChildInfo mCurrentChildInfo;

	private LinearLayoutManager linearLayoutManager;

	private View mToolbar;

	// COMMENTS S
	private final int DELETE_COMMENT_TYPE = 0;
	private final int DELETE_MOMENTS_TYPE = 1;

	/**
	 * Set by showDeleteDialog before the dialog opens and read back in onDeleteConfirm.
	 */
	private int deleteType;
	private KJChatKeyboard box;
	private InputMethodManager inputMethodManager;

	private UserInfo fromUser = null;
	private CommentInfo originalCommentInfo = null;
	private CommentInfo commentInfo = null;
	private List<CommentInfo> commentInfoList = null;

	/**
	 * Read by the input box's send callback. Only type 2 sends a reply target user, taken from
	 * fromUser.
	 */
	private int commentType = 1; // 1添加评论，2回复别人的评论
	/**
	 * Feed row index of the last row-level action. deleteDynamic sets it to -1 after removing a
	 * row.
	 */
	private int mParentPosition;
	/**
	 * Comment index inside the row at mParentPosition. It is set by a comment click or by the
	 * context menu, and is used for replies and comment deletion.
	 */
	private int mChildPosition;

	/**
	 * Overwritten by getBannerData only when the current child has a school. Otherwise the ID from
	 * an earlier child is sent again.
	 */
	private String schoolId = "";
	// COMMENTS E

	private TextView mNameTextView;
	private MScrollView mScrollView;
	HeadRefreshView mHeadRefreshView;
	View empty_view_ll, bg_alpha_view;

	private MScrollViewUtil mScrollViewUtil;
	/**
	 * 164 dp converted to pixels in initView and compared against the scroll offset in onScroll.
	 */
	private int topHeight;
	private PopupWindowCtrlView mCameraPopupWindow, mAlbumPopupWindow;
	private View mCameraView, mAlbumView;
	private View fl_reply_box;
	private ImageView ivSelect;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Layout inflation only; views are wired up in onViewCreated through initView.
		return inflater.inflate(R.layout.fragment_school_layout_new, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registration must come before initView, because initView already issues the first server
		// requests and their replies arrive only through EventBus. The matching unregister happens
		// in onDestroy.
		EventBus.getDefault().register(this);
		// The logic objects are created before initView because initData, called at the end of
		// initView, already sends requests through homeLogic.
		homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
		classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, getActivity()));
		communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, getActivity()));
		setHasOptionsMenu(true);
		initView(view);
		// Runs after initView because it configures box, which initView looks up.
		initMessageInputToolBox();
	}

	public void initView(View view) {
		mToolbar = view.findViewById(R.id.ll_toolbar);
		mImmersionBar.titleBar(mToolbar).init();
		ivSelect = view.findViewById(R.id.iv_select);
		mToolbar = view.findViewById(R.id.ll_toolbar);
		homeBanner = view.findViewById(R.id.homeBanner);
		mHeadRefreshView = (HeadRefreshView) view.findViewById(R.id.mHeadRefreshView);
		// Zero height keeps the pull-to-refresh header collapsed when the screen opens.
		mHeadRefreshView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

		bg_alpha_view = view.findViewById(R.id.bg_alpha_view);

		empty_view_ll = view.findViewById(R.id.empty_view_ll);
		empty_view_ll.setVisibility(View.GONE);

		mScrollView = view.findViewById(R.id.mScrollView);
		schoolRecycler = view.findViewById(R.id.school_recycler);
		// The scroll view drives both pull-to-refresh (onRefresh) and scroll tracking (onScroll)
		// on this fragment.
		mScrollView.setHeadView(mHeadRefreshView);
		mScrollView.setmChildView(schoolRecycler);
		mScrollView.setOnScrollRefreshListener(this);
		mScrollView.setOnScrollListener(this);

		// Tapping the dimmed area around the input closes the reply box and the keyboard.
		view.findViewById(R.id.fl_reply_box).setOnClickListener((v) -> {
			hideSoft();
		});
		fl_reply_box = view.findViewById(R.id.fl_reply_box);
		fl_reply_box.setVisibility(View.GONE);

		box = (KJChatKeyboard) view.findViewById(R.id.chat_msg_input_box);
		box.setDecorView(view);

		// The camera popup content is inflated once and reused. showCameraDialog wraps it in a new
		// PopupWindowCtrlView each time, and all of its buttons route into onClick.
		mCameraView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_class_moments_camera_layout, null, false);
		mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
		mCameraView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
		TextView tvAlbum = mCameraView.findViewById(R.id.tv_album);
		tvAlbum.setOnClickListener(this);

		TextView tvCamera = mCameraView.findViewById(R.id.tv_camera);
		tvCamera.setOnClickListener(this);

		TextView tvWord = mCameraView.findViewById(R.id.tv_word);
		tvWord.setOnClickListener(this);

		mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);

		// The album popup content uses the same background id as the camera popup, so one onClick
		// case closes either popup. Its picture and video buttons call selectImage.
		mAlbumView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_class_moments_album_layout, null, false);
		mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
		mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
		mAlbumView.findViewById(R.id.tv_picture).setOnClickListener(this);
		mAlbumView.findViewById(R.id.tv_video).setOnClickListener(this);
		mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);

		layoutids.add(R.layout.item_home_type_2);
		layoutids.add(R.layout.item_home_type_1);
		layoutids.add(R.layout.class_moments_original_item);
		layoutids.add(R.layout.class_moments_transparent_item);
		layoutids.add(R.layout.class_moments_original_video_item);

		// Hidden at start. validateIsMuted shows it again for a logged-in user who is not muted.
		view.findViewById(R.id.iv_home_edit).setVisibility(View.GONE);

		topHeight = APKUtil.dip2px(getActivity(), 164);

		viewBg = view.findViewById(R.id.view_home_bg);
		menuRecycler = view.findViewById(R.id.school_home_menu);
		// Content for the child picker popup. initHeadChildName wraps it in mPopupWindow together
		// with the current child list.
		mParentView = LayoutInflater.from(getMyActivity()).inflate(R.layout.popupwindow_home_layout, null, false);
		nameView = view.findViewById(R.id.name_view);
		mNameTextView = (TextView) view.findViewById(R.id.select_name);
		View listViewContainer = mParentView.findViewById(R.id.ll_listView_view);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listViewContainer.getLayoutParams();
		layoutParams.topMargin = APKUtil.dip2px(getMyActivity(), 5);
		listViewContainer.setLayoutParams(layoutParams);
		ListView gradeList = (ListView) mParentView.findViewById(R.id.lv_grade);
		gradeList.setDivider(getResources().getDrawable(R.drawable.divider_default));
		// Picking a child closes the input and the popup. If a different child is picked, it
		// becomes the global current child and the whole screen is reloaded.
		gradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				fl_reply_box.setVisibility(View.GONE);
				hideSoftKeyBoard();
				dismissPopupWindow();
				ChildInfo childInfo = mChildList.get(position);
				// Picking the child that is already current returns here, with the popup already
				// closed and no reload.
				if (childInfo.getChildID().equals(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID())) {
					return;
				}
				if (childInfo != null) {
					mCurrentChildInfo = childInfo;
					mNameTextView.setText(childInfo.getChildName());
					// The child must be stored globally, because refreshHomeInfoList reads the
					// current child from MyDroid rather than from mCurrentChildInfo.
					MyDroid.getsInstance().setCurrentchoolChildInfo(childInfo);
					refreshData();
				}
			}
		});

		iv_edit = view.findViewById(R.id.iv_home_edit);
		iv_search = view.findViewById(R.id.iv_home_search);

		nameView.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		iv_search.setOnClickListener(this);

		mScrollViewUtil = new MScrollViewUtil();
		mScrollViewUtil.setScrollView(mScrollView);
		// Only load-more is handled through MScrollViewUtil. Pull-to-refresh reaches onRefresh
		// through the scroll view's own listener, so onRefreshData is left empty here.
		mScrollViewUtil.init(view, new MScrollViewUtil.OnRefreshListener() {
			@Override
			public void onRefreshData() {
			}

			@Override
			public void onLoadMoreData() {
				onLoadMore();
			}
		});

		// initData creates the adapter and already starts the first load. initRecyclerView then
		// attaches the layout manager.
		initData();
		initRecyclerView();
		initMenuIcons();
	}

	public void initData() {
		// The adapter receives mHomeListInfo itself, so it sees every later add, remove and clear
		// on that list.
		mSchoolAdapter = new SchoolAdapter(getActivity(), mHomeListInfo, layoutids, getActivity().getLocalClassName());
		schoolRecycler.setAdapter(mSchoolAdapter);
		mSchoolAdapter.setItemCliclkListener(this);
		mSchoolAdapter.setItemClassCliclkListener(this);
		mSchoolAdapter.setStateskListener(this);
		mSchoolAdapter.setOnAdapterActionListener(this);

		// The banner is configured with the placeholder before refreshData requests the server
		// banner list.
		initBannerView();

		refreshData();
	}

	private void initBannerView() {
		Resources resources = getActivity().getResources();
		Uri path = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
				"://" + resources.getResourcePackageName(R.mipmap.home_banner)
				+ "/" + resources.getResourceTypeName(R.mipmap.home_banner)
				+ "/" + resources.getResourceEntryName(R.mipmap.home_banner));
		String value = path.toString();
		homeBannerList.add(value);
		listTimes.add(3);
		setBannerView();
	}

	/**
	 * Only the style, indicator position and image loader are set here. Images are supplied later
	 * by setBannerData.
	 */
	private void setBannerView() {
		// 设置banner样式
		homeBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
				// 设置指示器位置（当banner模式中有指示器时）
				.setIndicatorGravity(BannerConfig.CENTER)
				.setImageLoader(new ImageLoader() {
					@Override
					public void displayImage(Context context, Object path, ImageView imageView) {
						// Server images are center-cropped. The bundled banner image serves both
						// as the placeholder while loading and as the image shown on error.
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						Glide.with(context).load(path)
								.placeholder(R.mipmap.home_banner)
								.error(R.mipmap.home_banner)
								.into(imageView);
					}
				});
	}

	/**
	 * homeBannerList and listTimes must have the same length, because each image gets one delay.
	 * responseBannerData rebuilds them together before calling this.
	 */
	private void setBannerData() {
		homeBanner.setImages(homeBannerList).setDelayTimes(listTimes).start();
		homeBanner.startAutoPlay();
	}

	/**
	 * Resets paging first. Only when a user is logged in does it reload the child header, the news
	 * feed, the banner and the menu grid.
	 */
	private void refreshData() {
		pageIndex = 1;
		pageNoByClass = 1;
		isFullByHomeInfo = false;
		validateIsMuted();
		if (MyDroid.getsInstance().isLogined()) {
			mUserInfo = MyDroid.getsInstance().getUserInfo();
			// Passing true shows the loading dialog. This call also requests news page 1.
			initHeadChildName(true);
			getBannerData(false);
			initMenuIcons();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.d("onHiddenChanged" + hidden);
		if (hasHidden) {
			validateIsMuted();
			pageIndex = 1;
			pageNoByClass = 1;
			isFullByHomeInfo = false;
			if (isAdded()) {
				//如果fragment还没有被添加到activity中 getActivity()返回为null，所以添加判断条件
				initHeadChildName(false);
			}
			selectUnRecievedTask();
		}
		// Saved so that the next call can tell whether the fragment is coming back from hidden.
		hasHidden = hidden;
	}

	/**
	 * When no user is logged in the edit icon is left as it is. The null checks cover calls made
	 * before initView has assigned iv_edit.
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
	 * Rereads the user. It enables the child picker only when there are more than one child,
	 * rebuilds the picker popup, and requests news page 1.
	 */
	private void initHeadChildName(boolean showLoading) {
		mUserInfo = MyDroid.getsInstance().getUserInfo();
		if (mUserInfo != null) {
			mChildList = mUserInfo.getChildList();
			if (mChildList != null && mChildList.size() > 1) {
				ivSelect.setVisibility(View.VISIBLE);
				mNameTextView.setEnabled(true);
			} else {
				ivSelect.setVisibility(View.GONE);
				mNameTextView.setEnabled(false);
			}
			if (mChildList != null && mChildList.size() > 0) {
				// This first-child value is temporary: refreshHomeInfoList overwrites
				// mCurrentChildInfo with MyDroid's current school child before building the
				// request.
				mCurrentChildInfo = mChildList.get(0);
			}

			// A new popup is built on every call, so the picker always lists the current child
			// list.
			mPopupWindow = new PopupWindowCtrlView(getMyActivity(), mParentView, mChildList);
			mPopupWindow.setName(mNameTextView.getText().toString());

			if (mCurrentChildInfo != null) {
				mNameTextView.setText(mCurrentChildInfo.getChildName());
			}

			pageIndex = 1;
			pageNoByClass = 1;
			isFullByHomeInfo = false;
			getDataFromServer(showLoading, false);
		}
	}

	/**
	 * Asks for a pending habit task for the current child. The reply goes through responseTaskData
	 * to showHabitTaskDialog.
	 */
	private void selectUnRecievedTask() {
		if (mCurrentChildInfo != null)
			homeLogic.selectUnRecievedTask(mCurrentChildInfo.getChildID());
	}

	/**
	 * noPaging is passed straight through to HomeLogic. mUserInfo must already be set, which
	 * refreshData guarantees by calling this only inside its logged-in branch.
	 */
	private void getBannerData(boolean noPaging) {
		if (mCurrentChildInfo != null && mCurrentChildInfo.getSchool() != null) {
			schoolId = mCurrentChildInfo.getSchool().getSchoolID();
		}
		homeLogic.getHomeBannerInfor(mUserInfo.getUserID(), mUserInfo.getuRole(), schoolId, noPaging);
	}

	/**
	 * Hides the empty view while loading and requests the news page held in the pageIndex field.
	 */
	private void getDataFromServer(boolean showLoading, boolean isAddMore) {
		if (showLoading) {
			showProgress(getString(R.string.loading_text));
		}
		empty_view_ll.setVisibility(View.GONE);
		refreshHomeInfoList(pageIndex, isAddMore);
	}

	/**
	 * The pageIndex parameter shadows the field. The page size 10 must match the "< 10" test in
	 * responseHomeInfoData, which decides when to switch to class-circle paging.
	 */
	private void refreshHomeInfoList(int pageIndex, boolean isAddMore) {
		// Both IDs stay empty strings when there is no current child or the child has no class.
		String classId = "", studentId = "";
		mCurrentChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
		if (mCurrentChildInfo != null) {
			if (mCurrentChildInfo.getChildClass() != null) {
				classId = mCurrentChildInfo.getChildClass().getClassID();
			}
			studentId = mCurrentChildInfo.getChildID();
			mNameTextView.setText(mCurrentChildInfo.getChildName());
		}
		homeLogic.getHomeInforList(mUserInfo.getUserID(), classId, mUserInfo.getuRole(),
				String.valueOf(pageIndex), String.valueOf(10), studentId, isAddMore);
	}

	/**
	 * Sends nothing when the user or the current child is missing. The page size "10" matches the
	 * "< 10" test in responseClassData.
	 */
	private void getClassDataFromServer(boolean showLoading, boolean isAddMore) {
		if (showLoading) {
			showProgress(getString(R.string.loading_text));
		}
		if (mUserInfo != null) {
			if (mCurrentChildInfo != null) {
				ClassInfo childClass = mCurrentChildInfo.getChildClass();
				String classId = "";
				if (childClass != null) {
					classId = childClass.getClassID();
				}
				classMomentsLogic.classCircleNews(
						mUserInfo.getUserID(),
						mUserInfo.getuRole(),
						classId,
						pageNoByClass + "", "10",
						mCurrentChildInfo.getChildID(), isAddMore);
			}
		}
	}

	/**
	 * Child status "2" selects the shorter schoolMenuOut array. jumpToActivity uses the same test,
	 * so each array's order must match the position branches there.
	 */
	private void initMenuIcons() {
		if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")) {
			menuList = Arrays.asList(getResources().getStringArray(R.array.schoolMenuOut));
		} else {
			menuList = Arrays.asList(getResources().getStringArray(R.array.schoolMenu));
		}
		mSchoolHeadAdapter = new SchoolHeadAdapter(getActivity(), menuList, R.layout.item_school_head_layout);
		mSchoolHeadAdapter.setItemCliclkListener(this);
		// The menu is laid out as a grid of 4 columns.
		menuRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
		menuRecycler.setAdapter(mSchoolHeadAdapter);
	}

	public void initRecyclerView() {
		linearLayoutManager = new LinearLayoutManager(getActivity());
		schoolRecycler.setLayoutManager(linearLayoutManager);
	}


	/**
	 * Every logic reply arrives here as a Message whose what field is the request id, delivered on
	 * the main thread. Replies that come in while the activity is finishing are dropped.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataEven(Message msg) {
		if (getActivity().isFinishing()) {
			return;
		}
		switch (msg.what) {
			// The progress dialog is hidden before the class-circle page is handled.
			case R.id.classCircleNews:
				hideProgress();
				responseClassData(msg);
				break;
			case R.id.homeBannerInfor:
				responseBannerData(msg);
				break;
			case R.id.selectUnRecievedTask:
				responseTaskData(msg);
				break;
			case R.id.getHomeInforList:
				hideProgress();
				responseHomeInfoData(msg);
				break;
			// The version is compared only when checkResponse accepts the reply.
			case R.id.checkVersion:
				if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
					updateVersion(msg);
				}
				break;
			// Deleting and shielding are handled the same way: on success the server's description
			// is toasted and deleteDynamic removes the row at mParentPosition. On failure only a
			// non-empty error message is toasted.
			case R.id.deleteClassCircle:
				hideProgress();
				if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
					InfoResult deleteComment = (InfoResult) msg.obj;
					ToastCommom.createToastConfig().show(getActivity(), deleteComment.getDesc());
					deleteDynamic();
				} else {
					ErrorException error = (ErrorException) msg.obj;
					if (error != null) {
						if (!TextUtils.isEmpty(error.getErrorMsg())) {
							ToastCommom.createToastConfig().show(getActivity(), error.getErrorMsg());
						}
					}
				}
				break;
			case R.id.shieldClassCircle:
				hideProgress();
				if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
					InfoResult deleteComment = (InfoResult) msg.obj;
					ToastCommom.createToastConfig().show(getActivity(), deleteComment.getDesc());
					deleteDynamic();
				} else {
					ErrorException error = (ErrorException) msg.obj;
					if (error != null) {
						if (!TextUtils.isEmpty(error.getErrorMsg())) {
							ToastCommom.createToastConfig().show(getActivity(), error.getErrorMsg());
						}
					}
				}
				break;
			// On success the input closes. A local comment is appended only if the reply data
			// carries a non-empty commentID, so the row updates without a reload.
			case R.id.addComment:
				hideProgress();
				if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
					hideSoft();
					InfoResult addComment = (InfoResult) msg.obj;
					ToastCommom.createToastConfig().show(getActivity(), addComment.getDesc());
					String commentId = APKUtil.getValueByJsonObject(addComment.getData(), "commentID");
					if (!TextUtils.isEmpty(commentId)) {
						addNewComment(commentId);
					}
				} else {
					ErrorException error = (ErrorException) msg.obj;
					if (error != null) {
						if (!TextUtils.isEmpty(error.getErrorMsg())) {
							ToastCommom.createToastConfig().show(getActivity(), error.getErrorMsg());
						}
					}
				}
				break;
			// Each success branch below patches the row at mParentPosition locally instead of
			// reloading the feed.
			case R.id.praiseToServer:
				hideProgress();
				if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
					InfoResult addComment = (InfoResult) msg.obj;
					Toast.makeText(getActivity(), addComment.getDesc(), Toast.LENGTH_SHORT).show();
					notifyRefreshLocalDataPraise(1);
				} else {
					ErrorException error = (ErrorException) msg.obj;
					if (error != null) {
						if (!TextUtils.isEmpty(error.getErrorMsg())) {
							ToastCommom.createToastConfig().show(getActivity(), error.getErrorMsg());
						}
					}
				}
				break;
			case R.id.cancelPraiseToServer:
				hideProgress();
				if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
					InfoResult addComment = (InfoResult) msg.obj;
					ToastCommom.createToastConfig().show(getActivity(), addComment.getDesc());
					notifyRefreshLocalDataPraiseCancel(2);
				} else {
					ErrorException error = (ErrorException) msg.obj;
					if (error != null) {
						if (!TextUtils.isEmpty(error.getErrorMsg())) {
							ToastCommom.createToastConfig().show(getActivity(), error.getErrorMsg());
						}
					}
				}
				break;
			case R.id.addCollection:
				hideProgress();
				if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
					InfoResult addComment = (InfoResult) msg.obj;
					ToastCommom.createToastConfig().show(getActivity(), addComment.getDesc());
					notifyRefreshLocalDataCollection(3);
				} else {
					ErrorException error = (ErrorException) msg.obj;
					if (error != null) {
						if (!TextUtils.isEmpty(error.getErrorMsg())) {
							ToastCommom.createToastConfig().show(getActivity(), error.getErrorMsg());
						}
					}
				}
				break;
			case R.id.cancelCollection:
				hideProgress();
				if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
					InfoResult addComment = (InfoResult) msg.obj;
					ToastCommom.createToastConfig().show(getActivity(), addComment.getDesc());
					notifyRefreshLocalDataCollectionCancel(4);
				} else {
					ErrorException error = (ErrorException) msg.obj;
					if (error != null) {
						if (!TextUtils.isEmpty(error.getErrorMsg())) {
							ToastCommom.createToastConfig().show(getActivity(), error.getErrorMsg());
						}
					}
				}
				break;
			// Only the progress dialog is hidden here, because addClassCircleLookNum already
			// raised the local view count.
			case R.id.addPageView:
				hideProgress();
				break;
			// Removes the comment at mChildPosition from the row at mParentPosition. An index
			// failure is caught so that the adapter is still refreshed.
			case R.id.deleteComment:
				hideProgress();
				if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
					InfoResult deleteComment = (InfoResult) msg.obj;
					ToastCommom.createToastConfig().show(getActivity(), deleteComment.getDesc());
					try {
						mHomeListInfo.get(mParentPosition).getCommentList().remove(mChildPosition);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mSchoolAdapter.notifyDataSetChanged();
				} else {
					ErrorException error = (ErrorException) msg.obj;
					if (error != null) {
						if (!TextUtils.isEmpty(error.getErrorMsg())) {
							ToastCommom.createToastConfig().show(getActivity(), error.getErrorMsg());
						}
					}
				}
				break;
		}
	}

	/**
	 * 获取版本信息
	 */
	private void updateVersion(Message msg) {
		// The update dialog is shown whenever the server version string differs from the installed
		// version name, not only when the server version is newer. Missing data or a missing
		// version shows nothing.
		InfoResult result = (InfoResult) msg.obj;
		VersionInfo versionInfo = (VersionInfo) result.getData();
		if (versionInfo == null || versionInfo.getAppVersion() == null) {
			return;
		} else if (!APKUtil.getVerName(getActivity()).equals(versionInfo.getAppVersion())) {
			updateVersion(versionInfo);
		}
	}

	private void updateVersion(VersionInfo versionInfo) {
		updateVersionDialogView = MyDroid.getsInstance().updateVersion(getActivity(), versionInfo);
	}

	/**
	 * Removes the row only when mParentPosition is in range, then sets it to -1 so a repeated call
	 * cannot remove a second row. The finally block reloads from page 1 in every case.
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
	 * Builds the comment from previousContent and previousReplyToUser, which send saved before the
	 * request, plus the current user's ID and name. It is appended only if the row already has a
	 * comment list, and only that row is redrawn.
	 */
	private void addNewComment(String commentId) {
		CommentInfo newComment = new CommentInfo();
		newComment.setCommentContent(previousContent);
		UserInfo fromUser = new UserInfo();
		if (mUserInfo != null) {
			fromUser.setUserID(mUserInfo.getUserID());
			fromUser.setUserName(mUserInfo.getUserName());
		}
		newComment.setCommentFromUser(fromUser);
		newComment.setCommentToUser(previousReplyToUser);
		newComment.setCommentID(commentId);
		if (mHomeListInfo.get(mParentPosition).getCommentList() != null) {
			mHomeListInfo.get(mParentPosition).getCommentList().add(newComment);
		}
		mSchoolAdapter.notifyItemChanged(mParentPosition);
	}

	/**
	 * Kept from the send callback until the addComment reply arrives. For a top-level comment the
	 * reply target is an empty UserInfo.
	 */
	private String previousContent = "";
	private UserInfo previousReplyToUser = null;

	/**
	 * Marks the row as praised, adds the current user to its favour list and raises the count
	 * parsed from the string, for example "4" becomes "5". getFavourNum must hold an integer
	 * string.
	 */
	private void notifyRefreshLocalDataPraise(int actionType) {
		HomeListInfo newHomeInfo = mSchoolAdapter.getItem(mParentPosition);
		newHomeInfo.setFavourStatus("1");
		if (newHomeInfo.getFavourUserList() != null)
			newHomeInfo.getFavourUserList().add(mUserInfo);
		newHomeInfo.setFavourNum("" + (Integer.parseInt(newHomeInfo.getFavourNum()) + 1));

		mSchoolAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes the first favour entry whose user ID matches the current user and lowers the count,
	 * for example "5" becomes "4".
	 */
	private void notifyRefreshLocalDataPraiseCancel(int actionType) {
		HomeListInfo newHomeInfo = mHomeListInfo.get(mParentPosition);
		newHomeInfo.setFavourStatus("0");
		if (newHomeInfo.getFavourUserList() != null)
			for (int i = 0; i < newHomeInfo.getFavourUserList().size(); i++) {
				UserInfo userInfo = newHomeInfo.getFavourUserList().get(i);
				if (userInfo.getUserID().equals(mUserInfo.getUserID())) {
					newHomeInfo.getFavourUserList().remove(i);
					break;
				}
			}
		newHomeInfo.setFavourNum("" + (Integer.parseInt(newHomeInfo.getFavourNum()) - 1));
		mSchoolAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the collection flag changes. Collections have no count to adjust.
	 */
	private void notifyRefreshLocalDataCollection(int actionType) {
		mSchoolAdapter.getItem(mParentPosition).setCollectionStatus("1");
		mSchoolAdapter.notifyDataSetChanged();
	}

	private void notifyRefreshLocalDataCollectionCancel(int actionType) {
		mSchoolAdapter.getItem(mParentPosition).setCollectionStatus("0");
		mSchoolAdapter.notifyDataSetChanged();
	}

	/**
	 * Refresh and load-more indicators are reset before the success check, so they stop even when
	 * the request failed.
	 */
	public void responseHomeInfoData(@NonNull Message msg) {
		mScrollView.refreshComplete();
		mScrollViewUtil.resetLoadMore();
		if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
			InfoResult response = (InfoResult) msg.obj;
			List<HomeListInfo> info = (List<HomeListInfo>) response.getData();
			// Page 1 replaces the list. On later pages an empty result marks load-more as
			// exhausted.
			if (pageIndex == 1) {
				mHomeListInfo.clear();
			} else {
				if (info == null || info.size() == 0) {
					mScrollViewUtil.loadMoreFull();
				} else {
					mScrollViewUtil.loadMoreComplete();
				}
			}
			if (info != null && info.size() > 0) {
				mHomeListInfo.addAll(info);
			}
			mSchoolAdapter.notifyDataSetChanged();
			if (mHomeListInfo.size() == 0) {
				empty_view_ll.setVisibility(View.VISIBLE);
			} else {
				empty_view_ll.setVisibility(View.GONE);
			}
			// news exhausted: continue paging with class circle entries
			if (info == null || info.size() < 10) {
				// A full page of 10 leaves the flag false, so the next load-more asks for the next
				// news page instead.
				isFullByHomeInfo = true;
				getClassDataFromServer(false, true);
			}
		}
	}

	/**
	 * Converts each ClassCircleInfo into a HomeListInfo and appends it. The list is never cleared
	 * here, because news page 1 already cleared it on refresh.
	 */
	public void responseClassData(@NonNull Message msg) {
		mScrollView.refreshComplete();
		mScrollViewUtil.resetLoadMore();
		if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
			InfoResult response = (InfoResult) msg.obj;
			List<ClassCircleInfo> info = (List<ClassCircleInfo>) response.getData();
			// Null data returns before the adapter or the empty view is touched.
			if (info == null) {
				return;
			}
			List<HomeListInfo> infos = new ArrayList<>();
			for (int i = 0; i < info.size(); i++) {
				ClassCircleInfo circleInfo = info.get(i);
				HomeListInfo homeListInfo = MethodUtil.getHomeListInfoModel(circleInfo);
				infos.add(homeListInfo);
			}
			// On the first class page, fewer than 10 rows (for example 6) means there is nothing
			// more to load. On later pages only an empty page ends loading.
			if (pageNoByClass == 1) {
				if (infos.size() < 10) {
					mScrollViewUtil.loadMoreFull();
				}
			} else {
				if (infos.size() == 0) {
					mScrollViewUtil.loadMoreFull();
				} else {
					mScrollViewUtil.loadMoreComplete();
				}
			}
			if (infos.size() > 0) {
				mHomeListInfo.addAll(infos);
			}
			mSchoolAdapter.notifyDataSetChanged();
			if (mHomeListInfo.size() == 0) {
				empty_view_ll.setVisibility(View.VISIBLE);
			} else {
				empty_view_ll.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Images are replaced only when the list is non-empty. The delays are rebuilt as one 3 per
	 * image, so 4 URLs give [3,3,3,3]. An empty list shows iv_empty and keeps the previous images.
	 */
	public void responseBannerData(Message msg) {
		if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
			InfoResult response = (InfoResult) msg.obj;
			if (response.getData() == null) {
				return;
			}
			List<String> info = (List<String>) response.getData();
			if (info != null && info.size() > 0) {
				listTimes.clear();
				homeBannerList.clear();
				homeBannerList.addAll(info);
				for (int i = 0; i < homeBannerList.size(); i++) {
					listTimes.add(3);
				}
				setBannerData();
				getView().findViewById(R.id.iv_empty).setVisibility(View.GONE);
			} else {
				getView().findViewById(R.id.iv_empty).setVisibility(View.VISIBLE);
			}
		}
	}

	public void responseTaskData(@NonNull Message msg) {
		if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
			InfoResult response = (InfoResult) msg.obj;
			HabitTask task = (HabitTask) response.getData();
			showHabitTaskDialog(task);
		}
	}

	/**
	 * A dialog appears only for a task that exists, has a non-zero ID and has a non-empty message.
	 * Tapping it opens task settings with the current child's ID, the task ID as a string and type
	 * 0.
	 */
	private void showHabitTaskDialog(HabitTask habitTask) {
		if (habitTask == null) {
			return;
		}
		if (habitTask.getTaskId() == 0) {
			return;
		}
		if (TextUtils.isEmpty(habitTask.getMsg())) {
			return;
		}
		MyDroid.getsInstance().habitTaskDialog(getActivity(), habitTask, new OnCallBackListener() {
			@Override
			public void onClick(View view, Object obj) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("studentId", mCurrentChildInfo.getChildID());
				bundle.putSerializable("taskId", String.valueOf(habitTask.getTaskId()));
				bundle.putSerializable("type", 0);
				ActivityHelper.jumpToHabitTaskSettingActivity(bundle);
			}
		});
	}

	/**
	 * Ties the root view's visibility to menu visibility. Before the view exists, only the
	 * superclass call runs.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * deleteType is stored before the dialog opens, because onDeleteConfirm reads it to choose
	 * what to delete.
	 */
	public void showDeleteDialog(int type) {
		deleteType = type;
		DeleteDialog mDeleteDialog = new DeleteDialog(getActivity());
		mDeleteDialog.setOnDeleteCallBack(this);
		mDeleteDialog.show();
	}

	/**
	 * Same as the one-argument form, but it also sets the dialog's message text.
	 */
	public void showDeleteDialog(int type, String content) {
		deleteType = type;
		DeleteDialog mDeleteDialog = new DeleteDialog(getActivity());
		mDeleteDialog.setMsgContent(content);
		mDeleteDialog.setOnDeleteCallBack(this);
		mDeleteDialog.show();
	}

	private void dismissPopupWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * With one child or none the picker never opens. Otherwise the popup gets the displayed name
	 * and the dimming view before it is shown under nameView.
	 */
	private void showSelectChild() {
		if (mChildList == null || mChildList.size() <= 1) {
			return;
		}
		if (mPopupWindow != null) {
			mPopupWindow.setName(mNameTextView.getText().toString());
			mPopupWindow.setBgHalfView(bg_alpha_view);
			mPopupWindow.show(nameView);
		}
	}

	/**
	 * The reply box and keyboard are closed before the fast-click check, so even an ignored tap
	 * closes them.
	 */
	@Override
	public void onClick(View v) {
		fl_reply_box.setVisibility(View.GONE);
		hideSoftKeyBoard();
		if (v == null || MyUtil.isFastClick()) {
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
			// The camera popup is closed first, then the album popup is shown in its place.
			case R.id.tv_album:
				if (mCameraPopupWindow != null && mCameraPopupWindow.isShowing()) {
					mCameraPopupWindow.dismiss();
				}
				showAlbumDialog();
				break;
			case R.id.tv_camera:
				goCameraActivity();
				if (mCameraPopupWindow != null && mCameraPopupWindow.isShowing()) {
					mCameraPopupWindow.dismiss();
				}
				break;
			case R.id.tv_picture:
				selectImage(0);
				if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
					mAlbumPopupWindow.dismiss();
				}
				break;
			case R.id.tv_video:
				selectImage(1);
				if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
					mAlbumPopupWindow.dismiss();
				}
				break;
			// Text-only post: mediaType 2, while camera and album results use 0 for photo and 1
			// for video.
			case R.id.tv_word:
				Intent intent1 = new Intent(getMyActivity(), PublishMomentsActivity.class);
				intent1.putExtra("mediaType", 2);
				startActivityForResult(intent1, REQUEST_CODE_FOR_PUBLISH);
				if (mCameraPopupWindow != null && mCameraPopupWindow.isShowing()) {
					mCameraPopupWindow.dismiss();
				}
				break;
			// Cancel, or a tap on either popup's background, closes whichever popup is showing.
			case R.id.tv_cancel:
			case R.id.ll_camera_parent_layout:
				if (mCameraPopupWindow != null && mCameraPopupWindow.isShowing()) {
					mCameraPopupWindow.dismiss();
				}
				if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
					mAlbumPopupWindow.dismiss();
				}
				break;
		}
	}


	/**
	 * Receives clicks from both adapters: menu cells arrive as item_school_head, and the other ids
	 * come from feed rows.
	 */
	@Override
	public void onItemClick(View view, int position) {
		fl_reply_box.setVisibility(View.GONE);
		hideSoftKeyBoard();
		switch (view.getId()) {
			case R.id.item_home:
				HomeListInfo model = mSchoolAdapter.getItem(position);
				ActivityHelper.startNewsWebView(model, model.getNewsType(), "showDelete");
				break;
			case R.id.item_school_head:
				jumpToActivity(position);
				break;
			// mParentPosition must be set before addClassCircleLookNum, which reads the row from
			// it.
			case R.id.iv_item:
				mParentPosition = position;
				HomeListInfo homeListInfo = mSchoolAdapter.getItem(position);
				String classCircleID = homeListInfo.getClassCircleID();
				addClassCircleLookNum(classCircleID);
				break;
			// Previews only the first news image. If there is none, it previews the first
			// class-circle image. A row with neither opens nothing.
			case R.id.news_img:
				List<String> pathList = new ArrayList<>();
				if (mSchoolAdapter != null && mSchoolAdapter.getItem(position) != null
						&& mSchoolAdapter.getItemCount() > position
						&& mSchoolAdapter.getItem(position).getNewsImgList() != null
						&& mSchoolAdapter.getItem(position).getNewsImgList().size() > 0) {
					pathList.add(mSchoolAdapter.getItem(position).getNewsImgList().get(0));
					PicturePreviewActivity.actionStart(getActivity(), pathList, 0);
				} else if (mSchoolAdapter.getItem(position).getClassCircleImgList() != null
						&& mSchoolAdapter.getItem(position).getClassCircleImgList().size() > 0) {
					pathList.add(mSchoolAdapter.getItem(position).getClassCircleImgList().get(0));
					PicturePreviewActivity.actionStart(getActivity(), pathList, 0);
				}
				break;
		}
	}

	/**
	 * Positions map to different screens depending on child status. Status "2" has six entries (0
	 * to 5) and every other status has eight (0 to 7). The codes passed to addStatisticsClick are
	 * sent unchanged to the server.
	 */
	public void jumpToActivity(int position) {
		if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")) {
			if (position == 0) {
				addStatisticsClick("4");
				Intent intent = new Intent(getActivity(), PalmOfficialWebsiteActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			} else if (position == 1) {
				addStatisticsClick("7");
				startActivity(new Intent(getActivity(), NewGrowthRecordActivity.class));
			} else if (position == 2) {
				//增加习惯
				startActivity(new Intent(getActivity(), HabitActivity.class));
			} else if (position == 3) {
				addStatisticsClick("4");
				startActivity(new Intent(getActivity(), ClassMomentsActivity.class));
			} else if (position == 4) {
				addStatisticsClick("2");
				Intent intent = new Intent(getActivity(), PalmOfficialWebsiteActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
			} else if (position == 5) {
				startActivity(new Intent(getActivity(), MoreMenuActivity.class));
			}
		} else {
			if (position == 0) {
				addStatisticsClick("4");
				Intent intent = new Intent(getActivity(), PalmOfficialWebsiteActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			} else if (position == 1) {
				addStatisticsClick("5");
				startActivity(new Intent(getActivity(), FoodBookActivity.class));
			} else if (position == 2) {
				addStatisticsClick("6");
				startActivity(new Intent(getActivity(), AttendanceActivity.class));
			} else if (position == 3) {
				addStatisticsClick("7");
				startActivity(new Intent(getActivity(), NewGrowthRecordActivity.class));
			} else if (position == 4) {
				addStatisticsClick("8");
				startActivity(new Intent(getActivity(), PaymentRecordActivity.class));
			} else if (position == 5) {
				//增加习惯
				startActivity(new Intent(getActivity(), HabitActivity.class));
			} else if (position == 6) {
				startActivity(new Intent(getActivity(), ClassMomentsActivity.class));
			} else if (position == 7) {
				startActivity(new Intent(getActivity(), MoreMenuActivity.class));
			}
		}
	}

	/**
	 * Sends an empty school ID when there is no current child or the child has no school.
	 */
	private void addStatisticsClick(String type) {
		String schoolIdInfo = "";
		ChildInfo currentSchoolChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
		if (currentSchoolChildInfo != null) {
			if (currentSchoolChildInfo.getSchool() != null) {
				schoolIdInfo = currentSchoolChildInfo.getSchool().getSchoolID();
			}
		}
		communalLogic.statisticsClick(type, schoolIdInfo);
	}

	/**
	 * Each call wraps the shared camera view in a new full-screen popup, plays the slide-in
	 * animation and anchors the popup at the bottom center.
	 */
	private void showCameraDialog() {
		mCameraPopupWindow = new PopupWindowCtrlView(getActivity(), mCameraView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mCameraView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
		mCameraPopupWindow.showAtLocation(mCameraView.findViewById(R.id.ll_camera_parent_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mCameraPopupWindow.dismiss();
			}
		});
	}

	private void showAlbumDialog() {
		mAlbumPopupWindow = new PopupWindowCtrlView(getActivity(), mAlbumView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mAlbumView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
		mAlbumPopupWindow.showAtLocation(mAlbumView.findViewById(R.id.ll_camera_parent_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mAlbumPopupWindow.dismiss();
			}
		});
	}

	/**
	 * send posts a comment on the row at mParentPosition. Whether a reply target is included
	 * depends on commentType, which comment() or the tv_from_user click sets.
	 */
	private void initMessageInputToolBox() {
		box.setOnOperationListener(new OnOperationListener() {
			@Override
			public void send(String content, EditText editText) {
				UserInfo userInfo = MyDroid.getsInstance().getUserInfo();

				ClassCircleInfo circleInfo = MethodUtil.getClassCircleInfoModel(mHomeListInfo.get(mParentPosition));

				commentInfoList = circleInfo.getCommentList();
				// For replies this fills fromUser from the comment at mChildPosition. An
				// out-of-range index leaves the previous fromUser in place.
				getCommentUserInfo(mChildPosition, commentInfoList);
				previousContent = content;
				if (commentType == 1) {
					// A top-level comment sends an empty reply user ID and role, and stores an
					// empty UserInfo as the target for the local copy.
					previousReplyToUser = new UserInfo();
					classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "2",
							circleInfo.getClassCircleID(), content, "", "");
				} else if (commentType == 2) {
					previousReplyToUser = fromUser;
					classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "2",
							circleInfo.getClassCircleID(), content, fromUser.getUserID(), fromUser.getuRole());
				}
				hideSoft();
				mSchoolAdapter.notifyDataSetChanged();
			}

			@Override
			public void selectedFace(Faceicon content) {

			}

			@Override
			public void selectedEmoji(Emojicon emojicon) {
				// Appends the emoji's text value to the input field.
				box.getEditTextBox().append(emojicon.getValue());
			}

			@Override
			public void selectedBackSpace(Emojicon back) {
				// Lets DisplayRules delete from the input field.
				DisplayRules.backspace(box.getEditTextBox());
			}

			@Override
			public void selectedFunction(int index) {
			}
		});
		List<String> phases = new ArrayList<String>();
		File phaseList = new File("");
		if (phaseList.isDirectory()) {
			File[] phaseFiles = phaseList.listFiles();
			for (File phaseFile : phaseFiles) {
				if (!phaseFile.isHidden()) {
					phases.add(phaseFile.getAbsolutePath());
				}
			}
		}
		box.setFaceData(phases);
	}

	/**
	 * The camera screen returns a MediaBase, which onActivityResult forwards to the publish
	 * screen.
	 */
	public void goCameraActivity() {
		Intent intent = new Intent(getMyActivity(), CustomCameraActivity.class);
		startActivityForResult(intent, REQUEST_CODE_FOR_CUSTOM_CAMERA);
	}

	private final int REQUEST_CODE_FOR_CUSTOM_CAMERA = 6;

	/**
	 * Type 0 opens the picker in photo mode and any other value in video mode. The selection
	 * returns under Constants.REQUEST_CODE_FOR_ALBUM.
	 */
	public void selectImage(int type) {
		Intent intent = new Intent(getMyActivity(), VideoPhotoMergeActivity.class);
		Bundle bundle = new Bundle();
		if (type == 0) {
			bundle.putSerializable("photo", Constants.Type.PHOTO);
		} else {
			bundle.putSerializable("video", Constants.Type.VIDEO);
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPhotoEven(@NonNull PhotoEven even) {
		even.getInfo();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoEven(@NonNull VideoEven even) {
		even.getInfo();
	}

	/**
	 * Reached from pull-to-refresh, from deleteDynamic and from PalmOfficeEven. It reloads news
	 * page 1 without a loading dialog.
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		pageNoByClass = 1;
		isFullByHomeInfo = false;
		getDataFromServer(false, true);
	}

	/**
	 * The flag decides which counter advances. For example, after news pages 1 and 2 were full and
	 * page 3 returned 6 rows, class page 1 has already been requested, so this call asks for class
	 * page 2.
	 */
	public void onLoadMore() {
		if (isFullByHomeInfo) {
			pageNoByClass++;
			getClassDataFromServer(false, true);
		} else {
			pageIndex++;
			getDataFromServer(false, true);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The context menu's position is the comment index inside the row at mParentPosition. A
		// negative position shows no menu.
		mChildPosition = ((RecyclerViewImplementsContextMenu.RecyclerViewContextMenuInfo) menuInfo).position;
		if(mChildPosition<0){
			return;
		}
		getActivity().getMenuInflater().inflate(R.menu.menu_letter_picture, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Delete only opens the confirmation dialog. The deletion itself happens in
		// onDeleteConfirm.
		if (item.getItemId() == R.id.action_delete) {
			showDeleteDialog(DELETE_COMMENT_TYPE);
		}
		return super.onContextItemSelected(item);
	}


	@Override
	public void hideSoftKeyBoard() {
		// The input method manager is fetched once and cached. The keyboard is hidden using the
		// decor view's window token.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Loads fromUser from the comment at childPosition. If the index is out of range the exception
	 * is caught and the fields keep their earlier values.
	 */
	private void getCommentUserInfo(int childPosition, List<CommentInfo> commentList) {
		try {
			if (commentList != null && commentList.size() > 0) {
				originalCommentInfo = commentList.get(childPosition);
				commentInfo = new CommentInfo();
				fromUser = originalCommentInfo.getCommentFromUser();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(View view, View childView, int position, int item) {
		fl_reply_box.setVisibility(View.GONE);
		hideSoftKeyBoard();
		// Both positions are stored before the 300 ms debounce. For example, clicks at 1000 ms and
		// 1200 ms both update them, but only the first click is acted on.
		mParentPosition = position;
		mChildPosition = item;
		if (System.currentTimeMillis() - mClickTime < 300) {
			return;
		}
		mClickTime = System.currentTimeMillis();
		if (view == null) {
			return;
		}
		int viewId = view.getId();
		// This local mHomeListInfo is a single row and shadows the feed list field.
		HomeListInfo mHomeListInfo = mSchoolAdapter.getItem(position);
		ClassCircleInfo circleInfo = MethodUtil.getClassCircleInfoModel(mHomeListInfo);
		switch (viewId) {
			// The toggle follows the button's current text. It sets one see-more flag for the
			// whole adapter, and unknown text returns without a redraw.
			case R.id.ll_see_more:
				if (childView != null) {
					TextView textView = (TextView) childView;
					if (textView.getText().toString().equals(getResources().getString(R.string.see_more))) {
						textView.setText(getResources().getString(R.string.see_less));
						mSchoolAdapter.setSeeMore(true);
					} else if (textView.getText().toString().equals(getResources().getString(R.string.see_less))) {
						textView.setText(getResources().getString(R.string.see_more));
						mSchoolAdapter.setSeeMore(false);
					} else {
						return;
					}
					mSchoolAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.iv_item:
				addClassCircleLookNum(circleInfo.getClassCircleID());
				break;
			// Opens ImageShowDialog with a single entry whose media type is "1", built from the
			// row's video.
			case R.id.iv_play:
				addClassCircleLookNum(circleInfo.getClassCircleID());
				VideoInfo videoInfo = mHomeListInfo.getVideo();
				String localVideoUrl = videoInfo.getVideoUrl();
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(localVideoUrl);

				ArrayList<AllVideoInfo> allVideoInfos = new ArrayList<AllVideoInfo>();
				AllVideoInfo allInfo = new AllVideoInfo();
				allInfo.setMediaType("1");
				allInfo.setVideoInfo(videoInfo);
				allVideoInfos.add(allInfo);

				ImageShowDialog mShowImageDialog = new ImageShowDialog();
				Bundle b = new Bundle();
				b.putStringArrayList("image_url", imageUrls);
				b.putSerializable("video_url", allVideoInfos);
				mShowImageDialog.setArguments(b);
				mShowImageDialog.show(getFragmentManager(), "imageDialog");
				break;
			case R.id.tv_delete:
				showDeleteDialog(DELETE_MOMENTS_TYPE);
				break;
			// Muted users get a toast. Otherwise the input opens in reply mode, with the original
			// commenter's name in the hint.
			case R.id.tv_from_user:
				// 回复
				if (MyDroid.getsInstance().isMuted()) {
					Toast.makeText(getActivity(), getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
				} else {
					commentType = 2;
					fl_reply_box.setVisibility(View.VISIBLE);
					box.showKeyboardMain(box.getEditTextBox().getContext());
					HomeListInfo homeListInfo = mSchoolAdapter.getItem(position);
					ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
					commentInfoList = classCircleInfo.getCommentList();
					getCommentUserInfo(mChildPosition, commentInfoList);
					if (fromUser != null) {
						box.setEditTextHint(getResources().getString(R.string.return_message) + fromUser.getUserName());
					}
				}
				break;
			// News types "0" and "1" open the news web view. Any other type opens the class-circle
			// detail, which gets "showDelete" only when the current user published the post.
			case R.id.topic_item:
				addClassCircleLookNum(circleInfo.getClassCircleID());
				String newsType = circleInfo.getNewsType();
				if ("0".equals(newsType) || "1".equals(newsType)) {
					ActivityHelper.startNewsWebView(mHomeListInfo, mHomeListInfo.getNewsType(), "");
				} else {
					String activityType = "";
					UserInfo dynamicUser = mHomeListInfo.getPublishUser();
					UserInfo currentUser = MyDroid.getsInstance().getUserInfo();
					if (dynamicUser != null && currentUser != null
							&& currentUser.getUserID().equals(dynamicUser.getUserID())) {

						activityType = "showDelete";
					}
					ActivityHelper.startClassMomentsH5Detail(circleInfo, activityType);
				}
				break;
		}
	}

	/**
	 * Sends a page-view request and raises the local count right away: a null count counts as "0",
	 * so it becomes "1". The count is taken from the row at mParentPosition, not from the row
	 * matching the passed ID. The redraw is skipped only for rows that have a classCircleType and
	 * mediaType "1".
	 */
	private void addClassCircleLookNum(String mClassCircleID) {
		classMomentsLogic.addPageView(mClassCircleID);
		HomeListInfo homeInfo = mSchoolAdapter.getItem(mParentPosition);
		String lookNumber = homeInfo.getLookNum();
		if (lookNumber == null) {
			lookNumber = "0";
		}
		lookNumber = "" + (Integer.parseInt(lookNumber) + 1);
		homeInfo.setLookNum(lookNumber);

		if (homeInfo.getClassCircleType() == null || !"1".equals(homeInfo.getMediaType())) {
			mSchoolAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Status "1" removes the praise and "0" adds it. Any other status sends no request.
	 */
	@Override
	public void praise(int position) {
		mParentPosition = position;
		HomeListInfo homeListInfo = mSchoolAdapter.getItem(position);
		ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
		String favourStatus = classCircleInfo.getFavourStatus();
		showProgress(getString(R.string.loading_text), true);
		if ("1".equals(favourStatus)) {
			classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), homeListInfo.getNewsType());
		} else if ("0".equals(favourStatus)) {
			classMomentsLogic.praiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), homeListInfo.getNewsType());
		}
	}

	/**
	 * Status "1" removes the collection and "0" adds it. Any other status sends no request.
	 */
	@Override
	public void collect(int position) {
		mParentPosition = position;
		HomeListInfo homeListInfo = mSchoolAdapter.getItem(position);
		ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
		String collectionStatus = classCircleInfo.getCollectionStatus();
		showProgress(getString(R.string.loading_text), true);
		if ("1".equals(collectionStatus)) {
			classMomentsLogic.cancelCollection(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), homeListInfo.getNewsType());
		} else if ("0".equals(collectionStatus)) {
			classMomentsLogic.addCollection(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), homeListInfo.getNewsType());
		}
	}

	/**
	 * View types 0 and 1 share the row itself, with its view type as the type string. Other rows
	 * share the converted class-circle info as type "2". The dialog spans the screen width at the
	 * bottom.
	 */
	@Override
	public void transparent(int position) {
		mParentPosition = position;
		HomeListInfo homeListInfo = mSchoolAdapter.getItem(position);
		ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
		int viewType = mSchoolAdapter.getItemViewType(position);
		ShareDialog shareDialog = new ShareDialog(getActivity(), "", "", "", MyDroid.getsInstance().isMuted());
		if (viewType == 0 || viewType == 1) {
			shareDialog.setHomeListInfo(homeListInfo);
			shareDialog.setType(viewType + "");
		} else {
			shareDialog.setType("2");
			shareDialog.setClassCircleInfo(classCircleInfo);
		}
		shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(getActivity());
		shareDialog.getWindow().setGravity(Gravity.BOTTOM);
		shareDialog.show();
	}

	/**
	 * Muted users get a toast. Otherwise the input opens for a top-level comment on this row, and
	 * send uses the stored position.
	 */
	@Override
	public void comment(int position) {
		if (MyDroid.getsInstance().isMuted()) {
			Toast.makeText(getActivity(), getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
		} else {
			mParentPosition = position;
			commentType = 1;
			HomeListInfo homeListInfo = mSchoolAdapter.getItem(position);
			ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
			box.setEditTextHint(getResources().getString(R.string.comment_message));
			fl_reply_box.setVisibility(View.VISIBLE);
			box.showKeyboardMain(box.getEditTextBox().getContext());
		}
	}

	@Override
	public void onDeleteCancel() {
	}

	@Override
	public void onDeleteConfirm() {
		if (DELETE_COMMENT_TYPE == deleteType) {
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
		} else if (DELETE_MOMENTS_TYPE == deleteType) {
			HomeListInfo homeListInfo = mSchoolAdapter.getItem(mParentPosition);
			ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
			UserInfo publishUserInfo = classCircleInfo.getPublishUser();
			UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
			// Without both users, no request is sent.
			if (publishUserInfo == null || userInfo == null) {
				return;
			}
			String myID = userInfo.getUserID();
			String publishID = publishUserInfo.getUserID();
			if (TextUtils.isEmpty(myID) ||
					TextUtils.isEmpty(publishID)) {
				return;
			}
			// The progress dialog is hidden again by the deleteClassCircle or shieldClassCircle
			// reply.
			showProgress(getString(R.string.loading_text), true);
			// The publisher deletes their own post. For anyone else, the post is shielded instead.
			// Both responses remove the row via deleteDynamic.
			if (myID.equals(publishID)) {
				classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(),
						classCircleInfo.getClassCircleID());
			} else {
				classMomentsLogic.shieldClassCircle(userInfo.getUserID(), userInfo.getuRole(),
						classCircleInfo.getClassCircleID());
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_FOR_DETAIL) {
			onRefresh();
		} else if (requestCode == REQUEST_CODE_FOR_PUBLISH) {
			pageIndex = 1;
			pageNoByClass = 1;
			isFullByHomeInfo = false;
			initData();
		} else if (requestCode == REQUEST_CODE_FOR_CUSTOM_CAMERA) {
			// A photo is published as mediaType 0 and anything else as mediaType 1. Publishing
			// returns under REQUEST_CODE_FOR_PUBLISH, which reloads the feed.
			if (data == null)
				return;
			MediaBase mediaBase = (MediaBase) data.getSerializableExtra("MediaBase");
			if (mediaBase == null) {
				return;
			}
			String filePath = mediaBase.getImageUrl();
			List<String> pathList = new ArrayList<>();
			pathList.add(filePath);
			Intent intent1 = new Intent(getMyActivity(), PublishMomentsActivity.class);
			intent1.putExtra("pathList", (Serializable) pathList);
			if (Constants.Type.PHOTO == mediaBase.getType()) {
				intent1.putExtra("mediaType", 0);
			} else {
				intent1.putExtra("mediaType", 1);
			}
			startActivityForResult(intent1, REQUEST_CODE_FOR_PUBLISH);
		} else if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
			if (data == null)
				return;
			// Every selected item contributes its image URL whatever its type. mediaType is chosen
			// from the type of the first item only.
			List<MediaBase> photoList = (List<MediaBase>) data.getSerializableExtra("selectPhoto");
			if (photoList == null) {
				return;
			}
			List<String> pathList = new ArrayList<>();
			for (int i = 0; i < photoList.size(); i++) {
				if (Constants.Type.PHOTO == photoList.get(i).getType()) {
					pathList.add(photoList.get(i).getImageUrl());
				} else {
					pathList.add(photoList.get(i).getImageUrl());
				}
			}
			Intent intent1 = new Intent(getMyActivity(), PublishMomentsActivity.class);
			intent1.putExtra("pathList", (Serializable) pathList);
			if (Constants.Type.PHOTO == photoList.get(0).getType()) {
				intent1.putExtra("mediaType", 0);
			} else {
				intent1.putExtra("mediaType", 1);
			}
			startActivityForResult(intent1, REQUEST_CODE_FOR_PUBLISH);
		}
	}

	/**
	 * Uses only the first URI from the Matisse result. Unsupported files show a toast after 500
	 * ms. Non-photo files above the user's limit are rejected: a limit of 20 means 20 * 1024 *
	 * 1024 = 20971520 bytes. A size or limit of 0 skips the check.
	 */
	private void selectSystemPhotoResult(Intent data) {
		if (data == null) {
			return;
		}
		List<Uri> uriList = Matisse.obtainResult(data);
		if (uriList == null || uriList.size() <= 0) {
			return;
		}
		Uri uri = uriList.get(0);
		if (data == null || uri == null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showToast("不支持此文件");
				}
			}, 500);
			return;
		}
		final MediaBase mediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(getMyActivity(), uri);
		if (mediaBase == null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showToast("不支持此文件");
				}
			}, 500);
			return;
		}
		if (mediaBase.getType() == null || !mediaBase.getType().equals(Constants.Type.PHOTO)) {
			final UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
			if (mediaBase.getSize() > 0) {
				if (mUserInfo != null && mUserInfo.getMaxAttachSize() > 0 &&
						mediaBase.getSize() > mUserInfo.getMaxAttachSize() * 1024 * 1024) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showToast(String.format(getString(R.string.media_size_message), "" + mUserInfo.getMaxAttachSize()));
						}
					}, 500);
					return;
				}
			}
			List<String> pathList = new ArrayList<>();
			pathList.add(mediaBase.getImageUrl());
			Intent intent1 = new Intent(getMyActivity(), PublishMomentsActivity.class);
			intent1.putExtra("pathList", (Serializable) pathList);
			if (Constants.Type.PHOTO == mediaBase.getType()) {
				intent1.putExtra("mediaType", 0);
			} else {
				intent1.putExtra("mediaType", 1);
			}
			startActivityForResult(intent1, REQUEST_CODE_FOR_PUBLISH);
		} else {
			List<String> pathList = new ArrayList<>();
			pathList.add(mediaBase.getImageUrl());
			Intent intent1 = new Intent(getMyActivity(), PublishMomentsActivity.class);
			intent1.putExtra("pathList", (Serializable) pathList);
			if (Constants.Type.PHOTO == mediaBase.getType()) {
				intent1.putExtra("mediaType", 0);
			} else {
				intent1.putExtra("mediaType", 1);
			}
			startActivityForResult(intent1, REQUEST_CODE_FOR_PUBLISH);
		}
	}

	/**
	 * Type 1 deletes the post if the current user published it and shields it otherwise, without a
	 * dialog or progress. Other types are ignored.
	 */
	@Override
	public void onAction(int postion, int childPostion, HomeListInfo homeInfo, int type) {
		if (type == 1) {
			ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeInfo);
			UserInfo classCircleUserInfo = classCircleInfo.getPublishUser();
			UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
			if (classCircleUserInfo == null || userInfo == null) {
				return;
			}
			String myID = userInfo.getUserID();
			String publishID = classCircleUserInfo.getUserID();
			if (TextUtils.isEmpty(myID) ||
					TextUtils.isEmpty(publishID)) {
				return;
			}
			if (myID.equals(publishID)) {
				classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(),
						classCircleInfo.getClassCircleID());
			} else {
				classMomentsLogic.shieldClassCircle(userInfo.getUserID(), userInfo.getuRole(),
						classCircleInfo.getClassCircleID());
			}
		}
	}

	/**
	 * what 1001 removes the first comment with the event's ID from each row. what 1002 reloads
	 * news page 1 unless the event came from this same activity.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClassCommentEven event) {
		if (getActivity().isFinishing()) {
			return;
		}
		if (event.getMsgWhat() == 1001) {
			String commentIndexID = event.getCommentId();
			if (mHomeListInfo != null && mHomeListInfo.size() > 0) {
				for (int i = 0; i < mHomeListInfo.size(); i++) {
					HomeListInfo homeListInfo = mHomeListInfo.get(i);
					List<CommentInfo> commentInfoList = homeListInfo.getCommentList();
					if (commentInfoList != null && commentInfoList.size() > 0) {
						for (int j = 0; j < commentInfoList.size(); j++) {
							CommentInfo commentIndex = commentInfoList.get(j);
							if (commentIndex.getCommentID().equals(commentIndexID)) {
								commentInfoList.remove(j);
								break;
							}
						}
					}
				}
			}
			mSchoolAdapter.notifyDataSetChanged();
		} else if (event.getMsgWhat() == 1002) {
			if (event.getLocalRereshInfo() == null
					|| TextUtils.isEmpty(event.getLocalRereshInfo().getCurrentAcitivityName())
					|| !(event.getLocalRereshInfo().getCurrentAcitivityName()).equals(getActivity().getLocalClassName())) {
				pageIndex = 1;
				pageNoByClass = 1;
				isFullByHomeInfo = false;
				refreshHomeInfoList(pageIndex, true);
			}
		}
	}

	/**
	 * what 999 reloads the feed from page 1.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataEven(@NonNull PalmOfficeEven even) {
		if (even == null) {
			return;
		}
		if (even.getMsgWhat() == 999) {
			onRefresh();
		}
	}

	/**
	 * what 1002 runs the full reload, including child header, banner and menu.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataEven(@NonNull UserInfoChangEven even) {
		if (even == null) {
			return;
		}
		if (even.getMsgWhat() == 1002) {
			refreshData();
		}
	}

	/**
	 * The reply box's visibility stands in for the keyboard being up.
	 */
	public boolean isKeyboardVisible() {
		return fl_reply_box.getVisibility() == View.VISIBLE;
	}

	/**
	 * Closes the emoji panel and the keyboard and hides the reply box. It does nothing before box
	 * is set.
	 */
	public void hideSoft() {
		if (box != null) {
			box.hideLayout();
			box.hideKeyboard(getActivity());
			fl_reply_box.setVisibility(View.GONE);
		}
	}

	/**
	 * Every scroll also closes the reply box and checks the playing video through
	 * validateRecyclerScrollStatus.
	 */
	@Override
	public void onScroll(int top) {
		if (top >= topHeight) {
		}
		mScrollViewUtil.validateScrollStatus();
		validateRecyclerScrollStatus();
	}

	/**
	 * Releases the playing video when its position lies outside the visible range and its tag is
	 * "tag". For example, with rows 3 to 7 visible and row 1 playing, it is released. In landscape
	 * fullscreen nothing is released.
	 */
	private void validateRecyclerScrollStatus() {
		fl_reply_box.setVisibility(View.GONE);
		hideSoftKeyBoard();
		//当前播放视频
		int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
		int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
		int currPlayPositon = GSYVideoManager.instance().getPlayPosition();
		if (GSYVideoManager.instance().getPlayPosition() >= 0) {
			//对应的播放列表TAG
			if ("tag".equals(GSYVideoManager.instance().getPlayTag())
					&& (currPlayPositon < firstVisibleItem || currPlayPositon > lastVisibleItem)) {
				if (!mFull) {
					GSYVideoManager.releaseAllVideos();
					mSchoolAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Returns false when it used the back press to leave fullscreen video, and true to let the
	 * host handle it.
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
		// Landscape counts as fullscreen video for the scroll and back handling.
		mFull = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the video player with the fragment.
		GSYVideoManager.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the video player with the fragment.
		GSYVideoManager.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onViewCreated. After this, no more replies reach the
		// fragment, and all videos are released.
		EventBus.getDefault().unregister(this);
		GSYVideoManager.releaseAllVideos();
	}

}
