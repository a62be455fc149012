/*
 * Item spacing for a horizontal RecyclerView. Every item gets space on its left, and only the item
 * at position count - 1 also gets space on its right, so count must match the adapter's item
 * count.
 */
package com.android.baseline.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表的间距：每项左侧留space，最后一项右侧也留space
 */
public class ItemDecorationHorizontal extends RecyclerView.ItemDecoration {
    private final int space;
    private final int count;

    public ItemDecorationHorizontal(int space, int count) {
        this.space = space;
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = space;
        // Example with space 10 and count 3: item 0 gets left 10 and right 0, and item 2 gets left
        // 10 and right 10.
        outRect.right = position == count - 1 ? space : 0;
    }
}
