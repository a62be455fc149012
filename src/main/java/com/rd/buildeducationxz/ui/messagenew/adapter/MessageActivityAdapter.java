/*
 * Binds ActivityInfo rows into a list item that shows the title, the activity time and the place,
 * plus a selection icon that appears only in edit mode. The host sets a click listener and
 * switches edit mode on or off. Each switch rebinds every row, so the icon's visibility follows
 * the flag.
 */
package com.rd.buildeducationxz.ui.messagenew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ActivityInfo;

import java.util.List;

public class MessageActivityAdapter extends CommonAdapter<ActivityInfo> {

    private Context mContext;
    private OnItemClickListener itemClickListener;
    /**
     * Edit mode starts off, so the selection icon stays hidden until setEditStatus(true) is
     * called.
     */
    private boolean isEditStatus = false;

    public MessageActivityAdapter(Context context, List<ActivityInfo> dataList, int layoutId) {
        super(context, dataList, layoutId);
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ActivityInfo info = getItem(position);

            holder.setText(R.id.tv_title, info.getTitle());
            holder.setText(R.id.tv_activity_date, info.getActivityTime());
            holder.setText(R.id.tv_activity_location, info.getActivityPlace());

            // The icon's selected state comes from the item's own flag, so selection is kept in
            // the data, not in the adapter.
            holder.setSelected(R.id.iv_select, info.getIsSelecteModel());
            holder.setVisible(R.id.iv_select, isEditStatus ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before a listener is set do nothing; otherwise the bound
                    // position goes to the listener.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

        } catch (Exception e) {
            // A failure while binding is only printed, and the row keeps whatever it showed
            // before.
            e.printStackTrace();
        }
    }

    public void setEditStatus(boolean status) {
        this.isEditStatus = status;
        // Rebinds every row so the visible items pick up the new icon visibility.
        notifyDataSetChanged();
    }
}
