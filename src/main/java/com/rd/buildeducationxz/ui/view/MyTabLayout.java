/*
 * TabLayout subclass that sizes scrollable tabs so that a chosen number of them span the screen
 * width. The constructor reads the count from the first CustomTabLayout attribute, defaulting to
 * 4, then writes screen width divided by that count into TabLayout's private
 * mScrollableTabMinWidth field.
 */
package com.rd.buildeducationxz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;
import com.rd.buildeducationxz.R;

import java.lang.reflect.Field;

public class MyTabLayout extends TabLayout {

    private static final String SCROLLABLE_TAB_MIN_WIDTH = "mScrollableTabMinWidth";
    private int TabViewNumber = 4;


    public MyTabLayout(Context context) {
        this(context, null);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTabLayout);
        TabViewNumber = ta.getInteger(0, 4);
        ta.recycle();

        initTabMinWidth();
    }

    public void setTabViewNumber(int tabViewNumber) {
        TabViewNumber = tabViewNumber;
    }

    // Sets TabLayout's private minimum scrollable tab width via reflection so that
    // TabViewNumber tabs fill the screen width.
    private void initTabMinWidth() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // On a 1080-pixel screen with 4 tabs, each tab is at least 270 pixels wide; integer
        // division drops any remainder, and a count of 0 throws ArithmeticException.
        int tabMinWidth = screenWidth / TabViewNumber;
        Class<?> tablayout = TabLayout.class;
        try {
            Field tabMinWidth2 = tablayout.getDeclaredField(SCROLLABLE_TAB_MIN_WIDTH);
            tabMinWidth2.setAccessible(true);
            tabMinWidth2.set(this, tabMinWidth);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
