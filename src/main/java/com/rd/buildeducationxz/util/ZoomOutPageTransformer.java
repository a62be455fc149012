package com.rd.buildeducationxz.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    private static final float MAX_SCALE = 1.0f;

    @Override
    public void transformPage(View page, float position) {

        // Scale runs from 1.0 at position 0 to 0.85 at ±1, e.g. ±0.5 gives 0.925. Below -1 it
        // keeps shrinking, e.g. -2 gives 0.7.
        if (position <= 1) { // (-Infinity,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            if (position > 0) {
                page.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                page.setTranslationX(scaleFactor * 2);
            }
            page.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);

        }
    }

}
