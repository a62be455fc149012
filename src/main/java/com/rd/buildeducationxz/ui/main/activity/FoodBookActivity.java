/*
 * Shows one Monday-to-Sunday week of daily food pages for the currently selected child, one tab
 * per day, and lets the user step between weeks, jump back to today, and switch child from a popup
 * list under the title. The week is held in foodTabs, and the selected weekday is held in
 * currentIndex. Every week or child change rebuilds foodTabs or the child, creates a new
 * FoodPagerAdapter from them, and calls toPositionViewpager(currentIndex), so the same weekday
 * stays open. The two week counters are kept equal and opposite and limit browsing to three weeks
 * either side of the current week.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.util.DateUtils;
import com.google.android.material.tabs.TabLayout;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.UserInfoChangEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.FoodTabLayoutInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.main.adapter.FoodPagerAdapter;
import com.rd.buildeducationxz.ui.view.DefaultTransformer;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MyUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:  食谱
 */
public class FoodBookActivity extends AppBasicActivity implements View.OnClickListener {

    /**
     * Child-picker popup created in initData from mParentView and mChildList; it stays null when
     * there is no logged-in user, which is why showSelectChild and dismissPopupWindow check it
     * first.
     */
    private PopupWindowCtrlView mPopupWindow;
    private View mParentView;
    private ChildInfo childInfo;
    private TextView before;
    View bg_alpha_view;
    private TextView currentDate;
    private TextView after;
    /**
     * Starts empty and is replaced by the user's child list only when that list is non-empty;
     * popup row positions index straight into it.
     */
    private List<ChildInfo> mChildList = new ArrayList<>();
    private TabLayout mTabs;
    private ViewPager mViewPager;
    // 切换之后的哪一周
    private int beforeCount;
    // 点击之后的哪一周
    private int afterCount;
    /**
     * Anchor for setToFirstDay, so every week built by this class starts on Monday and tab index 0
     * is Monday.
     */
    private static final int FIRST_DAY = Calendar.MONDAY;
    /**
     * Replaced with a new instance on each week or child change rather than updated in place;
     * toPositionViewpager calls notifyDataSetChanged on whichever instance is current.
     */
    private FoodPagerAdapter mAdapter;
    /**
     * Index 0..6 of the open day within the shown week, Monday first; it is kept across week and
     * child changes so the same weekday is reopened.
     */
    private int currentIndex;
    /**
     * The seven day entries of the week being shown; it is cleared and refilled in place, and each
     * new adapter receives this same list.
     */
    private List<FoodTabLayoutInfo> foodTabs = new ArrayList<>();
    /**
     * Produces the yyyy-MM-dd strings stored as tab dates and also passed to DateUtils.getWeek to
     * get each tab's weekday label.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void initView() {
        // Title text is a placeholder until initData shows the current child's name.
        setTitleBar(true, "选择孩子", true);
        rlSearch.setVisibility(View.GONE);
        before = (TextView) findViewById(R.id.before_week_tv);
        bg_alpha_view = findViewById(R.id.bg_alpha_view);
        currentDate = (TextView) findViewById(R.id.current_week_tv);
        after = (TextView) findViewById(R.id.after_week_tv);
        mTabs = (TabLayout) findViewById(R.id.food_tabs);
        mViewPager = (ViewPager) findViewById(R.id.food_vp);

        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shipu_today, 0);
        rightBtn.setOnClickListener(this);
        titleTxt.setOnClickListener(this);
        // The popup content is inflated once with no parent and reused every time the child picker
        // is shown.
        mParentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_home_layout, null, false);
        ListView gradeList = (ListView) mParentView.findViewById(R.id.lv_grade);
        gradeList.setDivider(getResources().getDrawable(R.drawable.divider_default));
        gradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //隐藏弹框
                dismissPopupWindow();
                // Position maps directly into mChildList, the same list that was handed to the
                // popup.
                childInfo = mChildList.get(position);
                // A child with status "2" is not stored or shown; the alert's button leaves the
                // screen, and the return skips every step below.
                if (childInfo.getStatus().equals("2")) {
                    MaterialDialogUtil.showAlert(FoodBookActivity.this, "该孩子已经离校", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                    return;
                }
                if (null != childInfo) {
                    MyDroid.getsInstance().setCurrentchoolChildInfo(childInfo);
                }

                // Tells other subscribers that the current child changed, after the new child has
                // been stored globally.
                EventBus.getDefault().post(new UserInfoChangEven(1002));

                if (null != childInfo) {
                    titleTxt.setText(childInfo.getChildName());
                    // A new adapter is needed because the child is passed to FoodPagerAdapter only
                    // at construction.
                    mAdapter = new FoodPagerAdapter(getSupportFragmentManager(), foodTabs, childInfo);
                    mViewPager.setAdapter(mAdapter);
                    toPositionViewpager(currentIndex);
                }
            }
        });

        before.setOnClickListener(this);
        after.setOnClickListener(this);

        //主动设置页面切换方式
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Keeps up to three pages on each side alive; for example, from Thursday (index 3) all
        // seven days of the week stay loaded.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentIndex tracks the selected day, so a week change or child change reopens
                // the same weekday.
                //取消相隔2页滑动效果
                if (Math.abs(position - currentIndex) > 1) {
                    // A jump of more than one page, for example tapping Friday (4) while on
                    // Tuesday (1), removes the transformer so the animation does not sweep across
                    // the pages in between.
                    mViewPager.setPageTransformer(false, null);
                }
                currentIndex = position;

                currentDate.setText(foodTabs.get(position).getCurrentData() + " " + foodTabs.get(position).getWeekDay());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        // 用户信息
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        // May be null; the adapter is then built with a null child, and the title keeps its
        // placeholder.
        childInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();
        if (null != userInfo) {
            if (null != userInfo.getChildList() && userInfo.getChildList().size() > 0) {
                mChildList = userInfo.getChildList();
            }
            // The title acts as a picker only when there are at least two children; with one child
            // or none the arrow is removed and clicks are disabled.
            if (null != mChildList && mChildList.size() > 1) {
                titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
                titleTxt.setEnabled(true);
            } else {
                titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleTxt.setEnabled(false);
            }
            if (null != childInfo)
                titleTxt.setText(childInfo.getChildName());

            // 选择孩子的弹框
            mPopupWindow = new PopupWindowCtrlView(FoodBookActivity.this, mParentView, mChildList);
            if (null != childInfo)
                mPopupWindow.setName(childInfo.getChildName());
            // Hides the dimming view that showSelectChild handed to the popup, however the popup
            // is closed.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    bg_alpha_view.setVisibility(View.GONE);
                }
            });
        }

        //初始化系统时间
        int count = 7;
        Calendar now = Calendar.getInstance();
        // Rewinds today to this week's Monday, so the loop below fills the tabs Monday through
        // Sunday.
        setToFirstDay(now);
        for (int k = 0; k < count; k++) {
            FoodTabLayoutInfo info = new FoodTabLayoutInfo();
            info.setId(String.valueOf(k + 1));
            info.setWeekDay(DateUtils.getWeek(dateFormat.format(now.getTime())));
            info.setCurrentData(dateFormat.format(now.getTime()));
            foodTabs.add(info);
            now.add(Calendar.DATE, 1);
        }

        // Turns today's weekday label into a tab index that follows the Monday-first order built
        // above; if no label matches, currentIndex stays at its default of 0.
        String foodWeek = DateUtils.getWeek(MyUtil.getSystemsTime("yyyy-MM-dd"));
        if ("周一".equals(foodWeek)) {
            currentIndex = 0;
        } else if ("周二".equals(foodWeek)) {
            currentIndex = 1;
        } else if ("周三".equals(foodWeek)) {
            currentIndex = 2;
        } else if ("周四".equals(foodWeek)) {
            currentIndex = 3;
        } else if ("周五".equals(foodWeek)) {
            currentIndex = 4;
        } else if ("周六".equals(foodWeek)) {
            currentIndex = 5;
        } else if ("周日".equals(foodWeek)) {
            currentIndex = 6;
        }

        // The header is set here directly, because onPageSelected only fires on a later page
        // change.
        currentDate.setText(foodTabs.get(currentIndex).getCurrentData() + " " + foodTabs.get(currentIndex).getWeekDay());
        mAdapter = new FoodPagerAdapter(getSupportFragmentManager(), foodTabs, childInfo);
        mViewPager.setAdapter(mAdapter);
        toPositionViewpager(currentIndex);
        // Binds the tabs last, once the adapter and the first position are in place, so tab titles
        // come from this week's adapter.
        mTabs.setupWithViewPager(mViewPager);
    }

    /**
     * Steps back one day at a time, at most six times; a Thursday goes back three days to Monday,
     * and a Monday is left unchanged.
     */
    private static void setToFirstDay(Calendar calendar) {
        while (calendar.get(Calendar.DAY_OF_WEEK) != FIRST_DAY) calendar.add(Calendar.DATE, -1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_book_layout;
    }

    @Override
    public void onClick(View v) {
        if (null == v) return;
        switch (v.getId()) {
            case R.id.before_week_tv:
                // 点击加
                beforeCount++;
                // beforeCount and afterCount always move in opposite directions from 0 and 0, so
                // afterCount equals -beforeCount. From the current week, three presses reach 3 and
                // -3; a fourth press reaches 4, is clamped back to 3 and -3, shows the toast and
                // returns without changing the week.
                afterCount--;
                if (beforeCount > 3) {
                    showToast(getString(R.string.most_seven_day_food_text));
                    beforeCount = 3;
                    afterCount = -3;
                    return;
                }
                // 切换成上一周 选中条目位置0 往前推一周
                String currentData = foodTabs.get(0).getCurrentData();
                // The Monday date is read before clearing, because the earlier week is computed
                // from the first tab of the shown week.
                foodTabs.clear();
                List<String> beforeSevenWeek = DateUtils.getBeforeSevenWeek(currentData);
                for (int i = 0; i < beforeSevenWeek.size(); i++) {
                    FoodTabLayoutInfo info = new FoodTabLayoutInfo();
                    info.setId(String.valueOf(i));
                    info.setWeekDay(DateUtils.getWeek(beforeSevenWeek.get(i)));
                    info.setCurrentData(beforeSevenWeek.get(i));
                    foodTabs.add(info);
                }

                // Assumes the returned date list is longer than currentIndex, so the same weekday
                // still exists in the new week.
                currentDate.setText(foodTabs.get(currentIndex).getCurrentData() + " " + foodTabs.get(currentIndex).getWeekDay());
                mAdapter = new FoodPagerAdapter(getSupportFragmentManager(), foodTabs, childInfo);
                mViewPager.setAdapter(mAdapter);
                toPositionViewpager(currentIndex);
                break;
            case R.id.after_week_tv:
                //相减
                beforeCount--;
                afterCount++;
                // Mirror of the previous-week limit: at most three weeks ahead, and the counters
                // are clamped to -3 and 3 on the press that goes past it.
                if (afterCount > 3) {
                    showToast(getString(R.string.most_seven_day_food_text));
                    beforeCount = -3;
                    afterCount = 3;
                    return;
                }
                // Reads the last tab (the shown week's final day) before clearing, since the next
                // week is computed from it.
                List<String> afterSevenWeek = DateUtils.getAfterSevenWeek(foodTabs.get(foodTabs.size() - 1).getCurrentData());
                foodTabs.clear();

                for (int i = 0; i < afterSevenWeek.size(); i++) {
                    FoodTabLayoutInfo info = new FoodTabLayoutInfo();
                    info.setId(String.valueOf((i)));
                    info.setWeekDay(DateUtils.getWeek(afterSevenWeek.get(i)));
                    info.setCurrentData(afterSevenWeek.get(i));
                    foodTabs.add(info);
                }

                currentDate.setText(foodTabs.get(currentIndex).getCurrentData() + " " + foodTabs.get(currentIndex).getWeekDay());
                mAdapter = new FoodPagerAdapter(getSupportFragmentManager(), foodTabs, childInfo);
                mViewPager.setAdapter(mAdapter);
                toPositionViewpager(currentIndex);
                break;
            case R.id.title_txt:
                showSelectChild();
                break;
            case R.id.title_right_btn:
                // Resets the week counters so a full three weeks can be browsed in either
                // direction from the current week again.
                beforeCount = 0;
                afterCount = 0;
                foodTabs.clear();
                int count = 7;
                Calendar now = Calendar.getInstance();
                setToFirstDay(now);
                for (int k = 0; k < count; k++) {
                    FoodTabLayoutInfo info = new FoodTabLayoutInfo();
                    info.setId(String.valueOf(k + 1));
                    info.setWeekDay(DateUtils.getWeek(dateFormat.format(now.getTime())));
                    info.setCurrentData(dateFormat.format(now.getTime()));
                    foodTabs.add(info);
                    now.add(Calendar.DATE, 1);
                }
                // The header first shows the old currentIndex in the rebuilt week; the loop below
                // then overwrites it with today's entry.
                currentDate.setText(foodTabs.get(currentIndex).getCurrentData() + " " + foodTabs.get(currentIndex).getWeekDay());
                mAdapter = new FoodPagerAdapter(getSupportFragmentManager(), foodTabs, childInfo);
                mViewPager.setAdapter(mAdapter);

                //今天按钮, 选择当前的系统时间
                String today = DateUtils.getWeek(MyUtil.getSystemsTime("yyyy-MM-dd"));
                // Finds today by comparing weekday labels within the rebuilt current week and
                // moves the pager to that tab.
                for (int j = 0; j < foodTabs.size(); j++) {
                    if (foodTabs.get(j).getWeekDay().equals(today)) {
                        currentDate.setText(foodTabs.get(j).getCurrentData() + " " + foodTabs.get(j).getWeekDay());
                        toPositionViewpager(j);
                    }

                }
                break;
            default:
                break;
        }
    }

    private void showSelectChild() {
        // The same one-child guard as initData, so a click on the title has no effect for a single
        // child.
        if (null == mChildList || mChildList.size() <= 1)
            return;
        // The popup is handed the shown child's name and the dimming view before each show.
        if (mPopupWindow != null) {
            mPopupWindow.setName(titleTxt.getText().toString());
            mPopupWindow.setBgHalfView(bg_alpha_view);
            mPopupWindow.show(titleTxt);
        }

    }

    /**
     * 隐藏选择孩子的弹框
     */
    private void dismissPopupWindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Writes ViewPager's private mCurItem field by reflection so the pager treats the position as
     * already current before the adapter refresh. If the reflection throws, the error is only
     * printed, and the public notifyDataSetChanged and setCurrentItem calls still run. mAdapter
     * must already be set before this is called.
     */
    public void toPositionViewpager(int position) {
        try {
            Field field = ViewPager.class.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.setInt(mViewPager, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(position);
    }

}
