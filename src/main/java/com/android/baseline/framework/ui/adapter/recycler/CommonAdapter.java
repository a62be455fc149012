package com.android.baseline.framework.ui.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类在onBindViewHolder中绑定mData的数据。
 * 单一布局传layoutId；多布局传各类型的布局（下标即getItemViewType的值）。
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    private int layoutId;
    private List<Integer> layoutIds;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data == null ? new ArrayList<>() : data;
        this.layoutId = layoutId;
    }

    public CommonAdapter(Context context, List<T> data, List<Integer> layoutIds) {
        this(context, data, 0);
        this.layoutIds = layoutIds;
    }

    /**
     * 该类型的布局
     */
    protected int getLayoutId(int viewType) {
        return layoutIds != null ? layoutIds.get(viewType) : layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getDataSource() {
        return mData;
    }

    /**
     * 替换数据并刷新
     */
    public void setDataSource(List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }
}
