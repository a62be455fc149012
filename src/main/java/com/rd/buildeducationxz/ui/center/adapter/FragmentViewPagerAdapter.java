/*
 * Pages through a fixed list of fragments. Each tab title is the section name of the TabLayoutInfo
 * at the same index. The title list is also passed to the parent pager adapter.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rd.buildeducationxz.model.TabLayoutInfo;
import com.rd.buildeducationxz.ui.main.adapter.MFragmentPagerAdapter;

import java.util.List;

public class FragmentViewPagerAdapter extends MFragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<TabLayoutInfo> title;

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<TabLayoutInfo> title) {

        super(fm, title);
        this.fragments = fragments;
        this.title = title;

    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public String getPageTitle(int position) {
        // With no tab info, every page is titled "暂无". Otherwise the title list must be at least
        // as long as the fragment list.
        if (title.size() == 0) {
            return "暂无";
        }

        return title.get(position).getSectionName();
    }
}
