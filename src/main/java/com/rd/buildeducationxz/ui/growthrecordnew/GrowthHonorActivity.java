/*
 * Shows the honor screen as three swipeable pages, one fragment each: honor certificates,
 * perfect-attendance awards and good habits, under a tab strip. onCreate sets the layout, and
 * afterSetContentView fills the injected ViewPager and SlidingTabLayout. The fragment list and
 * TITLES are paired by index, so they must change together.
 */
package com.rd.buildeducationxz.ui.growthrecordnew;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.growthrecordnew.fragment.FullRewardFragment;
import com.rd.buildeducationxz.ui.growthrecordnew.fragment.GoodHabitFragment;
import com.rd.buildeducationxz.ui.growthrecordnew.fragment.HonorFragment;
import com.rd.buildeducationxz.ui.website.adapter.OfficialPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长荣誉: 荣誉证书、全勤奖、好习惯三个页面
 */
public class GrowthHonorActivity extends BasicActivity {

    /**
     * Tab labels, in the same order as the fragments added in afterSetContentView.
     */
    private static final String[] TITLES = {"荣誉证书", "全勤奖", "好习惯"};

    @ViewInject(R.id.tab_growth_pager)
    private SlidingTabLayout tabLayout;
    @ViewInject(R.id.vp_growth_pager)
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_honor_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, "成长荣誉", false);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HonorFragment());
        fragments.add(new FullRewardFragment());
        fragments.add(new GoodHabitFragment());
        viewPager.setAdapter(new OfficialPagerAdapter(getSupportFragmentManager(), fragments));
        // With three pages and a limit of TITLES.length, every page stays built while swiping
        // instead of being recreated.
        viewPager.setOffscreenPageLimit(TITLES.length);
        tabLayout.setViewPager(viewPager, TITLES);
    }
}
