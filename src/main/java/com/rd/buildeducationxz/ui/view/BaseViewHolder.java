/*
 * Behaves like the framework ViewHolder and adds get(id), which forwards to its getView for the
 * given id.
 */
package com.rd.buildeducationxz.ui.view;

import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;

/**
 * 分组列表的ViewHolder, 同框架ViewHolder, 另提供get(id)取控件
 */
public class BaseViewHolder extends ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T get(int viewId) {
        return getView(viewId);
    }
}
