/*
 * Shows courses grouped by aspect as swipeable tabs. initView binds the tab strip and pager and
 * makes the search field a button that opens the search screen. initData reads the starting tab
 * from the "position" extra and requests the aspect list, passing class and child ids only when
 * logged in. When the habit_good_list reply arrives, refreshData unpacks it and initViewPager
 * builds one tab and one HabitClassroomFragment per aspect, then selects the requested tab.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Message;
import android.view.Display;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HabitAspect;
import com.rd.buildeducationxz.model.TabLayoutInfo;
import com.rd.buildeducationxz.module_habit.fragment.HabitClassroomFragment;
import com.rd.buildeducationxz.module_habit.logic.HabitLogic;
import com.rd.buildeducationxz.ui.center.adapter.FragmentViewPagerAdapter;
import com.rd.buildeducationxz.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制课堂列表
 */
public class HabitClassroomListActivity extends AppBasicActivity implements OnItemClickListener {

    private HabitLogic habitLogic;
    private ViewPager mViewPager;
    private SlidingTabLayout tabs;
    private List<TabLayoutInfo> tabLayoutInfoList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index of the tab selected once the pages are built; HabitActivity passes the clicked course
     * position, or 0 from its add-task button.
     */
    private int currentFragmentFragNO = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_classroom_list;
    }


    @Override
    protected void initView() {
        setTitleBar(true, true, false);
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));
        searchEt.setHint(getString(R.string.please_input_key_word));
        searchEt.clearFocus();
        // Made non-focusable so a tap runs the click listener below instead of opening the
        // keyboard.
        searchEt.setFocusable(false);
        searchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HabitClassroomListActivity.this, HabitClassroomSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        currentFragmentFragNO = getIntent().getIntExtra("position", 0);
        showProgress(getString(R.string.loading_text));

        if (MyDroid.getsInstance().isLogined()) {
            // The logged-in path reads both the class and the child of the current child record.
            habitLogic.getHabitGoodList(
                    MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID(),
                    MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
        } else {
            // 未登录 不需要传参
            habitLogic.getHabitGoodList("", "");
        }
    }

    @Override
    public void onResponse(android.os.Message msg) {
        super.onResponse(msg);

        switch (msg.what) {
            case R.id.habit_good_list:
                hideProgress();
                refreshData(msg);
                break;
        }
    }

    /**
     * 刷新数据
     */
    @SuppressWarnings("unchecked")
    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult result = (InfoResult) msg.obj;
                if (result.getData() != null) {
                    List<HabitAspect> habitAspectList = (List<HabitAspect>) result.getData();
                    initViewPager(habitAspectList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 初始化标签页
     */
    private void initViewPager(List<HabitAspect> habitAspectList) {

        // Section ids are 1-based, so the aspect at index 0 gets "1". Tab info and fragments are
        // added in the same order, keeping tab i paired with page i.
        for (int i = 0; i < habitAspectList.size(); i++) {
            HabitAspect aspect = habitAspectList.get(i);

            TabLayoutInfo tabLayoutInfo = new TabLayoutInfo();
            tabLayoutInfo.setSectionID(String.valueOf(i + 1));
            tabLayoutInfo.setSectionName(aspect.getName());
            tabLayoutInfoList.add(tabLayoutInfo);

            fragmentList.add(HabitClassroomFragment.newInstance("HabitClassroom", aspect.getHabitInfoOutData()));
        }

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
                fragmentList, tabLayoutInfoList);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every fragment alive while swiping.
        mViewPager.setOffscreenPageLimit(fragmentList.size());

        // With fewer than 4 tabs, each tab is sized to a third of the screen width. screenWidth /
        // 3 is integer division before conversion to dp; if that comes to 120, the tab width is
        // 115 and the indicator 100.
        if (tabLayoutInfoList.size() < 4) {
            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int screenWidth = point.x;

            float perTabWidth = MyUtil.px2dip(this, screenWidth / 3);
            tabs.setTabWidth(perTabWidth - 5);
            tabs.setIndicatorWidth(perTabWidth - 20);
        }
        tabs.setViewPager(mViewPager, getTabText());
        // Called after setViewPager so the tabs exist; false switches to the starting tab without
        // a scrolling animation.
        tabs.setCurrentTab(currentFragmentFragNO, false);
    }

    /**
     * Tab titles in the same order as fragmentList, so each title labels the matching page.
     */
    private String[] getTabText() {
        String[] tabText = new String[tabLayoutInfoList.size()];
        for (int i = 0; i < tabLayoutInfoList.size(); i++) {
            tabText[i] = tabLayoutInfoList.get(i).getSectionName();
        }

        return tabText;
    }


    @Override
    public void onItemClick(View view, int position) {

    }

}
