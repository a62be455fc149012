/*
 * Builds a RecyclerView decoration for vertical lists that reserves a gap under each item and
 * fills it with a color.
 */
package com.rd.buildeducationxz.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线
 */
public class ItemDecorationUtil {

    /**
     * 纵向列表的横向分割线：每项下方留出 height 像素，用 color 填充
     */
    public static RecyclerView.ItemDecoration createVertical(Context context, final int color, final int height) {
        return new RecyclerView.ItemDecoration() {
            private final Paint paint = new Paint();

            {
                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, the last one included, gets height pixels of space below it and
                // nothing on the other sides.
                outRect.set(0, 0, 0, height);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // The bar spans the list's content width, inside its left and right padding.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The bar starts just below the child's bottom margin, inside the reserved
                    // space. Example: bottom 100, margin 0 and height 2 fill y 100 to 102. Only
                    // attached children are visited.
                    int top = child.getBottom() + params.bottomMargin;
                    c.drawRect(left, top, right, top + height, paint);
                }
            }
        };
    }
}
