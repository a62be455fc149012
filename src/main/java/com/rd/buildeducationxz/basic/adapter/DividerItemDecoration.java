/*
 * Adds a divider after each row. getItemOffsets reserves the space, and onDraw paints the drawable
 * into that same space using the child's margins. A null divider turns off both offset and
 * drawing. Any orientation value other than VERTICAL_LIST is treated as horizontal. The footer
 * count is the only state that can change after construction.
 */
package com.rd.buildeducationxz.basic.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：VERTICAL(1) 列表在每项下方画 divider，HORIZONTAL(0) 列表在每项右侧画
 * 末尾的 mFooterViewCount 项（加载更多等脚布局）不画
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private final Drawable mDivider;
    private final int mOrientation;
    private int mFooterViewCount;

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        mOrientation = orientation;
        mDivider = divider;
    }

    /**
     * Returns this, so the count can be set in the same expression that creates the decoration.
     */
    public DividerItemDecoration setmFooterViewCount(int mFooterViewCount) {
        this.mFooterViewCount = mFooterViewCount;
        return this;
    }

    private boolean isFooter(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Example: with 10 items and a footer count of 1, only position 9 counts as a footer. With
        // the default 0, no position reaches 10, so none are skipped.
        return position >= count - mFooterViewCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || isFooter(parent, view)) {
            // Footers get no reserved space, so none is left empty below the load-more row.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Only children currently attached are visited, so dividers are drawn for visible rows
        // alone.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isFooter(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL_LIST) {
                // The divider starts below the child's bottom margin and spans the list width
                // minus its left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + mDivider.getIntrinsicWidth(), child.getBottom());
            }
            mDivider.draw(c);
        }
    }
}
