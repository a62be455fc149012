/*
 * Runs the home screen: a top banner, a middle ad banner, a grid of module shortcuts, an article
 * list and, for some logged-in users, a class-moment feed, all inside one pull-to-refresh scroll
 * view. Requests go out through HomeLogic, ClassMomentNewLogic, ClassMomentsLogic and MsgLogic,
 * and their results come back as EventBus Message posts that onDataEven(Message) dispatches by
 * msg.what. A set of isLoading flags tracks which requests of a full refresh are still pending, so
 * the loading overlay is hidden only after the last relevant one has returned. Which lists are
 * requested, and which page counter advances, depends on login state, the user's potential value
 * and the current child's status. Other screens post events that set needRefresh, and onResume
 * then reloads from page one.
 */
package com.rd.buildeducationxz.ui.main.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.listener.OnCallBackListener;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.classmenu.ClassTabView;
import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.android.baseline.widget.comment.CommentInputWindow;
import com.android.baseline.widget.scrollview.FootLoadMoreView;
import com.android.baseline.widget.scrollview.HeadRefreshView;
import com.android.baseline.widget.scrollview.RefreshScrollView;
import com.android.baseline.widget.topview.CommonMenu;
import com.android.baseline.widget.topview.CommonMenuView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCircleEven;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.ClassMomentEvent;
import com.rd.buildeducationxz.api.even.HabitPunchEven;
import com.rd.buildeducationxz.api.even.HomeMenuEven;
import com.rd.buildeducationxz.api.even.OfficialWebsiteEven;
import com.rd.buildeducationxz.api.even.UserInfoChangEven;
import com.rd.buildeducationxz.basic.MyBaseFragment;
import com.rd.buildeducationxz.constants.MenuData;
import com.rd.buildeducationxz.listener.OnArticletemClickListener;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.listener.callback.OfficialWebsiteCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentNewLogic;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.HabitTask;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.model.TranspondInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.classmoment.ClassMomentTheme;
import com.rd.buildeducationxz.model.home.Advertisement;
import com.rd.buildeducationxz.model.home.HomeMenuInfo;
import com.rd.buildeducationxz.model.home.MergeStudentInfo;
import com.rd.buildeducationxz.model.home.VistorActivityUrlInfo;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitPunchDetailActivity;
import com.rd.buildeducationxz.ui.activity.ActivityActivity;
import com.rd.buildeducationxz.ui.activity.ActivityActivityDetail;
import com.rd.buildeducationxz.ui.attend.AttendanceNewActivity;
import com.rd.buildeducationxz.ui.classmomentnew.ClassMomentDetailActivity;
import com.rd.buildeducationxz.ui.classmomentnew.ClassMomentNewActivity;
import com.rd.buildeducationxz.ui.classmomentnew.ClassMomentPublishActivity;
import com.rd.buildeducationxz.ui.classmomentnew.adapter.ClassMomentNewAdapter;
import com.rd.buildeducationxz.ui.cookbook.CookBookActivity;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.growthrecordnew.GrowthRecordDetailActivity;
import com.rd.buildeducationxz.ui.growthrecordnew.GrowthRecordHomeActivity;
import com.rd.buildeducationxz.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxz.ui.main.activity.MoreApplicationActivity;
import com.rd.buildeducationxz.ui.main.activity.SchoolMasterPostActivity;
import com.rd.buildeducationxz.ui.main.adapter.HomeMenuAdapter;
import com.rd.buildeducationxz.ui.pay.activity.PaymentRecordActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.ui.website.CampusDynamicsActivity;
import com.rd.buildeducationxz.ui.website.OfficialWebsiteActivity;
import com.rd.buildeducationxz.ui.website.OfficialWebsiteDetailActivity;
import com.rd.buildeducationxz.ui.website.adapter.OfficialWebsiteAdapter;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.rd.buildeducationxz.widget.StudentMergeDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing CircleCallBack lets the class-moment adapter send its praise, collect, share and
 * comment taps back here. View.OnClickListener handles the edit icon and the child-name label.
 */
public class HomeFragment extends MyBaseFragment implements View.OnClickListener, CircleCallBack {

    //views
    private Banner homeBanner;
    private RecyclerView rvHomeMenu;
    private CommonMenuView vCommonMenu;
    private View emptyView;
    private RecyclerView rvHomeArticle;
    private ClassTabView vClassTab;
    private RecyclerView rvClassCircle;
    private boolean isMerge = false;
    private TextView tvChildName;
    /**
     * homeBannerList and listTimes are filled in parallel by setBannerData, so the delay at index
     * i belongs to the image at index i. Both are always cleared and rebuilt together.
     */
    private LinkedList<String> homeBannerList = new LinkedList<>();
    private LinkedList<Integer> listTimes = new LinkedList<>();
    private Advertisement advertisement;
    private Banner bannerAdMiddle;
    /**
     * The last module list from the server. setMenuDrawable fills in its icons, and jumpActivity
     * hands the whole list to MoreApplicationActivity.
     */
    private List<HomeMenuInfo> menuInfoList;
    /**
     * pageNo pages the class-moment feed and the visitor article list, while pageArticleNo pages
     * the logged-in article list. onLoadMore only increments pageNo, so the logged-in article list
     * stays on its first page. A value of 1 makes the result handlers clear their list before
     * adding.
     */
    private int pageNo = 1;
    private int pageArticleNo = 1;
    /**
     * themeId and queryType filter the class-moment request and are set by the tab listener. An
     * empty menu id on the theme tab gives queryType "1" with no theme; any other tab gives "0"
     * with that tab's id.
     */
    private String themeId = "";
    private String queryType = "0"; // 0 主题  1 精选
    /**
     * Passed unchanged as the parent-status argument of every class-moment request.
     */
    private String parentStatus = "1";

    //vistorHomeActivity
    private String vistorActivityUrl = "";

    //logics
    private ClassMomentsLogic classMomentsLogic;
    private HomeLogic homeLogic;
    private ClassMomentNewLogic classMomentNewLogic;

    //adapter,data
    private int mParentPosition = 0;
    private int mCommentType = 0;
    private int mCommentPosition = 0;
    /**
     * True when mParentPosition points into the article list, false for the class moment list.
     */
    private boolean isArticleAction = false;

    /**
     * classCircleInfoList backs the class-moment adapter. homeInfoList backs the article adapter
     * and is also indexed directly by the article click listeners.
     */
    private List<ClassCircleInfo> classCircleInfoList = new ArrayList<>();
    private List<HomeListInfo> homeInfoList = new ArrayList<>();

    private HomeMenuAdapter homeMenuAdapter;
    private ClassMomentNewAdapter classMomentNewAdapter;
    private OfficialWebsiteAdapter officialWebsiteAdapter;

    /**
     * commentToUser is the author of the comment being replied to. commentFromUser and
     * commentContent are saved by sendCommentOrReply so addNewComment can build the local entry
     * once the server returns the new comment id.
     */
    private UserInfo commentToUser;
    private UserInfo commentFromUser;
    private CommentInputWindow commentInputWindow;
    private String commentContent;


    //flags
    private boolean isLoadingClassCircle = false;
    private boolean isLoadingHomeArticle = false;
    private boolean isRefresh = false;
    private boolean isLoadingHomeAdTop = false;
    private boolean isLoadingHomeAdMiddle = false;
    private boolean isLoadingHomeMenuData = false;
    private boolean isLoadingVisitorHomeArticleList = false;
    private boolean isLoadingHomeThemeData = false;
    private boolean isLoadingVisitorHomeActivityUrl = false;
    /**
     * Set by the event subscribers at the bottom of the class while another screen is in front. It
     * is consumed in onResume.
     */
    private boolean needRefresh = false;

    /**
     * Cached current school child, read by the theme and class-moment requests. It is replaced on
     * a child switch and after each user-info response.
     */
    private ChildInfo mCurrentChildInfo;

    private View toolbar;
    private ImageView ivEdit;
    private StudentMergeDialog studentMergeDialog;
    private RefreshScrollView refreshScrollView;
    private HeadRefreshView headRefreshView;
    private FootLoadMoreView footLoadMoreView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // homeLogic and classMomentNewLogic go through registLogic, while classMomentsLogic is
        // created directly. Results from all three are handled by the onDataEven(Message) cases
        // below, such as addCollection and classCircleNews.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        classMomentsLogic = new ClassMomentsLogic(this, getActivity());
        classMomentNewLogic = (ClassMomentNewLogic) registLogic(new ClassMomentNewLogic(this, getActivity()));

