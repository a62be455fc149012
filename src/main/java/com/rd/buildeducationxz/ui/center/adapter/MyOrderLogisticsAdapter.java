/*
 * Binds express tracking steps into a list, showing each step's status text and its time in two
 * text views. Binding errors are caught and printed instead of failing the list.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ExpressProcessInfo;

import java.util.List;

public class MyOrderLogisticsAdapter extends CommonAdapter<ExpressProcessInfo> {

    private OnItemClickListener itemCliclkListener;

    public MyOrderLogisticsAdapter(Context context, List<ExpressProcessInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    /**
     * Only the two text views are set; no click handling is attached during binding.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // An exception from a missing item or view stops binding this row and is only printed.
        try {
            ExpressProcessInfo mExpressProcessInfo = getItem(position);
            holder.setText(R.id.item_my_order_list_logistics_title_tv, mExpressProcessInfo.getProcessStatus());
            holder.setText(R.id.item_my_order_list_logistics_time_tv, mExpressProcessInfo.getProcessTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
