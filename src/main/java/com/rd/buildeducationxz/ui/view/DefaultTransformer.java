/*
 * Resets alpha, translation and scale on every page, so pages move with ViewPager's plain
 * scrolling and no extra effect.
 */
package com.rd.buildeducationxz.ui.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 默认的翻页效果: 页面平移, 不缩放不透明度变化
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
    }
}
