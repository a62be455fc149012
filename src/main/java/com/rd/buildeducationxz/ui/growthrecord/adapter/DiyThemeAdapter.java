/*
 * Pages through a fixed list of ready-made views. Each page's key object is the view itself: the
 * view is added to the container when its page is created and removed when the page is destroyed.
 */
package com.rd.buildeducationxz.ui.growthrecord.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class DiyThemeAdapter extends PagerAdapter {
    private List<View> mList;

    public DiyThemeAdapter(List<View> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView( mList.get( position ) );

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView( mList.get( position ) );
        return mList.get( position );
    }

}
