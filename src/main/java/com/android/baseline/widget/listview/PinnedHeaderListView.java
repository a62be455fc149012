/*
 * Draws a copy of the current section's header over the top of the list. On each scroll it finds
 * the section of the first visible row and gets that section's header view from the
 * SectionedBaseAdapter, passing the previous view back for reuse. It then measures the header to
 * the list width and works out an offset: when the next section's header row is closer to the top
 * than the pinned header's height, the offset goes negative so the new header pushes the old one
 * up. dispatchDraw paints the header after the children using that offset.
 */
package com.android.baseline.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 组头固定在顶部的列表（配合SectionedBaseAdapter）；下一组的组头滚上来时把当前组头顶出
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
    private SectionedBaseAdapter sectionedAdapter;
    private View pinnedHeader;
    private int pinnedSection = -1;
    private float headerOffset;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called directly so that the list serves as its own scroll listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter type turns pinning off. Resetting the cached header and section forces
        // a fresh header for the new data.
        sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        pinnedSection = -1;
        pinnedHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No pinned header is shown while the list's own header views are still on screen or the
        // adapter is empty.
        if (sectionedAdapter == null || sectionedAdapter.getCount() == 0 || firstVisibleItem < getHeaderViewsCount()) {
            pinnedHeader = null;
            return;
        }
        int position = firstVisibleItem - getHeaderViewsCount();
        int section = sectionedAdapter.getSectionForPosition(position);
        // The header view is fetched again only when the section changes.
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
            pinnedSection = section;
        }
        measureHeader();
        headerOffset = 0;
        // Scans the visible rows after the first one for the next section header. For example, a
        // pinned height of 40 and a next-header top of 25 give an offset of -15, sliding the
        // pinned header up by 15 pixels.
        for (int i = 1; i < visibleItemCount; i++) {
            int next = position + i;
            if (next < sectionedAdapter.getCount() && sectionedAdapter.isSectionHeader(next)) {
                View nextHeader = getChildAt(i);
                if (nextHeader != null && nextHeader.getTop() < pinnedHeader.getMeasuredHeight()) {
                    headerOffset = nextHeader.getTop() - pinnedHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    private void measureHeader() {
        // The width is exact, minus horizontal padding, and the height is unconstrained, so the
        // header takes its natural height.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedHeader.measure(widthSpec, heightSpec);
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeader != null) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), headerOffset);
            pinnedHeader.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
