/*
 * ScrollView that turns its vertical scroll offset into a header alpha. After each scroll change
 * the listener, if set, gets a value from 0 to 255 in proportion to the offset within the first
 * 200dp.
 */
package com.rd.buildeducationxz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 随滚动改变标题栏透明度的 ScrollView：滚动 0 到 200dp 之间，透明度从 0 到 255
 */
public class TranslucentScrollView extends ScrollView {

    public interface TranslucentChangedListener {
        void onTranslucentChanged(int alpha);
    }

    private TranslucentChangedListener translucentChangedListener;
    private final int transDistance;

    public TranslucentScrollView(Context context) {
        this(context, null);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Distance in pixels at which the alpha reaches full, from the screen density.
        transDistance = (int) (200 * context.getResources().getDisplayMetrics().density);
    }

    public void setTranslucentChangedListener(TranslucentChangedListener translucentChangedListener) {
        this.translucentChangedListener = translucentChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (translucentChangedListener != null) {
            // The offset is clamped to [0, transDistance] before scaling, so overscroll gives 0
            // and anything past the distance gives 255. For example, at density 2 the distance is
            // 400px, and t=100 gives 63.
            int alpha = (int) (Math.min(Math.max(t, 0), transDistance) * 255f / transDistance);
            translucentChangedListener.onTranslucentChanged(alpha);
        }
    }
}
