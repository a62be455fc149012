/*
 * A LinearLayoutManager whose layout pass catches an IndexOutOfBoundsException and prints it
 * without rethrowing, so that pass stops where it failed instead of the exception propagating.
 */
package com.android.baseline.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向线性布局；数据在布局过程中被改动时不让列表崩溃
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
