/*
 * Holds one menu entry's type, title and two drawables, all resolved once from resource ids when
 * the entry is constructed.
 */
package com.rd.buildeducationxz.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * 弹出菜单/操作栏的一个动作项: 类型、标题、图标及选中图标
 */
public class ActionItem {
    //动作类型
    public int mItemType;
    //标题
    public String mTitle;
    //图标
    public Drawable mDrawable;
    //选中时的图标
    public Drawable mSelectedDrawable;

    public ActionItem(Context context, int itemType, String title, int drawableRes, int selectedDrawableRes) {
        this.mItemType = itemType;
        this.mTitle = title;
        // Both drawables are loaded eagerly here, so each resource id must name an existing
        // drawable in the given context.
        this.mDrawable = ContextCompat.getDrawable(context, drawableRes);
        this.mSelectedDrawable = ContextCompat.getDrawable(context, selectedDrawableRes);
    }
}
