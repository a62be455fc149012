/*
 * Creates one PalmFragment per tab entry, passing the entry's section ID and the adapter-wide type
 * to each page, while the parent class supplies the titles and page count from the same list.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rd.buildeducationxz.model.TabLayoutInfo;
import com.rd.buildeducationxz.ui.main.fragment.PalmFragment;

import java.util.List;

public class HomePagerAdapter extends MFragmentPagerAdapter {

    private List<TabLayoutInfo> data;
    private int type;

    public HomePagerAdapter(FragmentManager fm, List<TabLayoutInfo> data, int type) {
        super(fm, data);
        this.data = data;
        this.type=type;
    }

    @Override
    public Fragment getItem(int position) {

        // "" + type turns the int into a String, so a type of 2 is passed as "2".
        return PalmFragment.newInstance(data.get(position).getSectionID(), "" + type);
    }

}
