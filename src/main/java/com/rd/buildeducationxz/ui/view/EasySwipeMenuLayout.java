/*
 * Lays out a full-width content view with optional menus just past its right and left edges, and
 * reveals them by scrolling the whole layout horizontally. Touch handling tracks horizontal drags
 * beyond the touch slop and clamps the scroll between minScroll and maxScroll. On release it snaps
 * open or closed with a Scroller animated through computeScroll. A static field remembers the open
 * layout, so a new touch on another instance closes it, and detaching clears it.
 */
package com.rd.buildeducationxz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.rd.buildeducationxz.R;

/**
 * 侧滑菜单条目: 子控件 id 为 content 的是内容, id 为 right 的是右侧菜单, 其余一个子控件为左侧菜单。
 * 向左滑动露出右侧菜单(canLeftSwipe), 向右滑动露出左侧菜单(canRightSwipe)。同一时间只打开一个。
 */
public class EasySwipeMenuLayout extends ViewGroup {

    /**
     * Shared by all instances. It is set when a drag snaps a menu open and cleared by close() or
     * by detaching, for this instance only.
     */
    private static EasySwipeMenuLayout sOpenedLayout;

    private View mContentView;
    private View mLeftView;
    private View mRightView;
    private boolean mCanLeftSwipe = true;
    private boolean mCanRightSwipe = true;
    private final int mTouchSlop;
    private final Scroller mScroller;
    private float mDownX, mDownY, mLastX;
    private boolean mIsDragging;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every child that is neither content nor right counts as the left menu, so when there are
        // several such children the last one wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.content) {
                mContentView = child;
            } else if (child.getId() == R.id.right) {
                mRightView = child;
            } else {
                mLeftView = child;
            }
        }
        // When no child has the id content, the left candidate becomes the content and no left
        // menu remains.
        if (mContentView == null && mLeftView != null) {
            mContentView = mLeftView;
            mLeftView = null;
        }
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.mCanLeftSwipe = canLeftSwipe;
    }

    public void setCanRightSwipe(boolean canRightSwipe) {
        this.mCanRightSwipe = canRightSwipe;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (mContentView != null) {
            measureChild(mContentView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = mContentView.getMeasuredHeight();
        }
        // Menus are forced to the content's height and may be at most as wide as the layout.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (View menu : new View[]{mLeftView, mRightView}) {
            if (menu != null) {
                measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), menuHeightSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContentView != null) {
            mContentView.layout(0, 0, width, height);
        }
        if (mRightView != null) {
            // Menus sit outside the visible bounds: a positive scrollX uncovers the right menu and
            // a negative scrollX uncovers the left one.
            mRightView.layout(width, 0, width + mRightView.getMeasuredWidth(), height);
        }
        if (mLeftView != null) {
            mLeftView.layout(-mLeftView.getMeasuredWidth(), 0, 0, height);
        }
    }

    private int maxScroll() {
        // This is the upper scroll bound. It is the right menu's width when left swipe is on and
        // the menu is not GONE, and 0 otherwise. A 180px menu allows scrollX from 0 to 180.
        return mCanLeftSwipe && mRightView != null && mRightView.getVisibility() != GONE ? mRightView.getMeasuredWidth() : 0;
    }

    private int minScroll() {
        return mCanRightSwipe && mLeftView != null && mLeftView.getVisibility() != GONE ? -mLeftView.getMeasuredWidth() : 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch anywhere in this layout animates any other open layout shut and stops a
            // running snap, so dragging resumes from the current offset.
            if (sOpenedLayout != null && sOpenedLayout != this) {
                sOpenedLayout.close();
            }
            mDownX = mLastX = ev.getRawX();
            mDownY = ev.getRawY();
            mIsDragging = false;
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getRawX() - mDownX;
            float dy = ev.getRawY() - mDownY;
            // Takes the gesture only for a mostly horizontal move past the slop when some menu can
            // open, and stops the parent from intercepting it later.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && (maxScroll() != 0 || minScroll() != 0)) {
                mIsDragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && getScrollX() != 0) {
            // 菜单打开时点击内容区域只关闭菜单
            if (Math.abs(ev.getRawX() - mDownX) < mTouchSlop && isTouchOnContent(ev)) {
                close();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isTouchOnContent(MotionEvent ev) {
        // getX is in view coordinates. Adding scrollX maps it into layout space, where the content
        // spans 0 to width.
        float x = ev.getX() + getScrollX();
        return mContentView != null && x >= mContentView.getLeft() && x <= mContentView.getRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left makes dx positive and scrolls toward the right menu. For
                // example, with bounds -120..180, a target of 200 clamps to 180.
                float dx = mLastX - ev.getRawX();
                mLastX = ev.getRawX();
                if (!mIsDragging && Math.abs(ev.getRawX() - mDownX) > mTouchSlop) {
                    mIsDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mIsDragging) {
                    int target = (int) (getScrollX() + dx);
                    scrollTo(Math.max(minScroll(), Math.min(maxScroll(), target)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                int scrollX = getScrollX();
                // Snaps open once past half the menu width. With maxScroll 180, a scrollX of 100
                // opens and 80 closes. With minScroll -120, anything below -60 opens.
                if (scrollX > 0 && scrollX > maxScroll() / 2) {
                    smoothScrollTo(maxScroll());
                    sOpenedLayout = this;
                } else if (scrollX < 0 && scrollX < minScroll() / 2) {
                    smoothScrollTo(minScroll());
                    sOpenedLayout = this;
                } else {
                    close();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int x) {
        // Animates from the current offset over 250 ms. invalidate starts the computeScroll loop
        // that applies each frame.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    /**
     * 关闭菜单
     */
    public void close() {
        // Clears the shared field only if it points here, so closing an already closed layout
        // leaves another open one tracked.
        if (sOpenedLayout == this) {
            sOpenedLayout = null;
        }
        smoothScrollTo(0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (sOpenedLayout == this) {
            sOpenedLayout = null;
        }
        // Jumps to zero without animation, so a view reattached later starts closed.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
