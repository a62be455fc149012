/*
 * Shows theme names as blue "#name#" labels in a row layout that wraps to new lines, and rebuilds
 * every label on each setData call.
 */
package com.android.baseline.widget.classmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.AutoNextLineLinearLayout;

import java.util.List;

/**
 * 动态所属的主题，显示为"#主题名#"，放不下时换行
 */
public class ClassThemeView extends AutoNextLineLinearLayout {

    public ClassThemeView(Context context) {
        super(context);
    }

    public ClassThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> themeNames) {
        // Old labels are cleared first, so a null list leaves the view empty rather than showing
        // the previous themes.
        removeAllViews();
        if (themeNames == null) {
            return;
        }
        int padding = APKUtil.dip2px(getContext(), 4);
        for (String name : themeNames) {
            TextView view = new TextView(getContext());
            view.setText("#" + name + "#");
            view.setTextColor(0xFF3F8CFF);
            // The right padding is twice the vertical padding (8dp against 4dp), which spaces the
            // labels apart on a line.
            view.setPadding(0, padding, padding * 2, padding);
            addView(view);
        }
    }
}
