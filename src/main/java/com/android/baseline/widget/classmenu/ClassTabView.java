/*
 * Builds a row of text tabs in one of two layouts and reports taps through the listener that
 * matches the layout. Both layouts go through buildTabs, which rebuilds the row, highlights the
 * first tab and wires each tap to select(index) followed by a layout-specific callback. The
 * isShowRecommend flag must be set before a layout is built, because it is read only at build
 * time.
 */
package com.android.baseline.widget.classmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.classmenu.model.ThemeDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级圈的分类标签。
 * setTabLayout：显示推荐时为"全部、推荐、我的"，否则"全部、我的"，回调(是否显示推荐, 下标)；
 * setHomeTabLayout：首页为"全部"、（显示推荐时）"推荐"和各主题，回调(是否推荐或主题, 主题id)。
 */
public class ClassTabView extends HorizontalScrollView {
    private final LinearLayout container;
    /**
     * Read only when a layout is built. Changing it afterwards affects only the next build.
     */
    private boolean showRecommend;
    private OnTabListener onTabListener;
    private OnHomeTabListener onHomeTabListener;

    public interface OnTabListener {
        void onTabSelected(boolean isShowRecommend, int index);
    }

    public interface OnHomeTabListener {
        void onTabSelected(boolean isTheme, String menuId);
    }

    public ClassTabView(Context context) {
        this(context, null);
    }

    public ClassTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container);
    }

    public void isShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
    }

    public void setOnTabListener(OnTabListener onTabListener) {
        this.onTabListener = onTabListener;
    }

    public void setOnHomeTabListener(OnHomeTabListener onHomeTabListener) {
        this.onHomeTabListener = onHomeTabListener;
    }

    public void setTabLayout() {
        List<String> names = new ArrayList<>();
        names.add("全部");
        if (showRecommend) {
            names.add("推荐");
        }
        names.add("我的");
        // Captured so that callbacks keep the value the tabs were built with. Index 1 means
        // recommend when this is true and mine when it is false, so the caller needs the flag to
        // read the index.
        final boolean recommend = showRecommend;
        buildTabs(names, index -> {
            if (onTabListener != null) {
                onTabListener.onTabSelected(recommend, index);
            }
        });
    }

    public void setHomeTabLayout(final List<ThemeDetail> themeDetails) {
        final List<String> names = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        names.add("全部");
        // The ids list runs parallel to names. A null id marks "all", which is reported as not a
        // theme with an empty id.
        ids.add(null);
        if (showRecommend) {
            names.add("推荐");
            // The recommend tab uses an empty id, so it is reported as a theme with an empty id.
            // The "all" tab also gets an empty id, but is reported as not a theme.
            ids.add("");
        }
        // Iterated directly, so the list must not be null.
        for (ThemeDetail theme : themeDetails) {
            names.add(theme.getName());
            ids.add(theme.getId());
        }
        buildTabs(names, index -> {
            if (onHomeTabListener != null) {
                String id = ids.get(index);
                // Themes are reported with their own id. The boolean is true for every tab except
                // "all".
                onHomeTabListener.onTabSelected(id != null, id == null ? "" : id);
            }
        });
    }

    private interface OnIndexSelected {
        void onSelected(int index);
    }

    private void buildTabs(List<String> names, final OnIndexSelected listener) {
        container.removeAllViews();
        int padding = APKUtil.dip2px(getContext(), 12);
        for (int i = 0; i < names.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(names.get(i));
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(v -> {
                // The tab is restyled before the listener runs, so the listener sees the new
                // selection already shown.
                select(index);
                listener.onSelected(index);
            });
            container.addView(tab);
        }
        // The first tab is highlighted without calling the listener.
        select(0);
    }

    private void select(int index) {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            tab.setTextColor(i == index ? 0xFF3F8CFF : 0xFF666666);
            // The selected tab uses a different color and 16sp text. All others use 14sp.
            tab.setTextSize(i == index ? 16 : 14);
        }
    }
}
