/*
 * Flattens sections into one list in which each section adds a header row followed by its items,
 * and maps flat positions back to (section, position-in-section) pairs. Subclasses supply the
 * section counts, items and views; getCount, getItem, getItemId, getItemViewType and getView all
 * derive from that mapping. Each lookup walks the sections from the start, so its cost grows with
 * the number of sections.
 */
package com.android.baseline.widget.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组一个组头，后跟该组的项；子类按(组, 组内位置)提供数据与视图
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // The +1 counts each section's header row; for example, sections of 2 and 3 items give
            // 3 + 4 = 7 rows.
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    /**
     * 列表位置所在的组
     */
    public int getSectionForPosition(int position) {
        // With sections of 2 and 3 items, rows 0-2 belong to section 0 and rows 3-6 to section 1.
        // Positions past the end fall back to the last section, and with no sections this returns
        // -1.
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                return section;
            }
            start = end;
        }
        return getSectionCount() - 1;
    }

    /**
     * 列表位置在组内的位置，组头为-1
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                // Subtracting the header row yields -1 for headers; for example, position 4 in
                // sections of [2,3] gives 4 - 3 - 1 = 0.
                return position - start - 1;
            }
            start = end;
        }
        // Out-of-range positions also return -1, so isSectionHeader treats them as headers.
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // Header rows report a null item and an id of -1.
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep header and item views in separate recycle pools, so convertView
        // always matches the kind of row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }
}
