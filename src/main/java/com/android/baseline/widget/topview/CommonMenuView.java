/*
 * A vertical white list built from CommonMenu entries. setData discards the existing rows and adds
 * one row per entry, with a 32dp circular avatar loaded through GlideUtil and the name beside it.
 * Tapping a row hides the whole view, then reports that row's index to the listener if one is set.
 */
package com.android.baseline.widget.topview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;

import java.util.List;

/**
 * 下拉菜单（如切换孩子）：每行头像和名称，点击回调下标并收起
 */
public class CommonMenuView extends LinearLayout {
    private OnCommonMenuListener onCommonMenuListener;

    public interface OnCommonMenuListener {
        void onClick(int position);
    }

    public CommonMenuView(Context context) {
        this(context, null);
    }

    public CommonMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setOnCommonMenuListener(OnCommonMenuListener onCommonMenuListener) {
        this.onCommonMenuListener = onCommonMenuListener;
    }

    public void setData(List<CommonMenu> list) {
        removeAllViews();
        int padding = APKUtil.dip2px(getContext(), 10);
        int avatar = APKUtil.dip2px(getContext(), 32);
        // The list must not be null; an empty list leaves the menu with no rows.
        for (int i = 0; i < list.size(); i++) {
            // The index is copied into a final local for the click lambda.
            final int position = i;
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView head = new ImageView(getContext());
            row.addView(head, new LayoutParams(avatar, avatar));
            GlideUtil.loadAvatarCircle(list.get(i).getHeadAddress(), head, 0);
            TextView name = new TextView(getContext());
            name.setText(list.get(i).getName());
            name.setTextColor(0xFF333333);
            name.setPadding(padding, 0, 0, 0);
            row.addView(name);
            row.setOnClickListener(v -> {
                // The view is hidden first, so the menu closes even when no listener is set.
                setVisibility(GONE);
                if (onCommonMenuListener != null) {
                    onCommonMenuListener.onClick(position);
                }
            });
            addView(row);
        }
    }
}
