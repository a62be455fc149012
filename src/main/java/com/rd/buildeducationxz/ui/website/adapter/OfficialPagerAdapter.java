/*
 * Gives a ViewPager the fragments of a list, one page each, in list order.
 */
package com.rd.buildeducationxz.ui.website.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按顺序显示若干Fragment的ViewPager适配器
 */
public class OfficialPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;

    public OfficialPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        // With this behavior only the fragment on screen is resumed; the neighbours the pager
        // keeps stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager has no position to request from getItem.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
