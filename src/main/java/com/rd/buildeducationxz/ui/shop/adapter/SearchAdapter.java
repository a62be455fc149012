/*
 * Shows GoodsInfo items in a recycler list through CommonAdapter's row binding with the given
 * layout. A click listener can be stored, but binding adds nothing to what the base class does.
 */
package com.rd.buildeducationxz.ui.shop.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.GoodsInfo;

import java.util.List;

public class SearchAdapter extends CommonAdapter<GoodsInfo> {

    private OnItemClickListener onItemClickListener;


    public SearchAdapter(Context context, List<GoodsInfo> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

    }


}
