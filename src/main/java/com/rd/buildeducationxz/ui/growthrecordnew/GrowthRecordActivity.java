/*
 * Shows the growth-record screen as three tabbed pages: a height curve, a weight curve and the
 * list of measurements. onCreate sets the layout, and afterSetContentView gives the injected
 * ViewPager a pager adapter over the three fragments, then binds the SlidingTabLayout to it with
 * TITLES. Titles and fragments match by position, so reordering one means reordering the other.
 */
package com.rd.buildeducationxz.ui.growthrecordnew;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.growthrecordnew.fragment.HeightCurveFragment;
import com.rd.buildeducationxz.ui.growthrecordnew.fragment.RecordListFragment;
import com.rd.buildeducationxz.ui.growthrecordnew.fragment.WeightCurveFragment;
import com.rd.buildeducationxz.ui.website.adapter.OfficialPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 生长记录: 身高曲线、体重曲线和测量记录三个页面
 */
public class GrowthRecordActivity extends BasicActivity {

    private static final String[] TITLES = {"身高", "体重", "记录"};

    @ViewInject(R.id.tab_growth_pager)
    private SlidingTabLayout tabLayout;
    @ViewInject(R.id.vp_growth_pager)
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_body_record_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, "生长记录", false);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HeightCurveFragment());
        fragments.add(new WeightCurveFragment());
        fragments.add(new RecordListFragment());
        viewPager.setAdapter(new OfficialPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count (3) keeps all three fragments alive, so a curve is not
        // rebuilt when the user swipes away and back.
        viewPager.setOffscreenPageLimit(TITLES.length);
        tabLayout.setViewPager(viewPager, TITLES);
    }
}
