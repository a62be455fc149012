/*
 * Changes the tab views inside a TabLayout by reading its private strip layout through reflection.
 * Every tab child gets zero padding, a 200 px base width with weight 1, full height, and left and
 * right margins converted from dip to pixels.
 */
package com.rd.buildeducationxz.util;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class IndicatorLineUtil {


    /**
     * 自定义tab宽度
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public static void setIndicator (TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField looks only at fields declared on the exact runtime class of tabs,
            // by this name.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Needed because the field is private; without it, get would throw IllegalAccessException.
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Uses the system display metrics; the cast truncates, so 10 dip at density 1.5 is 15 px
        // and 11 dip at density 1.5 (16.5) becomes 16.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // The width is 200 raw pixels, not dip; weight 1 shares any extra strip space equally
            // among tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

}
