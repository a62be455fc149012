/*
 * Base pager adapter that takes its page count and tab titles from a shared list of tab entries,
 * leaving each subclass to build the fragment for a position.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rd.buildeducationxz.model.TabLayoutInfo;

import java.util.List;

public abstract class MFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * This list is held by reference; its size is the page count and each entry's section name is
     * that page's title.
     */
    private List<TabLayoutInfo> title;

    public MFragmentPagerAdapter(FragmentManager fm, List<TabLayoutInfo> title) {
        super(fm);
        this.title = title;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return title.get(position).getSectionName();
    }
    @Override
    public int getCount() {
        return title.size();
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
    @Override
    public int getItemPosition(Object object) {

        // Returning POSITION_NONE makes the ViewPager treat every page as changed on
        // notifyDataSetChanged, so it removes and re-instantiates the pages instead of keeping
        // them where they were.
        return POSITION_NONE;
    }
}
