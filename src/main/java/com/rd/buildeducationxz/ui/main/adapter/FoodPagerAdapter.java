/*
 * Serves one FoodFragment page per FoodTabLayoutInfo entry, with the entry's week day as the tab
 * title. Each page is built from its entry and the ChildInfo given at construction.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.FoodTabLayoutInfo;
import com.rd.buildeducationxz.ui.main.fragment.FoodFragment;

import java.util.ArrayList;
import java.util.List;

public class FoodPagerAdapter extends FragmentStatePagerAdapter {

    private List<FoodTabLayoutInfo> data = new ArrayList<>();
    private ChildInfo childInfo;
    private FoodFragment  fragment;

    public FoodPagerAdapter(FragmentManager fm, List<FoodTabLayoutInfo> lables,ChildInfo childInfo) {
        super(fm);
        // The labels are copied into this adapter's own list, so later adds or removes on the
        // caller's list do not change the page count.
        this.data.clear();
        data.addAll(lables);
        this.childInfo=childInfo;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getWeekDay();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment, and the field keeps only the one made most recently.
        fragment=FoodFragment.newInstance(data.get(position),childInfo);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes the pager destroy and rebuild all pages
        // on each notifyDataSetChanged.
        return POSITION_NONE;
    }

}
