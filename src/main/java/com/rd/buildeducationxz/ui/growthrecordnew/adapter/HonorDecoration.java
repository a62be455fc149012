/*
 * Adds spacing around list items so that the outer edges get the full space and each gap between
 * neighbours is split evenly between the two items. The second constructor value is stored but not
 * read when offsets are computed.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HonorDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int totalCount;

    public HonorDecoration(int space, int totalCount) {
        this.space = space;
        this.totalCount = totalCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with space 20: every item gets 20 on the left and right. The first item gets 20
        // on top and the others 10, and every item but the last gets 10 below, so each gap adds up
        // to 20.
        int pos = parent.getChildPosition(view);
        outRect.left = space;
        outRect.right = space;
        if (pos == 0) {
            outRect.top = space;
        } else {
            outRect.top = space / 2;
        }
        // Only the last child gets the full bottom space.
        if (pos == state.getItemCount() - 1) {
            outRect.bottom = space;
        } else {
            outRect.bottom = space / 2;
        }
    }
}
