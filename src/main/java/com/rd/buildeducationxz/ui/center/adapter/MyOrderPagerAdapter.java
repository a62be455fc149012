/*
 * Supplies the fragment for each order tab page. The position indexes both the tab info list and
 * the parallel type list.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rd.buildeducationxz.model.TabLayoutInfo;
import com.rd.buildeducationxz.ui.center.fragment.OrderListFragment;
import com.rd.buildeducationxz.ui.main.adapter.MFragmentPagerAdapter;

import java.util.List;

public class MyOrderPagerAdapter extends MFragmentPagerAdapter {

    private List<TabLayoutInfo> data;
    private List<Integer> type;

    public MyOrderPagerAdapter(FragmentManager fragmentManager, List<TabLayoutInfo> data, List<Integer> type) {
        super(fragmentManager, data);
        this.data = data;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // A new OrderListFragment is created on each call with the tab's section ID and the type
        // as decimal text, so type 3 is passed as "3". The type list must hold at least as many
        // entries as the tab list.
        return OrderListFragment.newInstance(data.get(position).getSectionID(), type.get(position) + "");
    }
}
