/*
 * Flattens a list of groups into one RecyclerView sequence, where each group gives an optional
 * header row, its child rows and an optional footer row. Subclasses answer the per-group questions
 * and supply layouts and bindings; countGroupItem and locate turn an adapter position into a group
 * and an offset inside it. Every lookup walks the groups from the start, so counts are always
 * computed fresh from the subclass.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.ui.view.BaseViewHolder;

/**
 * 分组列表：每组依次为组头（可选）、子项、组尾（可选），子类提供组数、子项数、布局和绑定
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View types handed to onCreateViewHolder and passed on to the layout getters.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public interface OnChildClickListener {
        void onChildClick(View view, int groupPosition, int childPosition);
    }

    public abstract void setOnChildClickListener(OnChildClickListener listener);

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /**
     * 一组在列表中占的行数
     */
    private int countGroupItem(int groupPosition) {
        // Example: a group with a header, two children and a footer takes 2 + 1 + 1 = 4 rows.
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) {
            count++;
        }
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    /**
     * 列表位置换算为 {组, 组内位置}
     */
    private int[] locate(int position) {
        // Example: groups of 4 and 3 rows; position 5 skips group 0 (5 - 4 = 1) and lands at {1,
        // 1}. A position past the last row gives {-1, -1}.
        for (int group = 0; group < getGroupCount(); group++) {
            int count = countGroupItem(group);
            if (position < count) {
                return new int[]{group, position};
            }
            position -= count;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemViewType(int position) {
        int[] location = locate(position);
        int group = location[0];
        int inGroup = location[1];
        // Header is checked before footer, so in a group with both and no children row 0 is the
        // header and row 1 the footer.
        if (hasHeader(group) && inGroup == 0) {
            return TYPE_HEADER;
        }
        // The footer is the last row of its group, e.g. offset 3 in a 4-row group.
        if (hasFooter(group) && inGroup == countGroupItem(group) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == TYPE_HEADER) {
            layoutId = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType);
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] location = locate(position);
        int group = location[0];
        // The type is recomputed here, which runs locate a second time for the same position.
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, group);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            // The child index drops the header row: in a 4-row group with a header, offset 2 is
            // child 1.
            int child = hasHeader(group) ? location[1] - 1 : location[1];
            onBindChildViewHolder(holder, group, child);
        }
    }
}
