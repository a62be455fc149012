/*
 * Hosts three attendance pages behind a CommonTabLayout and a ViewPager. initData builds the tab
 * entries from parallel title and icon arrays and fills the fragment list in the same order. It
 * then attaches the pager adapter and wires two listeners, so choosing a tab moves the pager and
 * swiping the pager highlights the matching tab.
 */
package com.rd.buildeducationxz.ui.attend;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.model.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.ui.attend.fragment.AttendanceFragment;
import com.rd.buildeducationxz.ui.attend.fragment.FullRewardFragment;
import com.rd.buildeducationxz.ui.attend.fragment.OffWorkFragment;

import java.util.ArrayList;
import java.util.List;

public class AttendanceNewActivity extends AppBasicActivity {
    @ViewInject(R.id.tabs)
    CommonTabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    /**
     * mTitles, mIconSelectIds and fragmentList are matched by index. A new page must go into all
     * three at the same position, or the tab loop and getPageTitle fall out of step with the
     * fragments.
     */
    private String[] mTitles = {"考勤", "请假", "全勤奖"};
    private int[] mIconSelectIds = {
            R.mipmap.icon_attendance,
            R.mipmap.icon_leave,
            R.mipmap.icon_medal};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        setTitleBar(true, "考勤", false);
    }

    @Override
    protected void initData() {

        for (int i = 0; i < mTitles.length; i++) {
            // The same icon id is passed for both icon arguments of each tab entry.
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconSelectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);

        fragmentList.add(new AttendanceFragment());
        fragmentList.add(new OffWorkFragment());
        fragmentList.add(new FullRewardFragment());

        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // A limit of 3 is more than the two neighbours any of the three pages can have. So every
        // fragment stays attached once created instead of being rebuilt after it scrolls away.
        viewPager.setOffscreenPageLimit(3);
        setListener();
    }

    private void setListener() {
        // The two listeners mirror each other. A tab tap sets the pager item, and a page selection
        // sets the tab, so both stay on the same index.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_new;
    }


    /**
     * Returns the fragments already built in initData instead of creating new ones in getItem. The
     * page count comes from fragmentList, while the titles come from mTitles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
