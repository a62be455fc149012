/*
 * Pages a tabbed view through a fixed list of views built beforehand, with each page's tab title
 * taken from the matching entry of the layout-info list. instantiateItem attaches the view at the
 * position and returns that view as the page key, and isViewFromObject matches keys by identity.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.rd.buildeducationxz.model.TabShopLayoutInfo;

import java.util.ArrayList;
import java.util.List;

public class ShopPagerAdapter extends PagerAdapter {
    /**
     * Starts empty, so an adapter made with the no-argument constructor reports zero pages.
     */
    private List<View> mListViews = new ArrayList<>();
    private List<TabShopLayoutInfo> data;

    public ShopPagerAdapter() {
    }

    public ShopPagerAdapter(List<TabShopLayoutInfo> data, List<View> mListViews) {
        this.data = data;
        this.mListViews = mListViews;
    }

    /**
     * Returns an empty title when no data list was given, or when the position has no entry (that
     * exception is caught and printed).
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String name = "";
        try {
            if (data != null) {
                name = data.get(position).getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Detaches the same view instance that instantiateItem added, so each page view is
            // reused rather than rebuilt.
            container.removeView(mListViews.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        Log.d("k", "getCount");
        return mListViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mListViews.get(position));
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Log.d("k", "isViewFromObject");
        // Identity check: this holds because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
