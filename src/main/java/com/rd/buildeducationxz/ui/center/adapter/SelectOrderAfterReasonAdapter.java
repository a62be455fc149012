/*
 * Binds after-sale reason options into a list, one text view per option showing its dictionary
 * value. Taps on that text view pass the bound position to the listener set through
 * setItemCliclkListener. Exceptions during binding are caught and printed.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.DataDictInfo;

import java.util.List;

public class SelectOrderAfterReasonAdapter extends CommonAdapter<DataDictInfo> {

    private OnItemClickListener itemCliclkListener;

    public SelectOrderAfterReasonAdapter(Context context, List<DataDictInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            DataDictInfo mDataDictInfo = getItem(position);
            // A null option returns early, before the text or the click handler is set.
            if (mDataDictInfo == null) {
                return;
            }
            holder.setText(R.id.select_order_after_reason_item_tv, mDataDictInfo.getTypeValue());
            // Only the text view, not the whole row, reports taps through this listener.
            holder.setOnClickListener(R.id.select_order_after_reason_item_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
