/*
 * GridView that reorders its items by long-press and drag, leaving the data moves to a
 * GridViewSortAdapter. dispatchTouchEvent records each touch-down point. The long-click listener
 * then snapshots the pressed cell into a bitmap, hides the cell through the adapter and sets the
 * dragging flag. While dragging, onTouchEvent takes over: moves track the finger and ask the
 * adapter to swap with the cell under it, and up or cancel end the drag. dispatchDraw paints the
 * snapshot over the children at the finger.
 */
package com.rd.buildeducationxz.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rd.buildeducationxz.ui.main.adapter.GridViewSortAdapter;

/**
 * 长按拖动排序的 GridView，排序由 GridViewSortAdapter 完成：
 * 长按时隐藏该项并跟随手指画出它的图像，移到别的格子时交换，松手时提交顺序
 */
public class DragSortGridView extends GridView {

    private Bitmap mDragBitmap;
    /**
     * Touch-down point, captured before the long press fires so startDrag knows where the finger
     * grabbed the cell.
     */
    private float mDownX, mDownY;
    private float mTouchX, mTouchY;
    /**
     * Grab point relative to the cell's top-left. For example, a press at (130,90) on a cell at
     * (100,60) gives (30,30), and the bitmap is then drawn at the finger minus this offset.
     */
    private float mOffsetX, mOffsetY;
    private boolean mDragging;

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DragSortGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    private boolean startDrag(View view, int position) {
        // Returning false lets the long click fall through when the adapter cannot sort or the
        // cell has no size to snapshot.
        if (!(getAdapter() instanceof GridViewSortAdapter) || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        GridViewSortAdapter adapter = (GridViewSortAdapter) getAdapter();
        mDragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(mDragBitmap));
        mOffsetX = mDownX - view.getLeft();
        mOffsetY = mDownY - view.getTop();
        mTouchX = mDownX;
        mTouchY = mDownY;
        adapter.init();
        adapter.hideView(position);
        mDragging = true;
        invalidate();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        GridViewSortAdapter adapter = (GridViewSortAdapter) getAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                int target = pointToPosition((int) mTouchX, (int) mTouchY);
                if (target != INVALID_POSITION && !adapter.isInAnimation()) {
                    // swap takes a child index, so the adapter position is shifted by the first
                    // visible position; for example, target 14 with 10 as the first visible gives
                    // 4.
                    adapter.swap(target - getFirstVisiblePosition());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // The adapter is cleared on cancel as well as on release, so a drag interrupted by
                // the parent still ends.
                adapter.clear();
                if (mDragBitmap != null) {
                    mDragBitmap.recycle();
                    mDragBitmap = null;
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragging && mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, mTouchX - mOffsetX, mTouchY - mOffsetY, null);
        }
    }
}
