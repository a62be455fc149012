/*
 * Shows a paginated feed of class-circle posts for the child currently chosen in the app, with a
 * theme filter strip, an all/recommended/mine tab bar and a middle advertisement banner. Each
 * request goes out through HomeLogic, ClassMomentNewLogic or ClassMomentsLogic, and each reply
 * comes back through onResponse, keyed by msg.what, to a parser that fills classCircleInfoList,
 * which the adapter then displays. Shared fields tie requests to replies: pageNo, themeId,
 * queryType and isMyClassMoment choose what the next feed request asks for, while mParentPosition,
 * mCommentType, commentToUser and commentContent record which post a like, favourite or comment
 * was aimed at. The reply handlers read those fields back later, so a second action started before
 * the first reply arrives overwrites the target. EventBus events from other screens trigger
 * reloads or local comment removal.
 */
package com.rd.buildeducationxz.ui.classmomentnew;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.LinearLayoutManager;
import com.android.baseline.widget.classmenu.ClassMenuView;
import com.android.baseline.widget.classmenu.ClassTabView;
import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.android.baseline.widget.comment.CommentInputWindow;
import com.android.baseline.widget.topview.CommonMenu;
import com.android.baseline.widget.topview.CommonMenuView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ClassCircleEven;
import com.rd.buildeducationxz.api.even.ClassCommentEven;
import com.rd.buildeducationxz.api.even.ClassMomentEvent;
import com.rd.buildeducationxz.api.even.HabitPunchEven;
import com.rd.buildeducationxz.api.even.UserInfoChangEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.listener.callback.CircleCallBack;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentNewLogic;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.MyIssueInfo;
import com.rd.buildeducationxz.model.TranspondInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.model.classmoment.ClassMomentTheme;
import com.rd.buildeducationxz.model.home.Advertisement;
import com.rd.buildeducationxz.module_habit.activity.HabitPunchDetailActivity;
import com.rd.buildeducationxz.ui.activity.ActivityActivityDetail;
import com.rd.buildeducationxz.ui.classmomentnew.adapter.ClassMomentMoreMenuAdapter;
import com.rd.buildeducationxz.ui.classmomentnew.adapter.ClassMomentNewAdapter;
import com.rd.buildeducationxz.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxz.ui.growthrecordnew.GrowthRecordDetailActivity;
import com.rd.buildeducationxz.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxz.ui.website.OfficialWebsiteDetailActivity;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版班级圈
 */
public class ClassMomentNewActivity extends AppBasicActivity implements View.OnClickListener, CircleCallBack {

    /**
     * Drop-down list of the user's children, toggled by tapping the title; initTitleText fills it
     * with one entry per child, in child-list order.
     */
    @ViewInject(R.id.v_common_menu)
    CommonMenuView vCommonMenu;
    /**
     * Tab bar for all, recommended and mine; whether the recommended tab exists is set from the
     * theme reply's recommendStatus.
     */
    @ViewInject(R.id.v_class_tab)
    ClassTabView vClassTab;
    /**
     * Horizontal theme strip; it shares the ThemeDetail objects in mThemeList with the expanded
     * grid, so both show the same selection.
     */
    @ViewInject(R.id.v_class_menu)
    ClassMenuView vClassMenu;
    /**
     * Container of the theme strip, hidden when the server returns no themes.
     */
    @ViewInject(R.id.rl_class_moment_theme)
    RelativeLayout rlClassMomentTheme;
    @ViewInject(R.id.iv_menu_up)
    ImageView ivMenuUp;
    /**
     * Arrow that expands the full theme grid; visible only when there are at least four themes.
     */
    @ViewInject(R.id.ll_menu_down)
    LinearLayout llMenuDown;
    /**
     * Expanded theme grid panel; it is closed by the up arrow, by picking a theme, or by the first
     * tap on the title-bar right button.
     */
    @ViewInject(R.id.ll_more_menu)
    LinearLayout llMoreMenu;
    @ViewInject(R.id.rv_more_menu)
    RecyclerView rvMoreMenu;
    /**
     * Feed list backed by classMomentNewAdapter.
     */
    @ViewInject(R.id.rv_class_circle)
    RecyclerView rvClassCircle;
    /**
     * Pull-to-refresh and load-more container; onResponse ends both of its indicators on every
     * reply.
     */
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Shown only when classCircleInfoList is empty after a feed reply.
     */
    @ViewInject(R.id.empty_view_rl)
    RelativeLayout emptyView;
    /**
     * Middle advertisement carousel; its item positions index mMiddleAdvertisementList.
     */
    @ViewInject(R.id.banner_advertise_middle)
    Banner bannerAdMiddle;

