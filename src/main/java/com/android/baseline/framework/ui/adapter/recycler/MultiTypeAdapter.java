/*
 * Adapter where a MultiTypeSupport decides each item's view type and the layout for that type,
 * while row binding stays in the subclass.
 */
package com.android.baseline.framework.ui.adapter.recycler;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.MultiTypeSupport;

import java.util.List;

/**
 * 多布局列表适配器，类型与布局由MultiTypeSupport给出
 */
public abstract class MultiTypeAdapter<T> extends CommonAdapter<T> {
    private final MultiTypeSupport<T> support;

    public MultiTypeAdapter(Context context, List<T> data, MultiTypeSupport<T> support) {
        // The 0 layout is never used, because getLayoutId is overridden to ask the support object.
        super(context, data, 0);
        this.support = support;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item and its position go to the support object, and the type it returns is passed
        // back to getLayoutId when a holder is created.
        return support.getItemViewType(getItem(position), position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return support.getLayoutId(viewType);
    }
}
