/*
 * A LinearLayoutManager that centres the selected item. attach installs it together with a
 * LinearSnapHelper. Each layout pass then sets the RecyclerView's padding to half the free space,
 * so the first and last items can also reach the centre. Scroll callbacks drive two outputs.
 * transformChildren reports each child's signed distance from the centre to an ItemTransformer.
 * dispatchSelected reports the snapped child to the listener when scrolling goes idle, or also
 * while settling when callbackInFling is set. selectedPosition holds the last reported position,
 * so the listener fires only on a change.
 */
package com.android.baseline.widget;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 画廊式列表：选中项停在中间（首尾项也能居中），滚动时按离中心的距离回调ItemTransformer，
 * 停止（或设置了setCallbackInFling时滑动中）回调选中项
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    /**
     * Snaps flings to the centred item, and through findSnapView it also decides which child
     * counts as selected.
     */
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean callbackInFling;
    /**
     * Last position sent to the listener. It starts as NO_POSITION so the first dispatch always
     * fires.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public interface ItemTransformer {
        /**
         * @param fraction 项中心离列表中心的距离与项宽之比，-1~1，0为居中
         */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    /**
     * 设置到列表上，并把position项滚到中间
     */
    public void attach(final RecyclerView recyclerView, final int position) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        // Items must draw inside the padding added in onLayoutCompleted, or the outer areas would
        // stay blank.
        recyclerView.setClipToPadding(false);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchSelected();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                transformChildren();
                // SETTLING is the motion after the finger lifts. With callbackInFling set, the
                // selection updates as items pass the centre, and repeats are filtered by
                // selectedPosition.
                if (callbackInFling && rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    dispatchSelected();
                }
            }
        });
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits for a layout pass that produced children. Earlier passes leave the
                // listener registered.
                if (getChildCount() == 0) {
                    return;
                }
                // Removed first, so the initial scroll and dispatch run only once.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Offset 0 lines the item up with the start padding, which onLayoutCompleted sizes
                // so the item sits in the middle.
                scrollToPositionWithOffset(position, 0);
                // Posted so the centred child is looked up after the scroll's layout has run.
                recyclerView.post(() -> dispatchSelected());
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * 滑动（Fling）过程中也回调选中
     */
    public void setCallbackInFling(boolean callbackInFling) {
        this.callbackInFling = callbackInFling;
    }

    private void dispatchSelected() {
        View center = snapHelper.findSnapView(this);
        if (center == null) {
            return;
        }
        int position = getPosition(center);
        // Repeated events for the same centred item do nothing.
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, center, position);
            }
        }
    }

    private void transformChildren() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        // Example: a width of 1000 gives a parentCenter of 500. A 200-wide child spanning 600..800
        // has its centre at 700, so fraction = (700 - 500) / 200 = 1.0. A child spanning 450..650
        // gives 0.25. Results are clamped to -1..1, and a zero-size child gets 0.
        float parentCenter = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            float center = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float fraction = size == 0 ? 0 : Math.max(-1f, Math.min(1f, (center - parentCenter) / size));
            itemTransformer.transformItem(this, child, fraction);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Padding is sized from the first child alone, so centring is exact only when every item
        // has that size. Example: width 1000 and item 200 give padding 400 on both sides.
        if (recyclerView != null && getChildCount() > 0) {
            View child = getChildAt(0);
            if (getOrientation() == HORIZONTAL) {
                int padding = Math.max(0, (getWidth() - getDecoratedMeasuredWidth(child)) / 2);
                if (padding != recyclerView.getPaddingLeft()) {
                    recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
                }
            } else {
                int padding = Math.max(0, (getHeight() - getDecoratedMeasuredHeight(child)) / 2);
                if (padding != recyclerView.getPaddingTop()) {
                    recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), padding);
                }
            }
        }
        // Also runs after every layout, not only on scrolls, so items are transformed on first
        // display and after data changes.
        transformChildren();
    }

    /**
     * 平滑滚动时把目标项停在中间
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the shift that moves the view's centre onto the box centre, whatever
                // snapPreference is. Example: box 0..1000 has centre 500 and view 700..900 has
                // centre 800, so dt = -300.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Each pixel takes 60/densityDpi ms, which works out to 60 ms per inch scrolled.
                return 60f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
