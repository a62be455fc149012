/*
 * Adapter base for single-layout lists. Subclasses supply one layout through getLayoutId(). The
 * item list is edited only through the mutators here, and each of them calls notifyDataSetChanged,
 * so every row is rebound after any change. Each bind attaches fresh click and long-click handlers
 * to the whole row.
 */
package com.rd.buildeducationxz.basic.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页（BaseRecyclerActivity / BaseRecyclerFragment）用的适配器：单一布局由 getLayoutId 给出，
 * 数据保存在适配器自己的列表里，点击、长按整行回调给页面
 */
public abstract class AppCommonAdapter<T> extends CommonAdapter<T> {

    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    public AppCommonAdapter(Context context) {
        // Passes 0 as the layout id because the getLayoutId(int) override always returns the
        // subclass's layout instead.
        super(context, new ArrayList<T>(), 0);
    }

    public abstract int getLayoutId();

    @Override
    protected int getLayoutId(int viewType) {
        return getLayoutId();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is captured when the row is bound. This stays correct because every mutator
        // below triggers a full rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long click is consumed only when a listener is set. Returning false
                // otherwise lets the view fall back to its normal handling.
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, position);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 替换全部数据（复制一份，之后调用方的列表变化不影响适配器）
     */
    public void setData(List<T> data) {
        // A null argument empties the list rather than leaving the old rows.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addDataToEnd(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void update(T data, int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException, as the List contract
        // requires.
        mData.set(position, data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}
