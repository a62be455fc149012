/*
 * Scroller whose scroll duration is fixed by setDuration: both startScroll overloads pass
 * mDuration to the base class and ignore any duration from the caller.
 */
package com.rd.buildeducationxz.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 可设置滚动时长的Scroller, 通过反射替换ViewPager的mScroller来控制翻页速度
 */
public class ViewPagerScroller extends Scroller {

    /**
     * Milliseconds; applies to scrolls started after it is set.
     */
    private int mDuration = 250;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
