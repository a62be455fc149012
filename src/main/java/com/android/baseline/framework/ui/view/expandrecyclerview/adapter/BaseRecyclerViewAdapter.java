/*
 * Flattens groups with child lists into one RecyclerView list. A row table maps each adapter
 * position to a group index and a child index, where -1 marks the group's own row. The table is
 * rebuilt from each group's expand flag at construction and on every notifyRecyclerViewData call.
 * Tapping a group row flips its flag and, by default, rebuilds and refreshes the list. Child items
 * are passed as S only when they match the child type found by reflection, and are always passed
 * raw as well.
 */
package com.android.baseline.framework.ui.view.expandrecyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.view.expandrecyclerview.bean.RecyclerViewData;
import com.android.baseline.framework.ui.view.expandrecyclerview.holder.BaseViewHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 可展开的分组列表：点击组行展开/收起该组。canExpandAll()为true时各组初始全部展开。
 * T组数据、S子项数据；子项不是S类型（如Gson的Map）时以原始对象交给onBindChildpHolder。
 */
public abstract class BaseRecyclerViewAdapter<T, S, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<RecyclerViewData> datas;
    /** 每行：{组下标, 子项下标（组行为-1）} */
    private final List<int[]> rows = new ArrayList<>();
    /**
     * The S type, found from the subclass's generic declaration, or Object when it cannot be
     * found.
     */
    private final Class<?> childClass;

    public BaseRecyclerViewAdapter(Context context, List<RecyclerViewData> datas) {
        this.context = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
        // This only works when a subclass names S as a concrete class; a type variable or a
        // parameterized type yields Object, which accepts every non-null child.
        childClass = typeArgument(1);
        // canExpandAll is called while the base constructor is still running, so it must not
        // depend on fields the subclass has not yet set. When it returns true, every group's own
        // expand flag is overwritten.
        if (canExpandAll()) {
            for (RecyclerViewData data : this.datas) {
                data.setExpand(true);
            }
        }
        // Built here so getItemCount is correct before the first layout pass.
        buildRows();
    }

    private Class<?> typeArgument(int index) {
        for (Class<?> cls = getClass(); cls != null; cls = cls.getSuperclass()) {
            Type type = cls.getGenericSuperclass();
            // Only a class that directly extends BaseRecyclerViewAdapter with type arguments
            // matches; classes further down are walked up until that one is reached.
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseRecyclerViewAdapter.class) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[index];
                return argument instanceof Class ? (Class<?>) argument : Object.class;
            }
        }
        return Object.class;
    }

    public abstract View getGroupView(ViewGroup parent);

    public abstract View getChildView(ViewGroup parent);

    public abstract VH createRealViewHolder(Context context, View view, int viewType);

    public abstract void onBindGroupHolder(VH holder, int groupPosition, int position, T groupData);

    public abstract void onBindChildpHolder(VH holder, int groupPosition, int childPosition, int position,
                                            S childData, Object rawChildData);

    /**
     * 是否初始展开全部组
     */
    public abstract boolean canExpandAll();

    /**
     * 组展开状态改变后调用，默认刷新列表
     */
    protected void showOrHide(VH holder, int groupIndex) {
        // An override that does not call notifyRecyclerViewData leaves the row table unchanged, so
        // the list will not reflect the new expand state.
        notifyRecyclerViewData();
    }

    public RecyclerViewData getItem(int groupIndex) {
        return datas.get(groupIndex);
    }

    /**
     * 按当前展开状态重建各行并刷新
     */
    public void notifyRecyclerViewData() {
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * Example: group 0 expanded with 2 children and group 1 collapsed with 3 give [0,-1], [0,0],
     * [0,1], [1,-1], a count of 4.
     */
    private void buildRows() {
        rows.clear();
        for (int group = 0; group < datas.size(); group++) {
            rows.add(new int[]{group, -1});
            RecyclerViewData data = datas.get(group);
            // A collapsed group adds only its header row, whatever the size of its child list.
            if (data.isExpand()) {
                for (int child = 0; child < data.getChildList().size(); child++) {
                    rows.add(new int[]{group, child});
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A negative child index marks a group header; every other row is a child row.
        return rows.get(position)[1] < 0 ? BaseViewHolder.VIEW_TYPE_GROUP : BaseViewHolder.VIEW_TYPE_CHILD;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == BaseViewHolder.VIEW_TYPE_GROUP ? getGroupView(parent) : getChildView(parent);
        return createRealViewHolder(context, view, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // The group index is fixed when the row is bound, so the click listener toggles the group
        // this row showed at that time.
        final int group = rows.get(position)[0];
        int child = rows.get(position)[1];
        RecyclerViewData data = datas.get(group);
        if (child < 0) {
            // The group data is cast without a check; a value that is not a T fails where the
            // subclass uses it.
            onBindGroupHolder(holder, group, position, (T) data.getGroupData());
            // The holder's group view is the tap target for expanding and collapsing.
            holder.groupView.setOnClickListener(v -> toggle(holder, group));
        } else {
            Object raw = data.getChildList().get(child);
            // A null child, or one that is not an instance of the child type, is passed as null S,
            // while the raw object is still supplied.
            onBindChildpHolder(holder, group, child, position, childClass.isInstance(raw) ? (S) raw : null, raw);
        }
    }

    private void toggle(VH holder, int group) {
        RecyclerViewData data = datas.get(group);
        // Only the flag changes here; the rows stay as they are until showOrHide rebuilds them.
        data.setExpand(!data.isExpand());
        showOrHide(holder, group);
    }
}
