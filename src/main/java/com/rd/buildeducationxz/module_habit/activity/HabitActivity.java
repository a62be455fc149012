/*
 * Shows the habit home screen: an advertisement banner, a horizontal row of tasks and a vertical
 * list of courses, all filled from asynchronous requests made through HomeLogic and HabitLogic.
 * initView wires the views and click handlers, and initData reads the current child, shows a
 * progress indicator and requests both ads and home data. onResume and pull-to-refresh repeat the
 * home request. Results come back through onResponse, keyed by msg.what, which sends home data to
 * refreshData and ad data to setAdvertisementData, and turns a refresh signal into an optional
 * dialog plus a new request. Item, banner and title-bar clicks open other screens, and some of
 * them first require login.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.ItemDecorationHorizontal;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.HabitBanner;
import com.rd.buildeducationxz.model.HabitCourse;
import com.rd.buildeducationxz.model.HabitHome;
import com.rd.buildeducationxz.model.HabitTask;
import com.rd.buildeducationxz.model.home.Advertisement;
import com.rd.buildeducationxz.module_habit.adapter.HabitHomeCustomClassroomAdapter;
import com.rd.buildeducationxz.module_habit.adapter.HabitHomeMyTaskAdapter;
import com.rd.buildeducationxz.module_habit.logic.HabitLogic;
import com.rd.buildeducationxz.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.util.AlertDialogUtils;
import com.rd.buildeducationxz.util.ItemDecorationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HabitActivity extends AppBasicActivity implements OnItemClickListener, View.OnClickListener {
    @ViewInject(R.id.rv_my_task)
    RecyclerView rvMyTask;
    @ViewInject(R.id.rv_custom_classroom)
    RecyclerView rvCustomClassroom;
    @ViewInject(R.id.ll_my_task_empty)
    LinearLayout llMyTaskEmpty;
    @ViewInject(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.banner_advertise)
    Banner bannerAd;
    /**
     * Captured once in initData and used only by getHabitHomeInfo; setAdvertisementData's request
     * path and myTaskJump read the current child from MyDroid directly instead.
     */
    private ChildInfo mChildInfo;

    private List<HabitBanner> bannerList = new ArrayList<>();
    /**
     * Replaced wholesale by refreshData with the server's list; the task adapter is then pointed
     * at the new list through setDataSource.
     */
    private List<HabitTask> myTaskList = new ArrayList<>();
    private List<HabitCourse> habitCourseList = new ArrayList<>();
    private HabitLogic habitLogic;
    private HabitHomeMyTaskAdapter myTaskAdapter;
    private HabitHomeCustomClassroomAdapter customClassroomAdapter;
    private HomeLogic homeLogic;

    private LinkedList<String> homeBannerList = new LinkedList<>();
    private LinkedList<Integer> listTimes = new LinkedList<>();
    /**
     * Shared between setAdvertisementData and the banner click listener: a banner position indexes
     * straight into this list, so it must stay in the same order as the images handed to the
     * banner.
     */
    List<Advertisement> mAdvertisementList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit;
    }

    @Override
    protected void initView() {
        setTitleBar(true, R.string.habit_home_title, true);
        // Both logic objects are built with this activity, and their results are handled in
        // onResponse by message id.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));
        setRightDrawable(R.mipmap.ic_habit_record);
        setRightListener(this);

        // Built here, before any response, because refreshData calls setDataSource on
        // customClassroomAdapter without a null check; the task adapter, by contrast, is created
        // lazily on the first home response.
        initClassroomRecyclerView();
        initRefreshView();
        // Opens the guide screen on top of this one whenever APKUtil reports the guide flag as not
        // set.
        checkHabitGuide();  // 检查是否已经展示小舟引导页

        // The loader and click handler must be in place before setAdvertisementData hands images
        // to the banner.
        setBannerListener();
    }

    @Override
    protected void initData() {

        // Must be read before getHabitHomeInfo, which chooses its request from this value.
        mChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        // Hidden again by the habit_home response, or immediately by getHabitHomeInfo when a
        // logged-in user has no child and no request is sent.
        showProgress(getString(R.string.loading_text));

        selectAdList();
        getHabitHomeInfo();
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getHabitHomeInfo();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHabitHomeInfo();
    }

    /**
     * 获取首页数据
     */
    private void getHabitHomeInfo() {
        // Three cases: logged in with a child requests by child id; logged in without a child
        // sends nothing, so the progress and refresh spinner are stopped here because no response
        // will arrive; not logged in requests with an empty id.
        if (MyDroid.getsInstance().isLogined()) {
            if (mChildInfo != null) {
                habitLogic.getHabitHomeInfo(mChildInfo.getChildID());
            } else {
                hideProgress();
                smartRefreshLayout.finishRefresh();
            }
        } else {
            // 未登录
            habitLogic.getHabitHomeInfo("");
        }
    }

    /**
     * 请求在线广告
     */
    private void selectAdList() {
        // A logged-in user without a current child gets no ad request, so the banner keeps
        // whatever state it had.
        if (MyDroid.getsInstance().isLogined()) {
            if (MyDroid.getsInstance().getCurrentSchoolChildInfo() != null) {
                homeLogic.selectAdList(
                        "12",
                        MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID(),
                        MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID());
            }
        } else {
            // 未登录,只需要传广告类型
            homeLogic.selectAdList("12", "", "");
        }
    }

    /**
     * 点击广告
     */
    private void addClickAd(String adInfoId, String type, String platform) {
        homeLogic.addClickAd(adInfoId, type, platform);
    }



    /**
     * The first call creates the horizontal layout manager, adapter, click listener and item
     * spacing; later calls only swap in the new list and redraw. The empty placeholder is shown
     * exactly when the list has no tasks.
     */
    private void initMyTaskRecyclerView() {
        if (myTaskAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            rvMyTask.setLayoutManager(manager);

            myTaskAdapter = new HabitHomeMyTaskAdapter(this, myTaskList, R.layout.item_habit_my_task_layout);
            myTaskAdapter.setItemCliclkListener(this);
            rvMyTask.setAdapter(myTaskAdapter);
            rvMyTask.addItemDecoration(new ItemDecorationHorizontal(25, myTaskList.size()));
        } else {
            myTaskAdapter.setDataSource(myTaskList);
            myTaskAdapter.notifyDataSetChanged();
        }

        llMyTaskEmpty.setVisibility(myTaskList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The layout manager is set on every call, but the adapter and divider are created only once,
     * so repeated calls do not stack decorations.
     */
    private void initClassroomRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvCustomClassroom.setLayoutManager(manager);

        if (customClassroomAdapter == null) {
            customClassroomAdapter = new HabitHomeCustomClassroomAdapter(this, habitCourseList, R.layout.item_habit_cumtom_classroom_layout);

            rvCustomClassroom.addItemDecoration(ItemDecorationUtil
                    .createVertical(this,-1,30));
            customClassroomAdapter.setItemCliclkListener(this);
            rvCustomClassroom.setAdapter(customClassroomAdapter);
        } else {
            customClassroomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(android.os.Message msg) {
        super.onResponse(msg);
        // Each case stops its own loading indicator before using the data; the ad case touches
        // neither the progress dialog nor the refresh spinner.
        switch (msg.what) {
            case R.id.habit_home:
                hideProgress();
                smartRefreshLayout.finishRefresh();
                refreshData(msg);
                break;
            // The Bundle may carry a message to show, and the home data is then requested again;
            // that reply arrives later as habit_home and redraws the lists.
            case R.id.habit_home_refresh:
                smartRefreshLayout.finishRefresh();
                // 添加任务成功弹框提示
                if (msg.getData() != null) {
                    showAddedTaskDialog(msg.getData());
                }
                getHabitHomeInfo();
                break;
            case R.id.selectAdList:
                setAdvertisementData(msg);
                break;
        }

    }

    /**
     * 弹框提示添加成功
     */
    private void showAddedTaskDialog(Bundle data) {

        // Defaults to an empty string, so a Bundle without this key shows no dialog.
        String message = data.getString("strMessage", "");
        if (!TextUtils.isEmpty(message)) {
            AlertDialogUtils.show(HabitActivity.this, "", message, "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }


    @SuppressWarnings("unchecked")
    private void setAdvertisementData(Message message) {
        // Each advertisement contributes its first picture URL and a display delay. The delay
        // defaults to 3 and is replaced only by a positive carousel time: "" gives 3, "0" gives 3,
        // "5" gives 5. Null data returns early, leaving the banner and the list unchanged, and an
        // empty list hides the banner.
        if (checkResponse(message)) {
            InfoResult result = (InfoResult) message.obj;
            if (result.getData() == null) return;
            mAdvertisementList = (List<Advertisement>) result.getData();
            if (mAdvertisementList.size() > 0) {
                LinkedList<String> homeBannerList = new LinkedList<>();
                LinkedList<Integer> listTimes = new LinkedList<>();
                for (int i = 0; i < mAdvertisementList.size(); i++) {
                    homeBannerList.add(mAdvertisementList.get(i).getPicUrlList().get(0));
                    int time = 3;
                    if (!TextUtils.isEmpty(mAdvertisementList.get(i).getCarouselTime())
                            && Integer.parseInt(mAdvertisementList.get(i).getCarouselTime()) > 0) {
                        time = Integer.parseInt(mAdvertisementList.get(i).getCarouselTime());
                    }
                    listTimes.add(time);
                }

                // Images and delays are parallel lists, so index i in each belongs to
                // advertisement i.
                bannerAd.setImages(homeBannerList)
                        .setDelayTimes(listTimes)
                        .start();

                bannerAd.startAutoPlay();
                bannerAd.setVisibility(View.VISIBLE);

            } else {
                bannerAd.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 刷新首页数据
     */
    @SuppressWarnings("unchecked")
    private void refreshData(Message msg) {
        // Any exception while unpacking is caught and printed, so a malformed reply leaves the
        // previous lists on screen.
        if (checkResponse(msg)) {
            try {
                InfoResult result = (InfoResult) msg.obj;
                if (result.getData() != null) {
                    HabitHome habitHome = (HabitHome) result.getData();

                    // Assigned before initMyTaskRecyclerView because that method reads this field
                    // for its adapter and its empty-state check.
                    myTaskList = habitHome.getTaskList();
                    initMyTaskRecyclerView();

                    habitCourseList = habitHome.getSelectHabitCourse();

                    customClassroomAdapter.setDataSource(habitCourseList);
                    customClassroomAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 检查是否已经展示小舟引导页
     */
    private void checkHabitGuide() {
        if (!APKUtil.isHabitGuide()) {
            startActivity(new Intent(this, HabitGuideActivity.class));
        }
    }

    /**
     * The view id tells which adapter the click came from. A course click passes its position,
     * which HabitClassroomListActivity reads as the initial tab.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_habit_my_task_item:
                // 跳转到我的任务
                myTaskJump(position);
                break;
            case R.id.ll_cumtom_classroom_item:
                // 跳转到定制课堂
                intent = new Intent(this, HabitClassroomListActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
                break;

        }

    }

    /**
     * Both buttons require login. A guest instead gets a dialog whose confirm closes every
     * activity through uiStateHelper and opens the login screen; the early return skips
     * navigation.
     */
    @OnClick({R.id.title_right_btn, R.id.tv_add_task})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_right_btn:
                // 跳转打卡记录
                if (!MyDroid.getsInstance().isLogined()) {
                    AlertDialogUtils.show(this, "提示", "欢迎加入小舟同学,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyDroid.getsInstance().uiStateHelper.finishAll();
                            startActivity(new Intent(HabitActivity.this, LoginNewActivity.class));
                        }
                    });
                    return;
                }
                intent = new Intent(this, HabitTrackTRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_add_task:
                if (!MyDroid.getsInstance().isLogined()) {
                    AlertDialogUtils.show(this, "提示", "欢迎加入小舟同学,请先进行注册或登录", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyDroid.getsInstance().uiStateHelper.finishAll();
                            startActivity(new Intent(HabitActivity.this, LoginNewActivity.class));
                        }
                    });
                    return;
                }
                // 跳转到定制课堂
                intent = new Intent(this, HabitClassroomListActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);

                break;
        }

    }

    private void setBannerListener() {
        // Hides the indicator; the loader centre-crops each view and loads the URL string supplied
        // by setAdvertisementData through Glide.
        bannerAd.setBannerStyle(BannerConfig.NOT_INDICATOR);
        bannerAd.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(path).into(imageView);

            }
        });
        bannerAd.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Records the click before opening the detail screen, which receives the whole
                // Advertisement at that position as an extra.
                addClickAd(mAdvertisementList.get(position).getAdInfoId(),"11","2");
                startActivity(new Intent(HabitActivity.this,
                        AdvertisementDetailActivity.class).putExtra("Advertisement", mAdvertisementList.get(position)));

            }
        });
    }

    /**
     * 我的任务跳转
     */
    private void myTaskJump(int pos) {
        // Ignores a position that the current list no longer covers.
        if (myTaskList.size() <= pos) return;

        Intent intent;
        HabitTask task = myTaskList.get(pos);
        // Task type 1 opens the task settings screen. Types 2, 3 and 4 all open the same calendar
        // screen with identical extras, and any other value opens nothing. For example, type "3"
        // goes to HabitTaskClockCalendarActivity with entryType 1.
        int type = Integer.parseInt(task.getType());
        switch (type) {
            case 1:
                intent = new Intent(this, HabitTaskSettingActivity.class);
                intent.putExtra("studentId", MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
                intent.putExtra("taskId", String.valueOf(task.getTaskId()));
                intent.putExtra("taskName", String.valueOf(task.getTaskName()));
                intent.putExtra("medalName", String.valueOf(task.getMedalName()));
                intent.putExtra("type", 1);// 首页进来的传1
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(this, HabitTaskClockCalendarActivity.class);
                intent.putExtra("title", task.getTaskName());
                intent.putExtra("behaviorId", task.getBehaviorId());
                intent.putExtra("receptionId", task.getRecievedId());
                intent.putExtra("classId", task.getClassId());
                intent.putExtra("punchRequiredContent", task.getPunchRequiredContent());
                intent.putExtra("punchType", task.getPunchType());
                intent.putExtra("entryType", 1);// 首页进来的传1
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(this, HabitTaskClockCalendarActivity.class);
                intent.putExtra("title", task.getTaskName());
                intent.putExtra("behaviorId", task.getBehaviorId());
                intent.putExtra("receptionId", task.getRecievedId());
                intent.putExtra("classId", task.getClassId());
                intent.putExtra("punchRequiredContent", task.getPunchRequiredContent());
                intent.putExtra("punchType", task.getPunchType());
                intent.putExtra("entryType", 1);// 首页进来的传1
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(this, HabitTaskClockCalendarActivity.class);
                intent.putExtra("title", task.getTaskName());
                intent.putExtra("behaviorId", task.getBehaviorId());
                intent.putExtra("receptionId", task.getRecievedId());
                intent.putExtra("classId", task.getClassId());
                intent.putExtra("punchRequiredContent", task.getPunchRequiredContent());
                intent.putExtra("punchType", task.getPunchType());
                intent.putExtra("entryType", 1);// 首页进来的传1
                startActivity(intent);
        }
    }
}
