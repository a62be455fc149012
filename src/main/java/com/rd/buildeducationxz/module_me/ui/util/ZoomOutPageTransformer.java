/*
 * Scales ViewPager pages down as they move away from the centre, so the current page is full size
 * and pages one or more positions away shrink to 80 percent.
 */
package com.rd.buildeducationxz.module_me.ui.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 缩小滑出页面
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MAX_SCALE = 1.0f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) { // [-1,1]
            // Linear blend: position 0 gives 1.0, position ±0.5 gives 0.8 + 0.2 × 0.5 = 0.9, and
            // position ±1 gives 0.8.
            float scaleFactor = MIN_SCALE
                      + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            if (position > 0) {
                // Pages to the right shift left and pages to the left shift right, by twice the
                // scale factor in pixels (0.9 gives 1.8); at exactly 0 the translation is left as
                // it was.
                view.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                view.setTranslationX(scaleFactor * 2);
            }
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
