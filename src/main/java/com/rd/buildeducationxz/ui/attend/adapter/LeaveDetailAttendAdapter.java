/*
 * Lists leave dates as plain text, one string per row bound to tv_date. updateResourceList swaps
 * in a new list and redraws every row.
 */
package com.rd.buildeducationxz.ui.attend.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;

import java.util.List;

public class LeaveDetailAttendAdapter extends CommonAdapter<String> {

    private OnItemClickListener onItemClickListener;

    public LeaveDetailAttendAdapter(Context context, List<String> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateResourceList(List<String> dataList) {
        mData = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the backing list directly, so an empty list gives no rows and the list must not
        // be null.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            // A failure while binding is printed, and the row keeps whatever text it had before.
            holder.setText(R.id.tv_date, getItem(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
