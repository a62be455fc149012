/*
 * Supplies tab titles for the fragment pages held by OfficialPagerAdapter, picking the title at
 * the same index as the page.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rd.buildeducationxz.ui.website.adapter.OfficialPagerAdapter;

import java.util.List;

/**
 * 好习惯轨迹记录的页面适配器: 成就墙、足迹、任务
 */
public class HabitRecordAdpter extends OfficialPagerAdapter {

    private final List<String> tabList;

    public HabitRecordAdpter(FragmentManager fm, List<String> tabList, List<Fragment> fragments) {
        super(fm, fragments);
        this.tabList = tabList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null list or an index past its end gives a null title instead of an exception. For
        // example, with three titles, position 3 returns null.
        return tabList != null && position < tabList.size() ? tabList.get(position) : null;
    }
}