    /**
     * One-based page of the feed. Load-more increments it before the request, a refresh resets it
     * to 1, and a failed reply steps it back so the same page is asked for again next time.
     */
    private int pageNo = 1;
    /**
     * Used for the banner advertisements and for recording advertisement clicks.
     */
    private HomeLogic homeLogic;
    /**
     * Sends favourite, like and comment requests.
     */
    private ClassMomentsLogic classMomentsLogic;
    /**
     * Sends the theme-list and feed requests.
     */
    private ClassMomentNewLogic classMomentNewLogic;
    /**
     * Set in sendCommentOrReply and read in addNewComment once the server confirms, so the local
     * comment shows the sender.
     */
    private UserInfo commentFromUser;
    /**
     * Target of a reply; null for a plain comment, so the local comment then has no target user.
     */
    private UserInfo commentToUser;
    /**
     * Created once in setClassMomentNewAdapter; later it is only told that the data changed.
     */
    private ClassMomentNewAdapter classMomentNewAdapter;
    private Advertisement advertisement;
    /**
     * Child whose school, grade and class are sent with the theme and feed requests; replaced when
     * another child is picked.
     */
    private ChildInfo currentChildInfo;
    private CommentInputWindow commentInputWindow;
    /**
     * Text of the comment being sent, kept until the addComment reply so the locally added comment
     * can show it.
     */
    private String commentContent;
    /**
     * Null until the first theme reply arrives; updateThemeListStates reads it and toggles the
     * selection flags on its elements.
     */
    private List<ThemeDetail> mThemeList;
    /**
     * Empty means no theme filter; otherwise the id of the one selected theme.
     */
    private String themeId = "";    //主题Id
    /**
     * Sent with the full feed request only; the "mine" request does not send it.
     */
    private String queryType = "0";    //query_type-查询类型（0-查全部，1-查推荐）
    /**
     * Sent unchanged as "1" with every full feed request.
     */
    private String parentStatus = "1";    //是否是家长 1家长，0删除
    private ClassMomentMoreMenuAdapter classMomentMoreMenuAdapter;
    /**
     * Chooses which endpoint requestDataList and the event handlers call: the user's own published
     * posts or the class feed.
     */
    private boolean isMyClassMoment = false; //是否我的班级圈
    /**
     * Index into classCircleInfoList of the post last liked, favourited, shared or commented on;
     * the matching reply handler updates that post.
     */
    private int mParentPosition = 0;
    private int mCommentType = 0;  // 0代表评论,   1代表回复别人
    /**
     * Index of the comment being replied to, inside the post at mParentPosition.
     */
    private int mCommentPosition = 0;
    /**
     * The list the adapter shows, handed to it with setDataSource; every position passed back by
     * adapter callbacks indexes into it.
     */
    private List<ClassCircleInfo> classCircleInfoList = new ArrayList<>();
    /**
     * Set by a habit punch event while another screen is on top, and consumed by onResume so the
     * feed reloads once on return.
     */
    private boolean needRefresh = false; //返回时是否需要刷新数据
    /**
     * Advertisements behind the middle banner; replaced on each advertisement reply so banner
     * positions match the loaded images.
     */
    List<Advertisement> mMiddleAdvertisementList = new ArrayList<>();

    /**
     * Builds the logic objects before anything that uses them, then wires listeners and adapters.
     * commentInputWindow has to exist before setListener attaches its send callback, and the theme
     * grid adapter has to exist before a theme can be tapped.
     */
    @Override
    protected void initView() {
        setTitleBar(true, "班级圈", true);
        // registLogic returns the registered logic object, which is cast back to its own type.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        // Created directly, unlike the other two logic objects, which go through registLogic.
        classMomentsLogic = new ClassMomentsLogic(this, this);
        classMomentNewLogic = (ClassMomentNewLogic) registLogic(new ClassMomentNewLogic(this, this));
        commentInputWindow = new CommentInputWindow(ClassMomentNewActivity.this);

        setRightDrawable(R.mipmap.home_edit);
        setRightListener(this);
        titleTxt.setOnClickListener(this);
        ivMenuUp.setOnClickListener(this);
        llMenuDown.setOnClickListener(this);
        setListener();
        needRefresh = false;
        // Needs a current school child; every later request reads currentChildInfo from here.
        initTitleText();
        initRefreshView();
        setClassMomentNewAdapter();
        setClassMomentMoreMenuAdapter();
    }

