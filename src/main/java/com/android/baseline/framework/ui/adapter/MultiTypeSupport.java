/*
 * Supplies the item type of each row and the layout used for each type.
 */
package com.android.baseline.framework.ui.adapter;

/**
 * 多布局列表：每种类型的布局与每项的类型
 */
public interface MultiTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(T item, int position);

    int getViewTypeCount();
}
