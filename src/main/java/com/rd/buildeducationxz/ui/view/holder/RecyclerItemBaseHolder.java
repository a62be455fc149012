/*
 * Base ViewHolder for video list rows. It holds two references that are set after construction: a
 * ListVideoUtil that subclasses use through the protected field, and the adapter, exposed by a
 * getter. Both stay null until their setters are called.
 */
package com.rd.buildeducationxz.ui.view.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;

/**
 * 列表视频条目的基类: 持有列表视频播放工具和所在的adapter
 */
public abstract class RecyclerItemBaseHolder extends RecyclerView.ViewHolder {

    protected ListVideoUtil listVideoUtil;

    private RecyclerView.Adapter recyclerBaseAdapter;

    public RecyclerItemBaseHolder(Context context, View v) {
        super(v);
    }

    public void setListVideoUtil(ListVideoUtil listVideoUtil) {
        this.listVideoUtil = listVideoUtil;
    }

    public RecyclerView.Adapter getRecyclerBaseAdapter() {
        return recyclerBaseAdapter;
    }

    public void setRecyclerBaseAdapter(RecyclerView.Adapter recyclerBaseAdapter) {
        this.recyclerBaseAdapter = recyclerBaseAdapter;
    }
}