    /**
     * The three requests are independent and their replies can arrive in any order; the first feed
     * request uses pageNo 1, no theme and the "all" query.
     */
    @Override
    protected void initData() {
        getClassMomentTheme();  //获取班级圈主题
        selectAdList(); //获取广告内容
        getClassMomentList();//获取班级圈数据
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 only when a habit punch event asked for it, and clears the flag so the
        // reload happens once.
        if (needRefresh) {
            needRefresh = false;
            pageNo = 1;
            requestFirstPageDataList(); //刷新状态
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleText() {
        // 初始化孩子的姓名
        currentChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        // Reads the child from the app-wide instance, so a child picked earlier on another screen
        // is kept here.
        titleTxt.setText(currentChildInfo.getChildName());
        //获取孩子列表的人数，多余一人，显示下拉图标
        if (MyDroid.getsInstance().getUserInfo().getChildList().size() > 1) {
            // The title only opens the child menu when there is more than one child; with a single
            // child it shows no arrow and ignores taps.
            titleTxt.setClickable(true);
            titleTxt.setOnClickListener(this);
            titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_home_down, 0);
            titleTxt.setCompoundDrawablePadding(10);
        } else {
            titleTxt.setClickable(false);
            titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Entries are added in the same order as getChildList, so the position the menu reports is
        // also the child's index in that list.
        List<CommonMenu> list = new ArrayList<>();
        for (int i = 0; i < MyDroid.getsInstance().getUserInfo().getChildList().size(); i++) {
            CommonMenu commonMenu = new CommonMenu();
            commonMenu.setHeadAddress(MyDroid.getsInstance().getUserInfo().getChildList().get(i).getHeadAddress());
            commonMenu.setName(MyDroid.getsInstance().getUserInfo().getChildList().get(i).getChildName());
            list.add(commonMenu);
        }

        vCommonMenu.setData(list);
    }

    /**
     * Pull-to-refresh goes back to page 1; load-more raises pageNo first so the request asks for
     * the next page, and a failed reply lowers it again.
     */
    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestFirstPageDataList();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNo++;
                requestDataList();
            }
        });
    }

    /**
     * Wires the comment input, child menu, theme strip, tab bar and banner; each handler ends by
     * requesting the feed or opening another screen.
     */
    private void setListener() {
        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {
            @Override
            public void onSendBtnClicked(String content) {
                // Whether this is a comment or a reply was decided when the window was opened,
                // through mCommentType.
                sendCommentOrReply(content);
            }
        });

        //子女点击
        vCommonMenu.setOnCommonMenuListener(new CommonMenuView.OnCommonMenuListener() {
            @Override
            public void onClick(int position) {
                // The position matches the child index because the menu entries were built from
                // the same list in the same order.
                currentChildInfo = MyDroid.getsInstance().getUserInfo().getChildList().get(position);
                // A child with status "2" is not saved as current; the alert's button leaves this
                // screen instead.
                if (currentChildInfo.getStatus().equals("2")) {
                    MaterialDialogUtil.showAlert(ClassMomentNewActivity.this,
                            "该孩子已经离校", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                }
                            });
                    return;
                }
                // Saved globally, so other screens and selectAdList see the newly picked child.
                MyDroid.getsInstance().setCurrentchoolChildInfo(currentChildInfo);
                titleTxt.setText(currentChildInfo.getChildName());
                // The theme reply rebuilds the tabs on 全部, so the feed goes back to 全部 too.
                themeId = "";
                isMyClassMoment = false;
                queryType = "0";
                getClassMomentTheme();
                // Tells other subscribers that the current child changed, using event code 1002.
                EventBus.getDefault().post(new UserInfoChangEven(1002));
                requestFirstPageDataList();
            }
        });

        //主题点击
        vClassMenu.setOnMenuClickListener(new ClassMenuView.OnMenuClickListener() {
            @Override
            public void onClick(int position) {
                // Toggles the tapped theme and reloads page 1 with the new filter.
                updateThemeListStates(position);
            }
        });

        //推荐、全部、我的 点击
        vClassTab.setOnTabListener(new ClassTabView.OnTabListener() {
            @Override
            public void onTabSelected(boolean isSelect, int index) {
                // When isSelect is true the indices 0, 1 and 2 stand for all, recommended and
                // mine; otherwise only 0 and 1 are used, for all and mine. Choosing "mine" leaves
                // queryType untouched because the "mine" request does not send it.
                if (isSelect) {
                    switch (index) {
                        case 0:    //"全部"
                            isMyClassMoment = false;
                            queryType = "0";
                            break;
                        case 1:    //"推荐"
                            isMyClassMoment = false;
                            queryType = "1";
                            break;
                        case 2:   //我的
                            isMyClassMoment = true;
                            break;
                    }
                } else {
                    switch (index) {
                        case 0:    //"全部"
                            isMyClassMoment = false;
                            queryType = "0";
                            break;
                        case 1:   //我的
                            isMyClassMoment = true;
                            break;
                    }
                }
                // Every tab change restarts at page 1 with the new mode.
                requestFirstPageDataList();
            }
        });

        //设置banner样式
        bannerAdMiddle.setBannerStyle(0);
        //设置图片加载器
        bannerAdMiddle.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Crops each advertisement image to fill the banner cell; Glide loads the URL
                // given by setAdvertisementData.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(path)
                        .into(imageView);
            }
        });
        //设置点击广告
        bannerAdMiddle.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Records the click with position code "10", the same code used to fetch these
                // advertisements, and type "2", then opens the detail screen for the same item.
                addClickAd(mMiddleAdvertisementList.get(position).getAdInfoId(), "10", "2");
                startActivity(new Intent(ClassMomentNewActivity.this, AdvertisementDetailActivity.class)
                        .putExtra("Advertisement", mMiddleAdvertisementList.get(position)));
            }
        });
    }

    /**
     * Resets paging so the reply handler clears the list before adding the new page.
     */
    private void requestFirstPageDataList() {
        pageNo = 1;
        requestDataList();
    }

    /**
     * Picks the endpoint from isMyClassMoment; both getters also show the progress indicator
     * themselves.
     */
    private void requestDataList() {
        showProgress(getString(R.string.loading_text));
        if (isMyClassMoment) {  //我的班级圈
            getClassMomentMyList();
        } else {
            getClassMomentList();
        }
    }

    /**
     * 获取班级圈主题数据
     */
    private void getClassMomentTheme() {
        // Asks for the themes of the current child's class, sending the fixed values "0", "1" and
        // "2" along with organisation, school, grade and class ids.
        classMomentNewLogic.selectThemeList(currentChildInfo.getChildID(), "0", "1", "2",
                currentChildInfo.getSchool().getOrgId(), currentChildInfo.getSchool().getSchoolID(),
                currentChildInfo.getChildClass().getGradeId(), currentChildInfo.getChildClass().getClassID());
    }

    /**
     * 获取全部的班级圈
     */
    private void getClassMomentList() {
        showProgress(getString(R.string.loading_text));
        // Sends the page, theme filter, query type and parent status together with the child's
        // class ids; the last two arguments are the fixed values "0" and "5".
        classMomentNewLogic.getClassMomentList(String.valueOf(pageNo), themeId, queryType, parentStatus,
                currentChildInfo.getChildClass().getGradeId(), currentChildInfo.getSchool().getSchoolID(),
                currentChildInfo.getSchool().getOrgId(), currentChildInfo.getChildClass().getClassID(),
                currentChildInfo.getChildID(), "0", "5");
    }

    /**
     * 获取我的班级圈
     */
    private void getClassMomentMyList() {
        showProgress(getString(R.string.loading_text));
        // Sends only the page and theme filter; the tab's queryType and the class ids are not part
        // of this request.
        classMomentNewLogic.getMyPublishedClassCircle(String.valueOf(pageNo), themeId);
    }

    /**
     * 获取广告信息
     */
    private void selectAdList() {
        // Checks for a current child before reading its ids, and asks for advertisements at
        // position code "10".
        if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null) {
            homeLogic.selectAdList("10", MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(),
                    MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID());
        }
    }

    /**
     * Passes the advertisement id, position code and type code straight to HomeLogic to record a
     * click.
     */
    private void addClickAd(String adInfoId, String adPosition, String adType) {
        homeLogic.addClickAd(adInfoId, adPosition, adType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_txt:
                // Shows the child menu when it is hidden and hides it when it is shown.
                vCommonMenu.setVisibility(vCommonMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.ll_menu_down:
                showMoreMenu(true);
                break;
            case R.id.iv_menu_up:
                showMoreMenu(false);
                break;

            // While the theme grid is open, the first tap only closes it; a muted user gets a
            // toast; otherwise the publish screen opens.
            case R.id.title_right_btn:
                if (llMoreMenu.getVisibility() == View.VISIBLE) {
                    llMoreMenu.setVisibility(View.GONE);
                    return;
                }
                if (MyDroid.getsInstance().isMuted()) {
                    Toast.makeText(ClassMomentNewActivity.this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(ClassMomentNewActivity.this, ClassMomentPublishActivity.class));
                break;
        }
    }

    /**
     * 展开 收拢 更多主题
     *
     * @param isDown
     */
    private void showMoreMenu(boolean isDown) {
        // True opens the theme grid and false closes it.
        llMoreMenu.setVisibility(isDown ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates the feed adapter and its click handlers on the first call; any later call only
     * refreshes the existing adapter.
     */
    private void setClassMomentNewAdapter() {
        if (classMomentNewAdapter == null) {
            classMomentNewAdapter = new ClassMomentNewAdapter(this, new ArrayList<>());
            classMomentNewAdapter.setCircleCallBack(this);
            rvClassCircle.setLayoutManager(new LinearLayoutManager(this));
            rvClassCircle.setAdapter(classMomentNewAdapter);
            classMomentNewAdapter.setOnItemClickListener(new ClassMomentNewAdapter.OnItemClickListener() {
                @Override
                public void onCommentItemClick(View v, View view, int parentPosition, int commentPosition) {
                    if (MyDroid.getsInstance().isMuted()) {
                        Toast.makeText(ClassMomentNewActivity.this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mParentPosition = parentPosition;
                    mCommentPosition = commentPosition;
                    mCommentType = 1;
                    List<CommentInfo> commentList = classCircleInfoList.get(parentPosition).getCommentList();
                    if (commentList != null) {
                        commentToUser = commentList.get(commentPosition).getCommentFromUser();
                    }
                    if (commentToUser != null) {
                        // The input hint combines the reply prefix string with the target user's
                        // name.
                        commentInputWindow.showPopupWindow(getWindow().getDecorView(), getResources().getString(R.string.return_message) + commentToUser.getUserName() + ":");
                    }
                }

                @Override
                public void onItemClick(View v, int position) {
                    // Opens the detail screen with the post at that position.
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
                    startActivity(new Intent(ClassMomentNewActivity.this, ClassMomentDetailActivity.class).putExtra("ClassCircleInfo", classCircleInfo));
                }

                @Override
                public void onAdvertiseClick(View v, int position) {
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
                    // Advertisements inside the feed are recorded with position code "1" and type
                    // code "1".
                    addClickAd(classCircleInfo.getAdOutData().getAdInfoId(), "1", "1");
                    startActivity(new Intent(ClassMomentNewActivity.this, AdvertisementDetailActivity.class).putExtra("Advertisement", classCircleInfo.getAdOutData()));
                }

                @Override
                public void onMomentForwardItemClick(View v, int position) {
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
                    TranspondInfo transpond = classCircleInfo.getTranspond();
                    // Chooses the detail screen from the forwarded item's newsType: "0" and "1" go
                    // to news, "2" to a class post, "4", "5", "7" and "8" to growth records, "9"
                    // to an advertisement, "10" to an activity page and "20" to a habit punch. Any
                    // other value opens nothing.
                    switch (transpond.getNewsType()) {
                        case "0":  //新闻
                        case "1":  //新闻
                            if (transpond.getNews() != null) {
                                startActivity(new Intent(ClassMomentNewActivity.this, OfficialWebsiteDetailActivity.class).putExtra("HomeListInfo", transpond.getNews()));
                            }
                            break;
                        case "2":  //班级圈
                            if (transpond.getClassCircle() != null) {
                                startActivity(new Intent(ClassMomentNewActivity.this, ClassMomentDetailActivity.class).putExtra("ClassCircleInfo", transpond.getClassCircle()));
                            }
                            break;
                        case "8":  //宝贝成长
                        case "7":  //宝贝成长
                        case "5":  //宝贝成长
                        case "4":  //宝贝成长
                            if (transpond.getGrouthRecord() != null) {
                                startActivity(new Intent(ClassMomentNewActivity.this, GrowthRecordDetailActivity.class).putExtra("GrouthRecordInfo", transpond.getGrouthRecord()));
                            }
                            break;
                        case "9":  //广告
                            if (transpond.getAdvertising() != null) {
                                addClickAd(transpond.getAdvertising().getAdInfoId(), "1", "1");
                                startActivity(new Intent(ClassMomentNewActivity.this, AdvertisementDetailActivity.class).putExtra("Advertisement", transpond.getAdvertising()));
                            }
                            break;
                        case "10":  //活动
                            startActivity(new Intent(ClassMomentNewActivity.this, ActivityActivityDetail.class).putExtra("targetURL", transpond.getActivity().getDetailUrl()));
                            break;
                        case "20": //打卡
                            if (transpond.getHabit() != null) {
                                // The habit object is passed as a JSON string built with Gson
                                // rather than as a serialized object.
                                String s = new Gson().toJson(transpond.getHabit());
                                startActivity(new Intent(ClassMomentNewActivity.this, HabitPunchDetailActivity.class)
                                        .putExtra("classCircleInfo", s));
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // Once the adapter exists, a repeated call only redraws the current list.
            classMomentNewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Creates the expanded theme grid once, with four columns; a later call only refreshes it.
     */
    private void setClassMomentMoreMenuAdapter() {
        if (classMomentMoreMenuAdapter == null) {
            classMomentMoreMenuAdapter = new ClassMomentMoreMenuAdapter(this, new ArrayList(), R.layout.adapter_class_moment_more_menu);
            rvMoreMenu.setLayoutManager(new GridLayoutManager(this, 4));
            rvMoreMenu.setAdapter(classMomentMoreMenuAdapter);
            classMomentMoreMenuAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Uses the same toggle as the theme strip, then collapses the grid.
                    updateThemeListStates(position);
                    llMoreMenu.setVisibility(View.GONE);
                }
            });
        } else {
            classMomentMoreMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新主题列表状态
     *
     * @param position
     */
    private void updateThemeListStates(int position) {
        // Makes at most one theme selected. The tapped theme flips and every other theme is
        // cleared. Example: with themes A, B and C where B is selected, tapping B leaves none
        // selected and themeId becomes empty; tapping C instead selects only C and themeId becomes
        // C's id. mThemeList must already hold the theme reply's list.
        for (int i = 0; i < mThemeList.size(); i++) {
            ThemeDetail theme = mThemeList.get(i);
            if (i == position) {
                theme.setSelected(!theme.isSelected());
            } else {
                theme.setSelected(false);
            }
        }
        // 根据状态 选中主题id
        themeId = mThemeList.get(position).isSelected() ? mThemeList.get(position).getId() : "";
        // The request is asynchronous, so the views below are updated before its reply is handled.
        requestFirstPageDataList();

        // The strip and the grid get the same list objects, which keeps their selection marks the
        // same.
        vClassMenu.setData(mThemeList);
        vClassMenu.setCurrentPosition(position);
        classMomentMoreMenuAdapter.setDataSource(mThemeList);
        classMomentMoreMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Handles every logic reply. The refresh and load-more indicators are ended first for every
     * reply, including advertisement, favourite and like replies, and the reply is then routed by
     * msg.what.
     */
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        switch (msg.what) {
            case R.id.class_moment_theme:   //获取班级圈 主题数据
                getClassMomentTheme(msg);
                break;
            case R.id.classCircleNews:   //获取班级圈 圈子消息数据
                getClassMomentList(msg);
                // The feed's progress indicator is hidden after a short delay, while the "mine"
                // list hides it at once.
                hideRefeshProgressDelay();
                break;
            case R.id.class_moment_my_release:  //获取我的班级圈
                hideProgress();
                getClassMomentMyList(msg);
                break;
            case R.id.selectAdList: //信息列表页，中部广告信息获取
                setAdvertisementData(msg);
                break;
            case R.id.addCollection:
                hideProgress();
                if (checkResponse(msg)) { //收藏
                    // Changes the favourite flag locally instead of reloading: "1" after adding
                    // and "0" after cancelling.
                    classCircleInfoList.get(mParentPosition).setCollectionStatus("1");
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelCollection:   // 取消收藏
                hideProgress();
                if (checkResponse(msg)) {
                    classCircleInfoList.get(mParentPosition).setCollectionStatus("0");
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.addComment:    // 评论
                hideProgress();
                if (checkResponse(msg)) {
                    // The new comment id is read from the reply data's "commentID" field; the
                    // local comment is added only when that id is not empty.
                    String commentId = APKUtil.getValueByJsonObject(((InfoResult) msg.obj)
                            .getData(), "commentID");
                    if (!TextUtils.isEmpty(commentId)) {
                        addNewComment(commentId);
                    }
                }
                break;

            case R.id.praiseToServer:     // 点赞
                hideProgress();
                if (checkResponse(msg)) {
                    // Updates the like locally. Example: if two users already liked the post, the
                    // current user is appended and the count becomes "3"; if the list is null or
                    // empty, a new list holding only the current user is set and the count becomes
                    // "1".
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
                    classCircleInfo.setFavourStatus("1");

                    List<UserInfo> list;
                    if (classCircleInfo.getFavourUserList() == null || classCircleInfo.getFavourUserList().size() == 0) {
                        list = new ArrayList<>();
                        list.add(MyDroid.getsInstance().getUserInfo());
                        classCircleInfo.setFavourUserList(list);
                        classCircleInfo.setFavourNum("1");

                    } else {
                        classCircleInfo.getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                        classCircleInfo.setFavourNum(StringUtils.toString(classCircleInfo.getFavourUserList().size()));
                    }
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.cancelPraiseToServer:    // 取消 点赞 成功
                hideProgress();
                if (checkResponse(msg)) {
                    // Removes the current user from the post's likers by matching userID, then
                    // sets the count to the size of the list that is left.
                    classCircleInfoList.get(mParentPosition).setFavourStatus("0");
                    for (int i = 0; i < classCircleInfoList.get(mParentPosition).getFavourUserList().size(); i++) {
                        if (MyDroid.getsInstance().getUserInfo().getUserID().equals(classCircleInfoList.get(mParentPosition).getFavourUserList().get(i).getUserID())) {
                            classCircleInfoList.get(mParentPosition).getFavourUserList().remove(i);
                        }
                    }
                    classCircleInfoList.get(mParentPosition).setFavourNum(StringUtils.toString(classCircleInfoList.get(mParentPosition).getFavourUserList().size()));
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    /**
     * Hides the progress indicator 600 ms later on the main-thread Handler of this activity.
     */
    private void hideRefeshProgressDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 600);
    }

    /**
     * Stores the server's theme list as mThemeList, so any earlier selection marks are replaced by
     * the server's objects. The expand arrow shows only for four or more themes, so three themes
     * hide it. The whole strip hides when the list is null or empty. Finally the tab bar is
     * rebuilt, with the recommended tab only when recommendStatus is "1".
     */
    private void getClassMomentTheme(Message msg) {
        if (checkResponse(msg)) {
            ClassMomentTheme classMomentTheme = (ClassMomentTheme) ((InfoResult) msg.obj).getData();
            mThemeList = classMomentTheme.getThemeList();

            if (classMomentTheme.getThemeList() != null) {
                vClassMenu.setData(classMomentTheme.getThemeList());

                if (4 > classMomentTheme.getThemeList().size()) {
                    llMenuDown.setVisibility(View.GONE);
                } else {
                    llMenuDown.setVisibility(View.VISIBLE);
                }
            }

            //如果没主题头就隐藏标题
            rlClassMomentTheme.setVisibility((classMomentTheme.getThemeList() == null || classMomentTheme.getThemeList().size() <= 0) ? View.GONE : View.VISIBLE);

            if (classMomentTheme.getThemeList() != null) {
                classMomentMoreMenuAdapter.setDataSource(classMomentTheme.getThemeList());
                classMomentMoreMenuAdapter.notifyDataSetChanged();
            }
            String recommendStatus = classMomentTheme.getRecommendStatus();
            // setTabLayout rebuilds the tabs after the recommended flag is changed.
            vClassTab.isShowRecommend(recommendStatus.equals("1") ? true : false);
            vClassTab.setTabLayout();
        }
    }


    /**
     * 设置广告内容
     *
     * @param msg
     */
    private void setAdvertisementData(Message msg) {
        // Builds the banner from the first picture URL of each advertisement. Each slide's delay
        // is its carousel time when that time parses to a number above zero, otherwise 3: "5"
        // gives 5, while "0" or an empty value gives 3. Integer.parseInt throws on text that is
        // not a number. An empty list hides the banner; null data leaves the banner as it was.
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.getData() != null) {
                mMiddleAdvertisementList = (List<Advertisement>) result.getData();
                if (mMiddleAdvertisementList.size() > 0) {
                    List<String> images = new LinkedList<String>();
                    List<Integer> delayTimes = new LinkedList<Integer>();
                    for (int i = 0; i < mMiddleAdvertisementList.size(); i++) {
                        images.add(mMiddleAdvertisementList.get(i).getPicUrlList().get(0));
                        int delayTime = 3;
                        if (!TextUtils.isEmpty(mMiddleAdvertisementList.get(i).getCarouselTime())) {
                            if (Integer.parseInt(mMiddleAdvertisementList.get(i).getCarouselTime()) > 0) {
                                delayTime = Integer.parseInt(mMiddleAdvertisementList.get(i).getCarouselTime());
                            }
                        }
                        delayTimes.add(delayTime);
                    }
                    bannerAdMiddle.setImages(images).setDelayTimes(delayTimes).start();
                    // Auto play is started explicitly after the images and per-slide delays are
                    // set.
                    bannerAdMiddle.startAutoPlay();
                    bannerAdMiddle.setVisibility(View.VISIBLE);
                } else {
                    bannerAdMiddle.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Feed reply: page 1 clears the list first, and later pages append to it. The empty view and
     * the load-more state depend on the whole list, not on the page just received, so load-more
     * stays on whenever any post is loaded.
     */
    private void getClassMomentList(Message msg) {
        if (checkResponse(msg)) {
            List<ClassCircleInfo> classCircleInfos = (List<ClassCircleInfo>) ((InfoResult) msg.obj).getData();
            if (pageNo == 1) {
                classCircleInfoList.clear();
            }

            // A null page adds nothing, and the list keeps whatever earlier pages held.
            if (classCircleInfos != null) {
                classCircleInfoList.addAll(classCircleInfos);
            }
            classMomentNewAdapter.setDataSource(classCircleInfoList);

            if (classCircleInfoList != null && classCircleInfoList.size() > 0) {
                emptyView.setVisibility(View.GONE);
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        } else if (pageNo > 1) {
            // Steps back a page after a failed load-more, so the next load-more asks for the same
            // page again; page 1 stays at 1.
            pageNo--;
        }
    }

    /**
     * "Mine" reply: each published item is turned into JSON with Gson and read back as a
     * ClassCircleInfo. Only items with newsType "2" are kept, so a page can add fewer posts than
     * it returned. Paging and the empty state follow the same rules as the full feed.
     */
    private void getClassMomentMyList(Message msg) {
        if (checkResponse(msg)) {
            List<MyIssueInfo.publishedInfo> classCircleInfos = ((MyIssueInfo) ((InfoResult) msg.obj).getData()).getPublishedList();
            if (pageNo == 1) {
                classCircleInfoList.clear();
            }
            for (int i = 0; classCircleInfos != null && i < classCircleInfos.size(); i++) {
                if (classCircleInfos.get(i).getObject() != null) {
                    String data2String = new Gson().toJson(classCircleInfos.get(i).getObject());
                    if (!TextUtils.isEmpty(data2String) && classCircleInfos.get(i).getNewsType().equals("2")) { //班级圈
                        ClassCircleInfo classCircleInfo = new Gson().fromJson(data2String, ClassCircleInfo.class);
                        classCircleInfoList.add(classCircleInfo);
                    }
                }
            }
            classMomentNewAdapter.setDataSource(classCircleInfoList);

            if (classCircleInfoList != null && classCircleInfoList.size() > 0) {
                emptyView.setVisibility(View.GONE);
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        } else if (pageNo > 1) {
            pageNo--;
        }
    }

    /**
     * Called by the adapter. Status "0" sends an add-favourite request and any other value sends a
     * cancel; the reply handler flips the local flag for the post at mParentPosition.
     */
    @Override
    public void collect(int parentPosition) {
        mParentPosition = parentPosition;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(parentPosition);
        showProgress(getString(R.string.loading_text));
        if (classCircleInfo.getCollectionStatus().equals("0")) {     // 收藏
            classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                    classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        } else {    // 取消收藏
            classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                    classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        }
    }

    /**
     * Opens the share dialog at the bottom, full screen width, for the post at that position.
     * Muted users get the dialog built with the extra true flag, and type "2" marks the content as
     * a class post.
     */
    @Override
    public void transparent(int parentPosition) {
        mParentPosition = parentPosition;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(parentPosition);
        ShareDialog dialog = new ShareDialog(this);
        if (MyDroid.getsInstance().isMuted()) {
            dialog = new ShareDialog(this, true);
        }
        dialog.setType("2");   //1为教育资讯，2为班级圈
        dialog.setClassCircleInfo(classCircleInfo);
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Starts a plain comment: type 0 and a null target, so sendCommentOrReply sends empty target
     * fields and addNewComment records no target user.
     */
    @Override
    public void comment(int parentPosition) {
        if (MyDroid.getsInstance().isMuted()) {
            Toast.makeText(ClassMomentNewActivity.this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
            return;
        }
        mParentPosition = parentPosition;
        mCommentType = 0;
        commentToUser = null;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());
    }

    /**
     * Status "0" sends a like and "1" sends a cancel; any other status sends no request.
     */
    @Override
    public void praise(int parentPosition) {
        mParentPosition = parentPosition;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(parentPosition);
        showProgress(getString(R.string.loading_text));
        if (classCircleInfo.getFavourStatus().equals("0")) {
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(),
                    classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        } else if (classCircleInfo.getFavourStatus().equals("1")) {     // 取消点赞
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(),
                    classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        }
    }

    /**
     * 添加评论成功产生评论界面
     *
     * @param commentID
     */
    private void addNewComment(String commentID) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentID(commentID);
        commentInfo.setCommentContent(commentContent);
        commentInfo.setCommentFromUser(commentFromUser);
        commentInfo.setCommentToUser(commentToUser);

        if (classCircleInfoList.get(mParentPosition).getCommentList() == null) {
            List<CommentInfo> list = new ArrayList<>();
            list.add(commentInfo);
            classCircleInfoList.get(mParentPosition).setCommentList(list);
        } else {
            classCircleInfoList.get(mParentPosition).getCommentList().add(commentInfo);
        }
        classMomentNewAdapter.notifyDataSetChanged();
    }

    /**
     * 发送评论/回复
     */
    public void sendCommentOrReply(String commentString) {
        if (TextUtils.isEmpty(commentString)) {
            showToast("不能提交空内容!");
            return;
        }
        showProgress(getString(R.string.loading_text));
        commentContent = commentString;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
        String classCircleId = classCircleInfo.getClassCircleID();
        commentFromUser = MyDroid.getsInstance().getUserInfo();
        if (0 == mCommentType) {    // 评论
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(),
                    classCircleInfo.getNewsType(), classCircleId, commentContent, "", "");
        } else if (1 == mCommentType) {   // 回复
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(),
                    classCircleInfo.getNewsType(), classCircleId, commentContent, commentToUser.getUserID(), commentToUser.getuRole());
        }
    }

    //评论通知更新会话
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven event) {
        if (isFinishing())
            return;

        if (event.getMsgWhat() == 1001) {
            String commentId = event.getCommentId();
            if (classCircleInfoList != null && classCircleInfoList.size() > 0) {
                for (int i = 0; i < classCircleInfoList.size(); i++) {
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(i);
                    List<CommentInfo> commentInfoList = classCircleInfo.getCommentList();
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
            classMomentNewAdapter.notifyDataSetChanged();
        }
    }

    //更新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassCircleEven even) {
        if (isFinishing())
            return;
        if (even.getMsgWhat() == 999 || even.getMsgWhat() == 777) {
            smartRefreshLayout.setEnableLoadMore(true);
            pageNo = 1;
            if(isMyClassMoment){
                getClassMomentMyList();//刷新我的班级圈
            }else {
                getClassMomentList();
            }
        }
    }

    /**
     * Event code 1001 reloads page 1 in the current mode, the same way as the class-circle event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassMomentEvent event) {
        if(isFinishing()){
            return;
        }

        if(event.getMsgWhat() == 1001){
            smartRefreshLayout.setEnableLoadMore(true);
            pageNo = 1;
            if(isMyClassMoment){
                getClassMomentMyList();//刷新我的班级圈
            }else {
                getClassMomentList(); //刷新所有班级圈
            }
        }
    }

    /**
     * Habit punch code 999 from a logged-in user only sets the flag; the reload happens in
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HabitPunchEven even) {
        if (isFinishing())
            return;
        if (even.getMsgWhat() == 999 && MyDroid.getsInstance().isLogined()) {
            needRefresh = true;
        }
    }

    /**
     * Layout that holds every view injected above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_moment_new;
    }
}