        studentMergeDialog = new StudentMergeDialog(getActivity()).builder();
        commentInputWindow = new CommentInputWindow(getActivity());
        needRefresh = false;
        // Registered before initData sends the first requests, so this subscriber is in place when
        // their results are posted. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView(view);
        setListener(view);
        // This runs last because initData writes to tvChildName and refreshPageData relies on the
        // adapters that initView created.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user's details on every resume. The getLoginUserInfo case hands the reply to
        // responseUserData, which rebuilds the toolbar.
        getUserInfo();
        if(mCurrentChildInfo != null){
            // Asks for a pending habit task for the current child. A reply with a non-zero task id
            // and a message opens the dialog in showHabitTaskDialog.
            homeLogic.selectUnRecievedTask(mCurrentChildInfo.getChildID());
        }
        // The flag is cleared before reloading, so one burst of change events while away leads to
        // a single reload from page one.
        if (needRefresh) {
            needRefresh = false;
            pageNo = 1;
            pageArticleNo = 1;
            refreshPageData();
        }
    }

    private void initView(View view) {
        toolbar = view.findViewById(R.id.ll_toolbar);
        mImmersionBar.titleBar(toolbar).init();
        tvChildName = (TextView) view.findViewById(R.id.select_name);
        ivEdit = (ImageView) view.findViewById(R.id.iv_home_edit);

        homeBanner = (Banner) view.findViewById(R.id.homeBanner);
        bannerAdMiddle = (Banner) view.findViewById(R.id.banner_advertise_middle);

        rvHomeMenu = (RecyclerView) view.findViewById(R.id.rv_home_menu);
        vCommonMenu = (CommonMenuView) view.findViewById(R.id.v_common_menu);
        vClassTab = (ClassTabView) view.findViewById(R.id.v_class_tab);
        rvHomeArticle = (RecyclerView) view.findViewById(R.id.rv_home_article);
        rvClassCircle = (RecyclerView) view.findViewById(R.id.rv_class_circle);
        emptyView = view.findViewById(R.id.empty_view_ll);
        refreshScrollView = (RefreshScrollView) view.findViewById(R.id.refreshScrollView);
        headRefreshView = (HeadRefreshView) view.findViewById(R.id.headRefreshView);
        footLoadMoreView = (FootLoadMoreView) view.findViewById(R.id.footLoadMoreView);

        // setRecyclerViewAdapter must follow the findViewById calls because it toggles ivEdit and
        // attaches adapters to the RecyclerViews found above.
        initBannerView();
        initRefreshView();
        setHomeMenuAdapter();
        setRecyclerViewAdapter();
    }

    /**
     * Nulling both adapters forces the set methods below to build new adapters with empty data
     * instead of just notifying, which matters when the child changes. The article adapter is
     * built in every branch. The moment adapter and the edit icon are added only for a logged-in
     * user whose potential is not "1" and whose child status is not "2"; a logged-out user also
     * sees the icon, which then prompts for login.
     */
    private void setRecyclerViewAdapter() {
        officialWebsiteAdapter = null;
        classMomentNewAdapter = null;
        if (MyDroid.getsInstance().isLogined()) {
            if (MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
                setOfficialWebsiteAdapter();
                ivEdit.setVisibility(View.GONE);
            } else {
                setOfficialWebsiteAdapter();
                if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")) {
                    ivEdit.setVisibility(View.GONE);
                } else {
                    ivEdit.setVisibility(View.VISIBLE);
                    setClassMomentNewAdapter();
                }
            }
        } else {
            ivEdit.setVisibility(View.VISIBLE);
            setOfficialWebsiteAdapter();
        }
    }

    private void initData() {
        // Cached before initToolBar reads the child's name from it.
        mCurrentChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        initToolBar();

        // The merge check runs only for a logged-in user with potential "0". A mergeStatus of "1"
        // in the reply opens the merge dialog.
        if (MyDroid.getsInstance().isLogined() && MyDroid.getsInstance().getUserInfo().getPotential().equals("0"))
            getMergeStudentInfo();

        pageNo = 1;
        pageArticleNo = 1;
        refreshPageData();
    }

    /**
     * When logged in, the label shows the current child's name. With more than one child it gets a
     * dropdown arrow, and tapping it toggles vCommonMenu. The menu entries are built in
     * getChildList order, so the index the menu reports maps back to the same child in the
     * setListener handler.
     */
    private void initToolBar() {
        if (MyDroid.getsInstance().isLogined()) {
            tvChildName.setText(mCurrentChildInfo.getChildName());
            if (MyDroid.getsInstance().getUserInfo().getChildList().size() > 1) {
                tvChildName.setClickable(true);
                tvChildName.setOnClickListener(this);
                tvChildName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_home_down, 0);
                tvChildName.setCompoundDrawablePadding(10);
            } else {
                tvChildName.setClickable(false);
                tvChildName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            List<CommonMenu> list = new ArrayList<>();
            for (int i = 0; i < MyDroid.getsInstance().getUserInfo().getChildList().size(); i++) {
                CommonMenu commonMenu = new CommonMenu();
                commonMenu.setHeadAddress(MyDroid.getsInstance().getUserInfo().getChildList().get(i).getHeadAddress());
                commonMenu.setName(MyDroid.getsInstance().getUserInfo().getChildList().get(i).getChildName());
                list.add(commonMenu);
            }

            vCommonMenu.setData(list);
        } else {
            // When logged out, the label reads "Log in/Register", and a tap on it opens the login
            // screen through onClick.
            tvChildName.setText("登录/注册");
        }
    }


    /**
     * The scroll view drives both gestures. Pull-to-refresh resets both page counters and reloads
     * everything, while load-more fetches only the next page of the one list that pages for this
     * user type.
     */
    private void initRefreshView() {
        refreshScrollView.setRefreshView(headRefreshView);
        refreshScrollView.setLoadMoreView(footLoadMoreView);
        refreshScrollView.setContentView(rvClassCircle);
        refreshScrollView.setOnRefreshListener(new RefreshScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                pageArticleNo = 1;
                refreshPageData();
            }

            @Override
            public void onLoadMore() {
                // Marking this as not a full refresh makes hideRefreshProgress ignore the
                // responses, so no loading overlay is involved in paging.
                isRefresh = false;
                if (MyDroid.getsInstance().isLogined()) {
                    if (MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
                        pageNo++;
                        getVisitorHomeArticleList();
                    } else {
                        // Clearing the flag lets the empty-view check at the end of
                        // getClassMomentList run when the moment page arrives, instead of waiting
                        // on an article request that load-more never sends.
                        isLoadingHomeArticle = false;
                        if(!MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")){
                            pageNo++;
                            getHomeClassMomentList();
                        }else{
                            // Status "2" has no moment feed to page, so the footer is stopped at
                            // once rather than left spinning.
                            refreshScrollView.loadMoreComplete();
                        }
                    }

                } else {
                    // Logged-out users page the visitor article list, and the activity URL is
                    // fetched again along with it.
                    pageNo++;
                    getVisitorHomeArticleList();
                    getVisitorHomeActivityUrl();
                }

            }
        });
    }

    /**
     * Always requests the top ads, middle ads and module menu, then the lists for this user type.
     * Each request sets its own flag, and hideRefreshProgress waits on the flags that match the
     * user type. For example, a logged-in user with potential "0" and status "1" sends six
     * requests: ads twice, menu, articles, themes and moments.
     */
    private void refreshPageData() {
        isRefresh = true;
        showFragmentProgress(getString(R.string.loading_text));
        getHomeAdTop();
        getHomeAdMiddle();
        getHomeMenuData();
        if (MyDroid.getsInstance().isLogined()) {
            if (MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
                getVisitorHomeArticleList();
            } else {
                // getHomeInfoList may return without sending when the child has no class id. Its
                // flag then stays false, so the overlay does not wait for it.
                getHomeInfoList();
                if(!MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")){
                    getHomeThemeData();
                    getHomeClassMomentList();
                }
            }

        } else {
            getVisitorHomeArticleList();
            getVisitorHomeActivityUrl();
        }
    }


    private void setListener(View view) {
        tvChildName.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        // Switching child updates the app-wide current child and posts UserInfoChangEven(1002) for
        // other subscribers. It then rebuilds the adapters for the new child's status, and
        // autoRefresh triggers onRefresh, which reloads page one.
        vCommonMenu.setOnCommonMenuListener(new CommonMenuView.OnCommonMenuListener() {
            @Override
            public void onClick(int position) {
                //切换学生
                mCurrentChildInfo = MyDroid.getsInstance().getUserInfo().getChildList().get(position);
                MyDroid.getsInstance().setCurrentchoolChildInfo(mCurrentChildInfo);
                tvChildName.setText(mCurrentChildInfo.getChildName());
                EventBus.getDefault().post(new UserInfoChangEven(1002));
                setRecyclerViewAdapter();
                refreshScrollView.autoRefresh();
            }
        });
        // A send from the input window uses whatever mParentPosition and mCommentType were set
        // when the window was opened.
        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {
            @Override
            public void onSendBtnClicked(String content) {
                sendCommentOrReply(content);
            }
        });
        // Both branches change the filter and then autoRefresh, which resets pageNo to 1 so the
        // moment list is replaced rather than appended.
        vClassTab.setOnHomeTabListener(new ClassTabView.OnHomeTabListener() {
            @Override
            public void onTabSelected(boolean isTheme, String meNuId) {
                if (TextUtils.isEmpty(meNuId) && isTheme) {
                    queryType = "1";
                    themeId = "";
                    refreshScrollView.autoRefresh();
                } else {
                    queryType = "0";
                    themeId = meNuId;
                    refreshScrollView.autoRefresh();
                }
            }
        });
        // Middle banner images are loaded by Glide and centre-cropped with no placeholder, unlike
        // the top banner.
        bannerAdMiddle.setBannerStyle(0).setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(path).into(imageView);
            }
        });

        // The position indexes mMiddleAdvertisementList, which setAdvertisementData builds with
        // one image per ad, so index i is ad i. The click is recorded with "9", the same value
        // getHomeAdMiddle requests with, before the detail screen opens.
        bannerAdMiddle.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                addClickAd(mMiddleAdvertisementList.get(position).getAdInfoId(), "9", "2");
                startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class)
                        .putExtra("Advertisement", mMiddleAdvertisementList.get(position)));
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // A logged-out user gets a prompt whose confirm button closes every activity through
            // uiStateHelper and opens login. A muted user gets a toast instead of the publish
            // screen.
            case R.id.iv_home_edit:
                if (!MyDroid.getsInstance().isLogined()) {
                    AlertDialogUtils.show(getActivity(), "提示", "欢迎加入晴天乐园,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyDroid.getsInstance().uiStateHelper.finishAll();
                            startActivity(new Intent(getActivity(), LoginNewActivity.class));
                        }
                    });
                    return;
                }
                if (MyDroid.getsInstance().isMuted()) {
                    Toast.makeText(getActivity(), getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), ClassMomentPublishActivity.class));
                }
                break;
            // Logged in, this toggles the child picker; logged out, it goes straight to login.
            case R.id.select_name:
                if (MyDroid.getsInstance().isLogined()) {
                    vCommonMenu.setVisibility(vCommonMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                } else {
                    MyDroid.getsInstance().uiStateHelper.finishAll();
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
                break;
        }

    }

    /************************************
     * 存在网络请求
     ************************************/
    //获取某个用户最新用户信息
    private void getUserInfo() {
        // A new MsgLogic is created on each call. Its result arrives as the getLoginUserInfo case.
        if (MyDroid.getsInstance().isLogined())
            new MsgLogic(this, getActivity()).getUserDetailInfo();
    }

    //获得合并学生信息
    private void getMergeStudentInfo() {
        // The reply arrives as the mergeStudentInfo case and is handled by
        // setSelectMergeStudentInfo.
        homeLogic.getMergeStudentInfo(MyDroid.getsInstance().getUserInfo().getUserID());
    }

    //设置合并学生
    private void setMergeStudent(String userID, String childID, String status) {
        // Sends the logged-in user's id along with the three given values. A successful
        // mergeStudent reply makes setMergeStudentInfo reload the user.
        homeLogic.mergeStudent(MyDroid.getsInstance().getUserInfo().getUserID(),
                userID, childID, status);
    }

    //获取首页广告
    private void getHomeAdTop() {
        // The flag is set before the request so hideRefreshProgress waits for it. Without a
        // current school child, empty child and school ids are sent.
        isLoadingHomeAdTop = true;
        if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null)
            homeLogic.selectHomeAdTop("8", MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(),
                    MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID());
        else
            homeLogic.selectHomeAdTop("8", "", "");
    }

    /**
     * Replaced as a whole by each non-null middle-ad response and indexed by middle-banner clicks.
     */
    List<Advertisement> mMiddleAdvertisementList = new ArrayList<>();
    List<Advertisement> mAdvertisementList = new ArrayList<>();

    //获取首页中部广告
    private void getHomeAdMiddle() {
        // Same pattern as the top ads but with position value "9". The result arrives as the
        // selectAdList case.
        isLoadingHomeAdMiddle = true;
        if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null)
            homeLogic.selectAdList("9", MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(),
                    MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID());
        else
            homeLogic.selectAdList("9", "", "");
    }

    //记录广告点击
    private void addClickAd(String adInfoID, String adPositionID, String adType) {
        homeLogic.addClickAd(adInfoID, adPositionID, adType);
    }


    /**
     * Picks the scope argument from the user type: potential "1" sends "3"; otherwise child status
     * "2" sends "4", status "3" sends "6" and any other status sends "1"; a logged-out user sends
     * "2" with role "0" and empty ids. It is also called on its own from the HomeMenuEven
     * subscriber.
     */
    private void getHomeMenuData() {
        isLoadingHomeMenuData = true;
        if (MyDroid.getsInstance().isLogined()) {
            if (MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) { //特殊用户
                homeLogic.selectAppModuleListByChild(MyDroid.getsInstance().getUserInfo().getUserID()
                        , MyDroid.getsInstance().getUserInfo().getuRole(), "3", MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildID());
            } else {
                System.out.println(MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus());
                // The status check reads getCurrentSchoolChildInfo, while the child id sent comes
                // from getUserInfo().getCurrentChild().
                if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")) // 体验用户
                    homeLogic.selectAppModuleListByChild(MyDroid.getsInstance().getUserInfo().getUserID()
                            , MyDroid.getsInstance().getUserInfo().getuRole(), "4", MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildID());
                // 退学用户
                else if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("3"))
                    homeLogic.selectAppModuleListByChild(MyDroid.getsInstance().getUserInfo().getUserID()
                            , MyDroid.getsInstance().getUserInfo().getuRole(), "6", MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildID());
                else
                    homeLogic.selectAppModuleListByChild(MyDroid.getsInstance().getUserInfo().getUserID()
                            , MyDroid.getsInstance().getUserInfo().getuRole(), "1", MyDroid.getsInstance().getUserInfo().getCurrentChild().getChildID());
            }
        } else {
            homeLogic.selectAppModuleListByChild("", "0", "2", "");
        }
    }

    private void getHomeThemeData() {
        // The reply arrives as the class_moment_theme case and fills the tab strip through
        // getClassMomentTheme.
        isLoadingHomeThemeData = true;
        classMomentNewLogic.selectThemeList(mCurrentChildInfo.getChildID(), "0", "1", "2",
                mCurrentChildInfo.getSchool().getOrgId(), mCurrentChildInfo.getSchool().getSchoolID(), mCurrentChildInfo.getChildClass().getGradeId(),
                mCurrentChildInfo.getChildClass().getClassID());
    }

    private void getHomeClassMomentList() {
        // Drops a second request while one is in flight, for example a load-more during a refresh.
        // The classCircleNews handler clears the flag.
        if (isLoadingClassCircle)
            return;
        isLoadingClassCircle = true;
        classMomentNewLogic.getClassMomentList(String.valueOf(pageNo), themeId, queryType, parentStatus,
                mCurrentChildInfo.getChildClass().getGradeId(), mCurrentChildInfo.getSchool().getSchoolID(), mCurrentChildInfo.getSchool().getOrgId(),
                mCurrentChildInfo.getChildClass().getClassID(), mCurrentChildInfo.getChildID(), "0", "1");
    }

    //获取首页咨询列表
    private void getHomeInfoList() {
        // Without a class id no request is sent and the flag stays false, so neither the overlay
        // nor the empty-view checks wait on articles.
        if (TextUtils.isEmpty(MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID())) {
            return; //没有班级信息时不请求
        }
        if (isLoadingHomeArticle)
            return;
        isLoadingHomeArticle = true;
        // Requests pageArticleNo with a page size of 10. The result arrives as the
        // getHomeInforList case.
        homeLogic.getHomeInforList(MyDroid.getsInstance().getUserInfo().getUserID()
                , MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID()
                , MyDroid.getsInstance().getUserInfo().getuRole()
                , String.valueOf(pageArticleNo), String.valueOf(10), MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(), true);
    }

    private void getVisitorHomeArticleList() {
        isLoadingVisitorHomeArticleList = true;
        // Pages by pageNo. The handler appends pages after the first.
        homeLogic.getVisitorHomeArticleList("1", String.valueOf(pageNo));
    }

    private void getVisitorHomeActivityUrl() {
        isLoadingVisitorHomeActivityUrl = true;
        homeLogic.getVisitorHomeActivityUrl();
    }


    /************************************
     * 处理EvenBus
     ************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Returns early if the host activity is finishing, so no view is touched after it closes.
        // Every list and ad case clears its own flag before calling hideRefreshProgress, so the
        // check sees that request as done.
        if (getActivity().isFinishing())
            return;
        switch (msg.what) {
            case R.id.class_moment_theme:
                isLoadingHomeThemeData = false;
                hideRefreshProgress();
                getClassMomentTheme(msg);
                break;

            case R.id.classCircleNews:
                // Both completions are called because the same handler serves pull-to-refresh and
                // load-more, and either gesture may be in progress.
                refreshScrollView.refreshComplete();
                refreshScrollView.loadMoreComplete();
                isLoadingClassCircle = false;
                hideRefreshProgress();
                getClassMomentList(msg);
                break;

            case R.id.getHomeInforList:
                refreshScrollView.refreshComplete();
                refreshScrollView.loadMoreComplete();
                isLoadingHomeArticle = false;
                hideRefreshProgress();
                getHomeArticleList(msg);
                break;

            case R.id.getVisitorHomeArticleList:
                refreshScrollView.refreshComplete();
                refreshScrollView.loadMoreComplete();
                isLoadingVisitorHomeArticleList = false;
                hideRefreshProgress();
                getVisitorHomeArticleList(msg);
                break;

            case R.id.getVisitorHomeActivityUrl:
                isLoadingVisitorHomeActivityUrl = false;
                hideRefreshProgress();
                // The URL is kept only when the response passes checkResponse and carries data;
                // otherwise the previous value stays.
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg) && ((InfoResult) msg.obj).getData() != null) {
                    vistorActivityUrl = ((VistorActivityUrlInfo) ((InfoResult) msg.obj).getData()).getActivityUrl();
                }
                break;

            case R.id.selectAdList:
                isLoadingHomeAdMiddle = false;
                hideRefreshProgress();
                setAdvertisementData(msg);
                break;

            case R.id.selectAdListTop:
                isLoadingHomeAdTop = false;
                hideRefreshProgress();
                setBannerData(msg);
                break;

            case R.id.selectAppModuleListByChild:
                isLoadingHomeMenuData = false;
                hideRefreshProgress();
                setHomeMenuData(msg);
                break;

            case R.id.addCollection:
                // Both overlays are hidden because article-side taps use showProgress while
                // moment-side taps use showFragmentProgress.
                hideFragmentProgress();
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    // mParentPosition is shared by the class moment list and the article list.
                    // isArticleAction tells which list it points into, and only that list is
                    // updated at that index.
                    if (!isArticleAction && classCircleInfoList.size() - 1 >= mParentPosition) {
                        classCircleInfoList.get(mParentPosition).setCollectionStatus("1");
                        classMomentNewAdapter.notifyDataSetChanged();
                    }

                    if(isArticleAction && officialWebsiteAdapter != null){
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setCollectionStatus("1");
                        officialWebsiteAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case R.id.cancelCollection:
                hideFragmentProgress();
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    // Mirrors addCollection, setting the status back to "0" on whichever list
                    // isArticleAction selects.
                    if (!isArticleAction && classCircleInfoList.size() - 1 >= mParentPosition) {
                        classCircleInfoList.get(mParentPosition).setCollectionStatus("0");
                        classMomentNewAdapter.notifyDataSetChanged();
                    }


                    if(isArticleAction && officialWebsiteAdapter != null){
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setCollectionStatus("0");
                        officialWebsiteAdapter.notifyDataSetChanged();
                    }


                }
                break;

            case R.id.getLoginUserInfo:
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg))
                    responseUserData(msg);
                break;

            case R.id.addComment:
                hideFragmentProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    // The new comment id is read from the JSON data. Only a non-empty id adds the
                    // comment locally, so the list shows it without a reload.
                    String id = APKUtil.getValueByJsonObject(((InfoResult) msg.obj).getData(), "commentID");
                    if (!TextUtils.isEmpty(id))
                        addNewComment(id);
                }
                break;

            case R.id.praiseToServer:
                hideFragmentProgress();
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    // Marks the moment as praised and adds the current user to its favour list,
                    // creating the list if needed. The count is then reset from the list size, so
                    // two likers plus this user gives "3".
                    if (!isArticleAction && classCircleInfoList.size() - 1 >= mParentPosition) {
                        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
                        classCircleInfo.setFavourStatus("1");
                        if (classCircleInfo.getFavourUserList() == null || classCircleInfo.getFavourUserList().size() == 0) {
                            List<UserInfo> userInfoList = new ArrayList<>();
                            userInfoList.add(MyDroid.getsInstance().getUserInfo());
                            classCircleInfo.setFavourUserList(userInfoList);
                            classCircleInfo.setFavourNum("1");
                        } else {
                            classCircleInfo.getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                            classCircleInfo.setFavourNum(StringUtils.toString(classCircleInfo.getFavourUserList().size()));
                        }
                        classMomentNewAdapter.notifyDataSetChanged();
                    }

                    // Articles keep only a count string, which is parsed and incremented, so "4"
                    // becomes "5".
                    if(isArticleAction && officialWebsiteAdapter != null){
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourStatus("1");
                        String s = String.valueOf((Integer.parseInt(officialWebsiteAdapter.getDataSource().get(mParentPosition).getFavourNum()) + 1));
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourNum(s);
                        officialWebsiteAdapter.notifyDataSetChanged();
                    }

                }
                break;

            case R.id.cancelPraiseToServer:
                hideFragmentProgress();
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {

                    // Removes list entries whose user id matches the current user and rewrites the
                    // count from the list's remaining size. The article side decrements its count
                    // string, so "5" becomes "4".
                    if (!isArticleAction && classCircleInfoList.size() - 1 >= mParentPosition) {
                        classCircleInfoList.get(mParentPosition).setFavourStatus("0");
                        for (int i = 0; i < classCircleInfoList.get(mParentPosition).getFavourUserList().size(); i++) {
                            if (MyDroid.getsInstance().getUserInfo().getUserID().equals(classCircleInfoList.get(mParentPosition).getFavourUserList().get(i).getUserID())) {
                                classCircleInfoList.get(mParentPosition).getFavourUserList().remove(i);
                            }
                            classCircleInfoList.get(mParentPosition).setFavourNum(StringUtils.toString(classCircleInfoList.get(mParentPosition).getFavourUserList().size()));
                        }
                        classMomentNewAdapter.notifyDataSetChanged();
                    }

                    if(isArticleAction && officialWebsiteAdapter != null){
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourStatus("0");
                        String s = String.valueOf((Integer.parseInt(officialWebsiteAdapter.getDataSource().get(mParentPosition).getFavourNum()) - 1));
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourNum(s);
                        officialWebsiteAdapter.notifyDataSetChanged();
                    }


                }
                break;

            case R.id.selectUnRecievedTask:
                // The reply to the request sent in onResume.
                responseTaskData(msg);
                break;
            case R.id.mergeStudentInfo:
                setSelectMergeStudentInfo(msg);
                break;

            case R.id.mergeStudent:
                // Hides the overlay that the merge dialog's selection showed.
                hideFragmentProgress();
                setMergeStudentInfo(msg);
                break;
        }
    }

    /**
     * After checkResponse, the reply's data is read as a HabitTask.
     */
    public void responseTaskData(Message msg) {
        if (MethodUtil.getInstance(this.getActivity()).checkResponse(msg)) {
            HabitTask habitTask = ((InfoResult<HabitTask>) msg.obj).getData();
            showHabitTaskDialog(habitTask);
        }
    }

    private void showHabitTaskDialog(final HabitTask habitTask) {
        // Nothing is shown for a null task, a task id of 0 or an empty message.
        if (habitTask == null || habitTask.getTaskId() == 0 || TextUtils.isEmpty(habitTask.getMsg())) {
            return;
        }
        MyDroid.getsInstance().habitTaskDialog(getActivity(), habitTask, new OnCallBackListener() {
            @Override
            public void onClick(View view, Object data) {
                // Confirming opens the habit task setting screen with the current child id, the
                // task id as a string and type 0.
                Bundle bundle = new Bundle();
                bundle.putSerializable("studentId", mCurrentChildInfo.getChildID());
                bundle.putSerializable("taskId", String.valueOf(habitTask.getTaskId()));
                bundle.putSerializable("type", 0);
                ActivityHelper.jumpToHabitTaskSettingActivity(bundle);
            }
        });
    }

    /************************************
     * 处理数据
     ************************************/

    /*********Banner**************/
    private void initBannerView() {
        // Clicks look up mAdvertisementDataSource, and the size check keeps the index in range
        // when the banner shows more images than there are ads, as it does when every picture of
        // the first ad is shown. Only an ad with picType "0" and a non-empty link opens the detail
        // screen, after the click is recorded.
        homeBanner.setBannerStyle(1)
                .setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Advertisement adinfo = null;
                if (mAdvertisementDataSource.size() - 1 >= position) {
                    adinfo = mAdvertisementDataSource.get(position);
                }

                if (adinfo != null && "0".equals(adinfo.getPicType())) { //0，是连接
                    if (!TextUtils.isEmpty(adinfo.getLinkUrl())) {
                        addClickAd(adinfo.getAdInfoId(), adinfo.getAdPositionId(), adinfo.getAdType());
                        startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class)
                                .putExtra("Advertisement", adinfo));
                    }
                }
            }
        })
                .setImageLoader(new com.youth.banner.loader.ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The home_banner image stands in while loading and on failure.
                        Glide.with(context).load(path).placeholder(R.mipmap.home_banner).error(R.mipmap.home_banner).into(imageView);
                    }
                });

    }

    /**
     * Built once with an empty list on a four-column grid. Later calls only notify, and the real
     * data arrives through setHomeMenuData.
     */
    private void setHomeMenuAdapter() {
        if (homeMenuAdapter == null) {
            homeMenuAdapter = new HomeMenuAdapter(getActivity(), new ArrayList<HomeMenuInfo>(), R.layout.item_school_head_layout);
            rvHomeMenu.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            rvHomeMenu.setAdapter(homeMenuAdapter);
            homeMenuAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    jumpActivity(position);
                }
            });
        } else {
            homeMenuAdapter.notifyDataSetChanged();
        }

    }


    private void setOfficialWebsiteAdapter() {

        if (officialWebsiteAdapter == null) {
            officialWebsiteAdapter = new OfficialWebsiteAdapter(getActivity(), new ArrayList<HomeListInfo>(), R.layout.adapter_official_website);
            rvHomeArticle.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvHomeArticle.setAdapter(officialWebsiteAdapter);

            officialWebsiteAdapter.setOfficialWebsiteCallBack(new OfficialWebsiteCallBack() {
                @Override
                public void praise(int i) {
                    // Praising needs a login. Confirming the prompt closes all activities and
                    // opens the login screen.
                    if (!MyDroid.getsInstance().isLogined()) {
                        AlertDialogUtils.show(getActivity(), "提示", "欢迎加入晴天乐园,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyDroid.getsInstance().uiStateHelper.finishAll();
                                startActivity(new Intent(getActivity(), LoginNewActivity.class));
                            }
                        });
                        return;
                    }

                    // The row and the article flag are set before the request, so the praise
                    // response updates the article list and not the moment list.
                    mParentPosition = i;
                    isArticleAction = true;
                    HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(i);
                    showProgress(getString(R.string.loading_text));
                    // Favour status "0" sends a praise and "1" sends a cancel.
                    if ("0".equals(homeListInfo.getFavourStatus())) {
                        showProgress(getString(R.string.loading_text), true);
                        classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());

                    } else if ("1".equals(homeListInfo.getFavourStatus())) {

                        classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
                    }
                }

                @Override
                public void collect(int i) {
                    if (!MyDroid.getsInstance().isLogined()) {
                        AlertDialogUtils.show(getActivity(), "提示", "欢迎加入晴天乐园,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyDroid.getsInstance().uiStateHelper.finishAll();
                                startActivity(new Intent(getActivity(), LoginNewActivity.class));
                            }
                        });
                        return;
                    }

                    // As with praise, this targets the article list for the collection response.
                    // Status "1" cancels the collection and "0" adds it.
                    mParentPosition = i;
                    isArticleAction = true;
                    HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(i);

                    showProgress(getString(R.string.loading_text));

                    if ("1".equals(homeListInfo.getCollectionStatus())) {
                        classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
                    } else if ("0".equals(homeListInfo.getCollectionStatus())) {
                        classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
                    }

                }

                @Override
                public void transparent(int i) {
                    if (!MyDroid.getsInstance().isLogined()) {
                        AlertDialogUtils.show(getActivity(), "提示", "欢迎加入晴天乐园,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyDroid.getsInstance().uiStateHelper.finishAll();
                                startActivity(new Intent(getActivity(), LoginNewActivity.class));
                            }
                        });
                        return;
                    }

                    mParentPosition = i;
                    HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(i);
                    // An empty news type defaults to "1" before the item is handed to the share
                    // dialog.
                    if (TextUtils.isEmpty(homeListInfo.getNewsType())) {
                        homeListInfo.setNewsType("1");
                    }

                    ShareDialog dialog = new ShareDialog(getActivity());
                    // A muted user, or a child with status "2", gets the dialog built with the
                    // extra true flag.
                    if (MyDroid.getsInstance().isMuted() || mCurrentChildInfo.getStatus().equals("2")) {
                        dialog = new ShareDialog(getActivity(), true);
                    }
                    dialog.setHomeListInfo(homeListInfo);
                    dialog.setType(homeListInfo.getNewsType());
                    // The dialog is stretched to the screen width and pinned to the bottom.
                    dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(getActivity());
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.show();
                }
            });

            officialWebsiteAdapter.setOnArticletemClickListener(new OnArticletemClickListener() {
                @Override
                public void onItemClick(View view, int Position) {
                    // The position indexes homeInfoList, which the result handlers also pass to
                    // the adapter as its data source.
                    startActivity(new Intent(getActivity(), OfficialWebsiteDetailActivity.class)
                            .putExtra("HomeListInfo", (Serializable) homeInfoList.get(Position)));
                }

                @Override
                public void onAdvertisementClick(View view, int Position) {
                    // Opens the ad detail only when the article row carries ad data.
                    if (homeInfoList.get(Position).getAdOutData() != null) {
                        startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class)
                                .putExtra("Advertisement", homeInfoList.get(Position).getAdOutData()));
                    }
                }
            });

        } else {
            officialWebsiteAdapter.notifyDataSetChanged();
        }
    }


    private void setClassMomentNewAdapter() {
        if (classMomentNewAdapter == null) {
            // This fragment is the CircleCallBack, so praise, collect, share and comment taps land
            // in the overrides near the end of the class.
            classMomentNewAdapter = new ClassMomentNewAdapter(getActivity(), new ArrayList<ClassCircleInfo>());
            classMomentNewAdapter.setCircleCallBack(this);

            LinearLayoutManager linearLayoutManager = new com.android.baseline.widget.LinearLayoutManager(getActivity());
            rvClassCircle.setLayoutManager(linearLayoutManager);
            rvClassCircle.setAdapter(classMomentNewAdapter);
            classMomentNewAdapter.setOnItemClickListener(new ClassMomentNewAdapter.OnItemClickListener() {
                @Override
                public void onCommentItemClick(View commentView, View parentView, int position, int pos) {
                    // A muted user gets a toast. Otherwise the row, the comment index and type 1
                    // are stored, and the reply target becomes that comment's author.
                    if (MyDroid.getsInstance().isMuted()) {
                        Toast.makeText(getActivity(), getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                    } else {
                        mParentPosition = position;
                        mCommentPosition = pos;
                        mCommentType = 1;
                        List<CommentInfo> commentList = classCircleInfoList.get(position).getCommentList();
                        if (commentList != null) {
                            commentToUser = commentList.get(pos).getCommentFromUser();
                        }

                        if (commentToUser != null) {
                            // The window opens prefilled with the reply label and the target's
                            // name, so the send goes down the reply branch of sendCommentOrReply.
                            commentInputWindow.showPopupWindow(getActivity().getWindow().getDecorView(), getResources().getString(R.string.return_message) + commentToUser.getUserName() + ":");
                        }
                    }
                }

                @Override
                public void onItemClick(View view, int position) {
                    ClassCircleInfo info = classCircleInfoList.get(position);

                    startActivity(new Intent(getActivity(), ClassMomentDetailActivity.class)
                            .putExtra("ClassCircleInfo", info));
                }

                @Override
                public void onAdvertiseClick(View view, int position) {
                    ClassCircleInfo info = classCircleInfoList.get(position);
                    // The click is recorded with "1","1" before the ad detail opens.
                    addClickAd(info.getAdOutData().getAdInfoId(),"1","1");
                    startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class)
                            .putExtra("Advertisement", info.getAdOutData()));
                }

                @Override
                public void onMomentForwardItemClick(View view, int pos) {
                    // Routes by the forwarded item's newsType: "0"/"1" open an article, "2" a
                    // class moment, "4","5","7","8" a growth record, "9" an ad (recording the
                    // click), "10" an activity page and "20" a habit. Any other type does nothing.
                    TranspondInfo info = classCircleInfoList.get(pos).getTranspond();
                    switch (info.getNewsType()) {
                        case "0":
                        case "1":
                            if (info.getNews() != null)
                                startActivity(new Intent(getActivity(), OfficialWebsiteDetailActivity.class)
                                        .putExtra("HomeListInfo", info.getNews()));
                            break;
                        case "2":
                            if (info.getClassCircle() != null)
                                startActivity(new Intent(getActivity(), ClassMomentDetailActivity.class)
                                        .putExtra("ClassCircleInfo", info.getClassCircle()));
                            break;
                        case "4":
                        case "5":
                        case "7":
                        case "8":
                            if (info.getGrouthRecord() != null)
                                startActivity(new Intent(getActivity(), GrowthRecordDetailActivity.class)
                                        .putExtra("GrouthRecordInfo", info.getGrouthRecord()));
                            break;
                        case "9":
                            if (info.getAdvertising() != null){
                                addClickAd(info.getAdvertising().getAdInfoId(),"1","1");
                                startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class)
                                        .putExtra("Advertisement", info.getAdvertising()));
                            }
                            break;
                        case "10":
                            startActivity(new Intent(getActivity(), ActivityActivityDetail.class)
                                    .putExtra("targetURL", info.getActivity().getDetailUrl()));
                            break;
                        case "20": //关联习惯
                            if (info.getHabit() != null){
                                // The habit is passed on as a JSON string produced by Gson rather
                                // than as an object extra.
                                String habitInfo = new Gson().toJson(info.getHabit());
                                startActivity(new Intent(getActivity(), HabitPunchDetailActivity.class)
                                        .putExtra("classCircleInfo", habitInfo));
                            }
                            break;

                    }
                }
            });
        } else {
            classMomentNewAdapter.notifyDataSetChanged();
        }

    }

    private void setSelectMergeStudentInfo(Message msg) {
        if (MethodUtil.getInstance(this.getActivity()).checkResponse(msg)) {
            MergeStudentInfo mergeStudentInfo = ((InfoResult<MergeStudentInfo>) msg.obj).getData();
            // Only mergeStatus "1" opens the dialog. It cannot be cancelled, and the key listener
            // also consumes the search key.
            if (mergeStudentInfo.getMergeStatus().equals("1")) {
                studentMergeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // 拦截搜索键
                        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        }
                        return false;
                    }
                });
                studentMergeDialog.setCancelable(false);
                studentMergeDialog.setData(mergeStudentInfo);
                studentMergeDialog.showDialog();
                studentMergeDialog.setOnSelectedListener(new StudentMergeDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(String userID, String childID) {

                        HomeFragment.this.showFragmentProgress(getString(R.string.loading_text));
                        // A chosen childID of "0" sends status "0"; anything else sends "1". The
                        // overlay stays up until the mergeStudent case hides it.
                        String status = "1";
                        if (childID.equals("0"))
                            status = "0";
                        setMergeStudent(childID, userID, status);
                    }
                });
            }
        }
    }


    private void setMergeStudentInfo(Message msg) {
        if (MethodUtil.getInstance(this.getActivity()).checkResponse(msg)) {
            InfoResult<String> result = (InfoResult<String>) msg.obj;
            // A successful merge reloads the user details, so the toolbar and child list reflect
            // the merged data.
            isMerge = true;
            getUserInfo();
        }
    }


    /**
     * The full list from the last non-empty top-ad response, used by top banner clicks.
     */
    private List<Advertisement> mAdvertisementDataSource = new ArrayList<>();

    private void setBannerData(Message msg) {
        if (MethodUtil.getInstance(this.getActivity()).checkResponse(msg)) {
            InfoResult<List<Advertisement>> result = (InfoResult<List<Advertisement>>) msg.obj;
            if (result.getData() != null) {
                List<Advertisement> list = result.getData();
                if (list != null && list.size() > 0) {
                    // A null data field leaves the banner as it was, while an empty list hides it
                    // and stops autoplay.
                    if (mAdvertisementDataSource.size() > 0)
                        mAdvertisementDataSource.clear();

                    mAdvertisementDataSource.addAll(list);
                    Advertisement ad = list.get(0);
                    // There are three layouts. If the first ad has picType "0" and carouselStatus
                    // "1", each ad contributes its first picture with its own delay. Otherwise
                    // every picture of the first ad alone is shown, each with a delay of 3.
                    if ("0".equals(ad.getPicType())) {
                        if ("1".equals(ad.getCarouselStatus())) {
                            listTimes.clear();
                            homeBannerList.clear();
                            for (int i = 0; i < list.size(); i++) {
                                Advertisement adinfo = list.get(i);
                                // A missing or non-positive carousel time falls back to 3, so
                                // times "5", "" and "0" give delays 5, 3 and 3.
                                String timeStr = TextUtils.isEmpty(adinfo.getCarouselTime()) ? "3" : adinfo.getCarouselTime();
                                int timeInt = Integer.parseInt(timeStr) > 0 ? Integer.parseInt(timeStr) : 3;
                                listTimes.add(timeInt);
                                homeBannerList.add(adinfo.getPicUrlList().get(0));
                            }
                            homeBanner.setImages(homeBannerList).setDelayTimes(listTimes).start();
                            homeBanner.startAutoPlay();
                            homeBanner.setVisibility(View.VISIBLE);
                        } else {
                            listTimes.clear();
                            homeBannerList.clear();
                            for (int i = 0; i < ad.getPicUrlList().size(); i++) {
                                listTimes.add(3);
                                homeBannerList.add(ad.getPicUrlList().get(i));
                            }
                            homeBanner.setImages(homeBannerList).setDelayTimes(listTimes).start();
                            homeBanner.startAutoPlay();
                            homeBanner.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listTimes.clear();
                        homeBannerList.clear();
                        for (int i = 0; i < ad.getPicUrlList().size(); i++) {
                            listTimes.add(3);
                            homeBannerList.add(ad.getPicUrlList().get(i));
                        }
                        homeBanner.setImages(homeBannerList).setDelayTimes(listTimes).start();
                        homeBanner.startAutoPlay();
                        homeBanner.setVisibility(View.VISIBLE);
                    }
                } else {
                    listTimes.clear();
                    homeBannerList.clear();
                    homeBanner.stopAutoPlay();
                    homeBanner.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setAdvertisementData(Message msg) {
        if (MethodUtil.getInstance(this.getActivity()).checkResponse(msg)) {
            InfoResult<List<Advertisement>> result = (InfoResult<List<Advertisement>>) msg.obj;
            if (result.getData() != null) {
                // The list reference is replaced, and middle-banner clicks index this same list.
                mMiddleAdvertisementList = result.getData();

                if (mMiddleAdvertisementList.size() > 0) {
                    List<String> bannerList = new LinkedList<>();
                    // This local listTimes is separate from the field used by the top banner.
                    LinkedList<Integer> listTimes = new LinkedList<>();
                    for (int i = 0; i < mMiddleAdvertisementList.size(); i++) {
                        bannerList.add(mMiddleAdvertisementList.get(i).getPicUrlList().get(0));
                        // Uses the same rule as the top banner: e.g. a carousel time of "4" gives
                        // 4, while "" or "0" gives 3.
                        int delay = 3;
                        if (!TextUtils.isEmpty(mMiddleAdvertisementList.get(i).getCarouselTime()) &&
                                Integer.parseInt(mMiddleAdvertisementList.get(i).getCarouselTime()) > 0)
                            delay = Integer.parseInt(mMiddleAdvertisementList.get(i).getCarouselTime());
                        listTimes.add(delay);
                    }

                    bannerAdMiddle.setImages(bannerList).setDelayTimes(listTimes).start();
                    bannerAdMiddle.startAutoPlay();
                    bannerAdMiddle.setVisibility(View.VISIBLE);
                } else {
                    bannerAdMiddle.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setHomeMenuData(Message msg) {
        if (MethodUtil.getInstance(this.getActivity()).checkResponse(msg)) {
            menuInfoList = ((InfoResult<List<HomeMenuInfo>>) msg.obj).getData();
            // Icons are attached before the adapter gets the list, so the first draw already has
            // them.
            setMenuDrawable();
            homeMenuAdapter.setDataSource(menuInfoList);
            homeMenuAdapter.notifyDataSetChanged();
            // The More entry is hidden except for a logged-in user whose potential is not "1" and
            // whose child status is neither "2" nor "3".
            if (MyDroid.getsInstance().isLogined()) {
                if (MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) //特殊用户
                    homeMenuAdapter.setHideMore(true);
                else {
                    if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")) //体验用户
                        homeMenuAdapter.setHideMore(true);
                    else if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("3")) //退学用户
                        homeMenuAdapter.setHideMore(true);
                    else
                        homeMenuAdapter.setHideMore(false);

                }
            } else {
                homeMenuAdapter.setHideMore(true);
            }

        }
    }

    private void getClassMomentTheme(Message msg) {
        if (MethodUtil.getInstance(this.getActivity()).checkResponse(msg)) {
            ClassMomentTheme themeInfo = ((InfoResult<ClassMomentTheme>) msg.obj).getData();
            // A recommend status of "1" shows the recommend tab. A non-null theme list replaces
            // the tab layout.
            String isAdd = themeInfo.getRecommendStatus();
            vClassTab.isShowRecommend(isAdd.equals("1") ? true : false);

            if (themeInfo.getThemeList() != null) {
                List<ThemeDetail> themeDetails = themeInfo.getThemeList();
                vClassTab.setHomeTabLayout(themeDetails);
            }
        }
    }

    private void getClassMomentList(Message msg) {
        if (MethodUtil.getInstance(this.getActivity()).checkResponse(msg)) {
            List<ClassCircleInfo> classCircleInfos = ((InfoResult<List<ClassCircleInfo>>) msg.obj).getData();
            // Page 1 replaces the list and later pages append to it. An empty or null page calls
            // loadMoreFull, which stops further load-more.
            if (pageNo == 1)
                classCircleInfoList.clear();
            if (classCircleInfos != null)
                classCircleInfoList.addAll(classCircleInfos);

            classMomentNewAdapter.setDataSource(classCircleInfoList);
            classMomentNewAdapter.notifyDataSetChanged();

            if (classCircleInfos == null || classCircleInfos.size() == 0)
                refreshScrollView.loadMoreFull();

            vClassTab.setVisibility(View.VISIBLE);
            rvClassCircle.setVisibility(View.VISIBLE);

            // The empty view waits until both the moment and article requests have returned. Since
            // this handler has already cleared its own flag, only a pending article request holds
            // it back.
            if (isLoadingClassCircle || isLoadingHomeArticle)
                return;
            emptyView.setVisibility(classCircleInfoList.size() > 0 ? View.GONE : View.VISIBLE);

        }
    }

    private void getHomeArticleList(Message msg) {
        if (MethodUtil.getInstance(this.getActivity()).checkResponse(msg)) {
            List<HomeListInfo> homeListInfos = ((InfoResult<List<HomeListInfo>>) msg.obj).getData();
            // Page 1 clears the list. A non-null result then becomes homeInfoList itself, and the
            // same list goes to the adapter and to the article click listeners.
            if (pageArticleNo == 1)
                homeInfoList.clear();
            if (homeListInfos != null)
                homeInfoList = homeListInfos;
            officialWebsiteAdapter.setDataSource(homeInfoList);
            officialWebsiteAdapter.notifyDataSetChanged();

            if (homeListInfos == null || homeListInfos.size() == 0) {
                refreshScrollView.loadMoreFull();
            }
            // A child with status "2" has no moment feed, so its tabs and list are hidden once
            // articles arrive.
            if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")) {
                vClassTab.setVisibility(View.GONE);
                rvClassCircle.setVisibility(View.GONE);
            }

            if (isLoadingHomeArticle || isLoadingClassCircle)
                return;
            emptyView.setVisibility(homeInfoList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }


    private void getVisitorHomeArticleList(Message msg) {
        if (MethodUtil.getInstance(this.getActivity()).checkResponse(msg)) {
            List<HomeListInfo> homeListInfos = ((InfoResult<List<HomeListInfo>>) msg.obj).getData();
            // Visitor pages are appended, with pageNo 1 clearing first. The class tabs are hidden
            // and the empty view is updated without waiting on other requests.
            if (pageNo == 1)
                homeInfoList.clear();
            if (homeListInfos != null)
                homeInfoList.addAll(homeListInfos);
            officialWebsiteAdapter.setDataSource(homeInfoList);
            officialWebsiteAdapter.notifyDataSetChanged();

            if (homeListInfos == null || homeListInfos.size() == 0) {
                refreshScrollView.loadMoreFull();
            }
            vClassTab.setVisibility(View.GONE);
            emptyView.setVisibility(homeInfoList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void hideRefreshProgress() {
        // Acts only during a full refresh, and only after both ad requests and the menu request
        // have returned.
        if (!isRefresh)
            return;

        if (isLoadingHomeAdTop || isLoadingHomeAdMiddle || isLoadingHomeMenuData)
            return;

        if (MyDroid.getsInstance().isLogined()) {
            // Then it waits per user type. Potential "1" waits for the visitor list. Other
            // logged-in users wait for articles, plus themes and moments unless the child status
            // is "2". Logged-out users wait for the visitor list and the activity URL.
            if (MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
                if (!isLoadingVisitorHomeArticleList)
                    hideRefeshProgressDelay();
            } else if (!MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")
                    && !isLoadingHomeArticle) {
                if (!isLoadingHomeThemeData && !isLoadingClassCircle)
                    hideRefeshProgressDelay();
            } else if (!isLoadingHomeArticle) {
                hideRefeshProgressDelay();
            }
        } else {
            if (isLoadingVisitorHomeArticleList || isLoadingVisitorHomeActivityUrl)
                return;
            hideRefeshProgressDelay();
        }
    }

    private void hideRefeshProgressDelay() {
        // The Handler is created on the main thread, since every caller runs in a MAIN-mode
        // subscriber. Hiding the overlays waits 600 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeFragment.this.hideFragmentProgress();
                hideProgress();
            }
        }, 600);
    }

    private void setMenuDrawable() {
        // Matches each server item to the local menu table by itemkey and copies the icon. Items
        // with no match keep whatever drawable they already had.
        List<HomeMenuInfo> allMenuInfo = MenuData.getAllMenuData();
        for (int i = 0; i < menuInfoList.size(); i++) {
            for (int j = 0; j < allMenuInfo.size(); j++) {
                if (menuInfoList.get(i).getItemkey().equals(allMenuInfo.get(j).getItemkey())) {
                    menuInfoList.get(i).setItemDrawable(allMenuInfo.get(j).getItemDrawable());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated, so no event reaches this fragment after
        // destruction.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HomeMenuEven homeMenuEven) {
        if (getActivity().isFinishing())
            return;
        // Code 999 reloads only the module menu, not the rest of the page.
        if (homeMenuEven.getMsgWhat() == 999)
            getHomeMenuData();
    }


    private void jumpActivity(int postion) {
        // A position equal to the data size is treated as the More cell and opens the full module
        // list. Any other position maps the item's numeric itemkey to a screen, and keys not
        // listed here do nothing.
        if (postion == homeMenuAdapter.getDataSource().size())
            startActivity(new Intent(getActivity(), MoreApplicationActivity.class)
                    .putExtra("HomeMenuList", (Serializable) menuInfoList));
        else {
            switch (Integer.parseInt(homeMenuAdapter.getDataSource().get(postion).getItemkey())) {
                case 1:
                    startActivity(new Intent(getActivity(), OfficialWebsiteActivity.class));
                    break;
                case 10:
                    startActivity(new Intent(getActivity(), ActivityActivity.class)
                            .putExtra("activityUrl", vistorActivityUrl));
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), CampusDynamicsActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(getActivity(), CookBookActivity.class));
                    break;
                case 4:
                    // Growth records require a login. The prompt's confirm button closes all
                    // activities and opens login.
                    if (!MyDroid.getsInstance().isLogined()) {
                        AlertDialogUtils.show(getActivity(), "提示", "欢迎加入晴天乐园,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyDroid.getsInstance().uiStateHelper.finishAll();
                                startActivity(new Intent(getActivity(), LoginNewActivity.class));
                            }
                        });
                        return;
                    }
                    startActivity(new Intent(getActivity(), GrowthRecordHomeActivity.class));
                    break;
                case 5:
                    startActivity(new Intent(getActivity(), PaymentRecordActivity.class));
                    break;
                case 6:
                    startActivity(new Intent(getActivity(), HabitActivity.class));
                    break;

                case 12:
                    startActivity(new Intent(getActivity(), AttendanceNewActivity.class));
                    break;
                case 7:
                    startActivity(new Intent(getActivity(), ClassMomentNewActivity.class));
                    break;
                case 11:
                    startActivity(new Intent(getActivity(), SchoolMasterPostActivity.class));
                    break;
            }
        }

    }

    @Override
    public void collect(int position) {
        // Setting isArticleAction to false makes the collection response update
        // classCircleInfoList. Status "0" adds a collection and any other value cancels it.
        this.mParentPosition = position;
        isArticleAction = false;

        ClassCircleInfo info = classCircleInfoList.get(position);
        showFragmentProgress(getString(R.string.loading_text));

        if (info.getCollectionStatus().equals("0")) {
            classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(), info.getClassCircleID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(), info.getNewsType());
        } else {
            classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(), info.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(),
                    info.getNewsType());
        }

    }

    @Override
    public void transparent(int position) {
        // A class-moment share always uses type "2". A muted user gets the dialog built with the
        // extra true flag.
        this.mParentPosition = position;
        ClassCircleInfo info = classCircleInfoList.get(position);

        ShareDialog dialog = new ShareDialog(getActivity());
        if (MyDroid.getsInstance().isMuted()) {
            dialog = new ShareDialog(getActivity(), true);
        }
        dialog.setType("2");
        dialog.setClassCircleInfo(info);
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(getActivity());
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public void comment(int position) {
        // A muted user gets a toast. Otherwise type 0 is stored, so the send posts a top-level
        // comment on the row at position.
        if (MyDroid.getsInstance().isMuted()) {
            Toast.makeText(getActivity(), getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
        } else {
            this.mParentPosition = position;
            mCommentType = 0;
            commentInputWindow.showPopupWindow(getActivity().getWindow().getDecorView());
        }
    }

    @Override
    public void praise(int position) {
        // As with collect, the response updates the moment list. Status "0" praises, "1" cancels,
        // and any other value sends nothing.
        this.mParentPosition = position;
        isArticleAction = false;
        ClassCircleInfo info = classCircleInfoList.get(position);
        showFragmentProgress(getString(R.string.loading_text));

        if (info.getFavourStatus().equals("0")) {
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), info.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(),
                    info.getNewsType());
        } else if (info.getFavourStatus().equals("1")) {
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), info.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(),
                    info.getNewsType());
        }

    }

    private void addNewComment(String commentID) {
        // Built from the content and sender saved by sendCommentOrReply. A reply keeps its target
        // user, while a top-level comment gets null.
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentID(commentID);
        commentInfo.setCommentContent(commentContent);
        commentInfo.setCommentFromUser(commentFromUser);
        commentInfo.setCommentToUser(mCommentType == 1 ? commentToUser : null);

        // A moment with no comment list gets a new one holding just this comment.
        if (classCircleInfoList.get(mParentPosition).getCommentList() == null) {
            List<CommentInfo> commentList = new ArrayList<>();
            commentList.add(commentInfo);
            classCircleInfoList.get(mParentPosition).setCommentList(commentList);
        } else {
            classCircleInfoList.get(mParentPosition).getCommentList().add(commentInfo);
        }
        classMomentNewAdapter.notifyDataSetChanged();
    }

    public void sendCommentOrReply(String content) {
        // Empty input shows the "cannot submit empty content" toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            showToast("不能提交空内容!");
            return;
        }
        this.commentContent = content;
        ClassCircleInfo info = classCircleInfoList.get(mParentPosition);

        String classCircleID = info.getClassCircleID();
        commentFromUser = MyDroid.getsInstance().getUserInfo();

        showFragmentProgress(getString(R.string.loading_text));

        // Type 0 sends empty target id and role. Type 1 sends the stored reply target's id and
        // role.
        if (mCommentType == 0) {//发布评论
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), info.getNewsType(),
                    classCircleID, commentContent, "", "");
        } else if (1 == mCommentType) {
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), info.getNewsType(), classCircleID, commentContent,
                    commentToUser.getUserID(), commentToUser.getuRole());

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven event) {
        if (getActivity().isFinishing())
            return;
        // Code 1001 carries the id of a comment deleted elsewhere. In each moment, the first
        // comment with that id is removed, then the list is redrawn.
        if (event.getMsgWhat() == 1001) {
            String commentID = event.getCommentId();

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
            classMomentNewAdapter.notifyDataSetChanged();
        }
    }

    private void responseUserData(Message msg) {
        InfoResult<UserInfo> result = (InfoResult<UserInfo>) msg.obj;
        if (result.getData() != null) {
            UserInfo user = ((InfoResult<UserInfo>) msg.obj).getData();

            if (user != null) {
                // The fresh profile keeps the current session token before it is saved as the
                // logged-in user.
                user.setToken(MyDroid.getsInstance().getUserInfo().getToken());
                MyDroid.getsInstance().saveLoginUser(user);
                initToolBar();

                // A user with no children is sent to login and the host activity is closed.
                if (user.getChildList() == null || user.getChildList().size() <= 0) {
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                    getActivity().finish();
                }
            }
        }
        // The current child is re-read and the toolbar rebuilt even when the response had no data.
        mCurrentChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        initToolBar();
    }

    /************************************
     * EvenBus
     ************************************/
    /**
     * 标记首页需要刷新
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassCircleEven even) {
        if (getActivity().isFinishing())
            return;
        // Codes 999 and 777 mark the page for a full reload on the next onResume.
        if (even.getMsgWhat() == 999 || even.getMsgWhat() == 777) {
            needRefresh = true;
        }
    }

    /**
     * 标记首页需要刷新
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassMomentEvent even) {
        if (getActivity().isFinishing())
            return;
        // Code 1001 marks the page for a reload on the next onResume.
        if (even.getMsgWhat() == 1001) {
            needRefresh = true;
        }
    }
    /**
     * 标记首页需要刷新
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(OfficialWebsiteEven even) {
        if (getActivity().isFinishing())
            return;
        // Codes 999 and 777 set needRefresh for every user type, since both branches do the same
        // thing.
        if (even.getMsgWhat() == 999 ||
                even.getMsgWhat() == 777) {
            if (MyDroid.getsInstance().isLogined() && !MyDroid.getsInstance().getUserInfo().getPotential().equals("1")) {
                needRefresh = true;
            } else {
                needRefresh = true;
            }
        }
    }
    /**
     * 完成习惯打卡刷新首页
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HabitPunchEven even) {
        if (getActivity().isFinishing())
            return;
        // Code 999 marks a reload only for a logged-in user.
        if (even.getMsgWhat() == 999) {
            if(MyDroid.getsInstance().isLogined()){
                needRefresh = true;
            }
        }
    }


}
