/*
 * Passes the fragment manager and list straight to OfficialPagerAdapter and adds no behaviour of
 * its own.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rd.buildeducationxz.ui.website.adapter.OfficialPagerAdapter;

import java.util.List;

/**
 * 主题选择页的Fragment适配器, 同OfficialPagerAdapter
 */
public class ThemeFragmentAdapter extends OfficialPagerAdapter {

    public ThemeFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
