/*
 * RecyclerView decoration that draws section titles for a grouped list and pins the current
 * section's title at the top. Each adapter position is first shifted past the header rows to a
 * data index. An item starts a group when it shows a non-empty tag that differs from the previous
 * item's. getItemOffsets reserves the title height above such items, and onDraw fills that gap
 * with the title. onDrawOver paints the pinned title for the first visible row and pushes it up as
 * the next group arrives. The data list is held by reference and indexed with adapter positions.
 */
package com.rd.buildeducationxz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 分组悬停标题：每组第一项上方画出组标题（ISuspensionInterface.getSuspensionTag），列表顶部始终悬停当前组的标题
 * 列表前面的 headerViewCount 项（下拉刷新头等）不计入数据
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    /**
     * Title bar height: 30dp converted to pixels once, at construction.
     */
    private final int mTitleHeight;
    private final int mBackgroundColor = Color.parseColor("#F2F2F2");
    private final int mTextColor = Color.parseColor("#666666");
    private int mHeaderViewCount;
    /**
     * Indent of the title text inside the bar, in pixels; zero until setLeftMargin is called.
     */
    private int mLeftMargin;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public void setLeftMargin(int leftMargin) {
        mLeftMargin = leftMargin;
    }

    /**
     * 数据位置，不属于数据的项返回 -1
     */
    private int dataPosition(int adapterPosition) {
        int position = adapterPosition - mHeaderViewCount;
        // For example, with 2 header rows and 5 items, adapter position 1 gives -1, 8 gives -1,
        // and 4 gives data index 2.
        return mDatas == null || position < 0 || position >= mDatas.size() ? -1 : position;
    }

    /**
     * 组内第一项需要画标题
     */
    private boolean isGroupFirst(int position) {
        String tag = mDatas.get(position).getSuspensionTag();
        if (!mDatas.get(position).isShowSuspension() || TextUtils.isEmpty(tag)) {
            return false;
        }
        // Compares only with the item just before, so a tag that reappears after a different one
        // starts another title.
        return position == 0 || !tag.equals(mDatas.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = dataPosition(parent.getChildAdapterPosition(view));
        if (position >= 0 && isGroupFirst(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = dataPosition(parent.getChildAdapterPosition(child));
            if (position >= 0 && isGroupFirst(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The title sits in the offset gap just above the child, outside its top margin.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int position = dataPosition(first);
        // Only the first visible row decides the pinned title; a header row, or an item that hides
        // its suspension, leaves nothing pinned.
        if (position < 0 || !mDatas.get(position).isShowSuspension()) {
            return;
        }
        String tag = mDatas.get(position).getSuspensionTag();
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(first);
        int top = parent.getPaddingTop();
        c.save();
        // 下一组的标题顶上来时，当前悬停标题随之上移
        if (holder != null && position + 1 < mDatas.size() && !tag.equals(mDatas.get(position + 1).getSuspensionTag())
                && holder.itemView.getBottom() < top + mTitleHeight) {
            // Shifts by the negative overlap. For example, with a title height of 90, no top
            // padding and the first row's bottom at 60, and the next row carrying a new tag, the
            // pinned title moves up 30.
            c.translate(0, holder.itemView.getBottom() - top - mTitleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
        c.restore();
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        mPaint.setColor(mBackgroundColor);
        c.drawRect(left, top, right, top + mTitleHeight, mPaint);
        mPaint.setColor(mTextColor);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline is the bar's middle plus half the measured text height, which centres the
        // glyph bounds vertically.
        c.drawText(tag, left + mLeftMargin, top + mTitleHeight / 2f + mBounds.height() / 2f, mPaint);
    }
}
