/*
 * Holds one row of an expandable RecyclerView list. The view type given to the constructor decides
 * whether the row fills groupView or childView, and the other field stays null. Subclasses supply
 * the view ids to look up.
 */
package com.android.baseline.framework.ui.view.expandrecyclerview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 可展开列表的视图持有者：组行的groupView、子项行的childView（按子类给出的id查找）
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE_GROUP = 0;
    public static final int VIEW_TYPE_CHILD = 1;

    public View groupView;
    public View childView;
    protected Context context;

    public BaseViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        this.context = context;
        // Any viewType other than VIEW_TYPE_GROUP takes the child branch. The id getters are
        // called from this constructor before subclass fields are assigned, so they must return
        // values that do not depend on those fields.
        if (viewType == VIEW_TYPE_GROUP) {
            groupView = itemView.findViewById(getGroupViewResId());
            // When the id is not found in the row layout, the whole row view is used instead, so
            // the chosen field is never null after construction.
            if (groupView == null) {
                groupView = itemView;
            }
        } else {
            childView = itemView.findViewById(getChildViewResId());
            if (childView == null) {
                childView = itemView;
            }
        }
    }

    public abstract int getGroupViewResId();

    public abstract int getChildViewResId();
}
