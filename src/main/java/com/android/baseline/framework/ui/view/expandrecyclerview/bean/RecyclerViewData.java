/*
 * One group of an expandable list: group data, its child items and a mutable expand flag that the
 * adapter reads when it builds rows.
 */
package com.android.baseline.framework.ui.view.expandrecyclerview.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表的一组：组数据、子项列表、是否展开
 */
public class RecyclerViewData<T, S> {
    private final T groupData;
    private final List<S> childList;
    /**
     * Changed by the adapter when the group is tapped or when every group starts expanded, and
     * read each time the rows are rebuilt.
     */
    private boolean expand;

    public RecyclerViewData(T groupData, List<S> childList, boolean expand) {
        this.groupData = groupData;
        // A null list becomes an empty one so a group with no children shows only its header; a
        // given list is kept by reference.
        this.childList = childList == null ? new ArrayList<>() : childList;
        this.expand = expand;
    }

    public T getGroupData() {
        return groupData;
    }

    public List<S> getChildList() {
        return childList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
