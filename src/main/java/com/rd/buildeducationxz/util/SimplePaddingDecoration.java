/*
 * Adds a fixed 5dp gap below every RecyclerView item by setting only the bottom offset. Nothing is
 * drawn, so the gap shows whatever is behind the items.
 */
package com.rd.buildeducationxz.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.APKUtil;

public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {
    //分割线高度（上下）
    private int dividerHeight;

    public SimplePaddingDecoration(Context context) {
        //分割线高度（上下）为5dp
        dividerHeight = APKUtil.dip2px(context, 5);
    }

    /**
     * 此方法的四个参数顾名思义，返回的是每一个Item的大小位置。
     *
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation resets outRect to zero, so top, left and right offsets stay 0
        // and only the bottom is set.
        super.getItemOffsets(outRect, view, parent, state);
        //竖向滑动
        outRect.bottom = dividerHeight;

    }
}
