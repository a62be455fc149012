/*
 * Shows a horizontally scrolling row of theme chips, colored by each theme's selected flag. Taps
 * report only the position, and the view does not change the highlight itself: the caller passes
 * new data to setData to move it. setCurrentPosition centers a chip once layout is done.
 */
package com.android.baseline.widget.classmenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.classmenu.model.ThemeDetail;

import java.util.List;

/**
 * 横向滚动的主题菜单，选中的主题高亮；点击回调下标
 */
public class ClassMenuView extends HorizontalScrollView {
    private final LinearLayout container;
    private OnMenuClickListener onMenuClickListener;

    public interface OnMenuClickListener {
        void onClick(int position);
    }

    public ClassMenuView(Context context) {
        this(context, null);
    }

    public ClassMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container);
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void setData(List<ThemeDetail> themes) {
        // Every call rebuilds all chips, so old chips and their listeners are dropped.
        container.removeAllViews();
        if (themes == null) {
            return;
        }
        int padding = APKUtil.dip2px(getContext(), 10);
        for (int i = 0; i < themes.size(); i++) {
            final int position = i;
            ThemeDetail theme = themes.get(i);
            TextView view = new TextView(getContext());
            view.setText(theme.getName());
            view.setPadding(padding, padding / 2, padding, padding / 2);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(padding * 2);
            // The highlight comes only from the data. A tap does not restyle the chip.
            background.setColor(theme.isSelected() ? 0xFF3F8CFF : 0xFFF2F2F2);
            view.setBackground(background);
            view.setTextColor(theme.isSelected() ? 0xFFFFFFFF : 0xFF333333);
            view.setOnClickListener(v -> {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onClick(position);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding / 2, 0, padding / 2, 0);
            container.addView(view, params);
        }
    }

    /**
     * 滚动到该主题
     */
    public void setCurrentPosition(final int position) {
        // Posted so that child positions and widths are measured before scrolling. Out-of-range
        // positions do nothing.
        post(() -> {
            if (position >= 0 && position < container.getChildCount()) {
                View child = container.getChildAt(position);
                // Centers the chip. With left 300, chip width 80 and view width 400, it scrolls to
                // 300 − 160 = 140.
                smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
            }
        });
    }
}
