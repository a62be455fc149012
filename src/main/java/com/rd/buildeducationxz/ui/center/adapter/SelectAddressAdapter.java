/*
 * Binds delivery addresses as rows with a checkbox and keeps at most one row checked. isSelect
 * records the chosen position and rebinds the whole list. While binding, every other row has both
 * its checkbox and its model flag cleared. Row taps and checkbox taps both report the position to
 * the listener.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ReplaceInfo;

import java.util.List;

public class SelectAddressAdapter extends CommonAdapter<ReplaceInfo> {

    private OnItemClickListener itemCliclkListener;
    /**
     * -1 means no row is selected, so every row binds unchecked.
     */
    private int mPosition = -1;

    public SelectAddressAdapter(Context context, List<ReplaceInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ReplaceInfo mReplaceInfo = getItem(position);
            if (mReplaceInfo == null) {
                return;
            }
            holder.setText(R.id.item_my_select_address_name_tv, mReplaceInfo.getReplaceName());
            holder.setText(R.id.item_my_select_address_detail_tv, mReplaceInfo.getReplaceDetailArea());
            CheckBox cb = (CheckBox) holder.getView(R.id.item_my_select_address_cb);
            // only the selected row keeps its checked state
            if (mPosition == position) {
                // The selected row shows its model flag, so a caller that wants it ticked must set
                // that flag before calling isSelect.
                cb.setChecked(mReplaceInfo.isChecked());
            } else {
                cb.setChecked(false);
                getItem(position).setChecked(false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            // A tap on the box toggles it before this listener runs; the next rebind replaces that
            // with the model state.
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, isSelect(2) clears rows 0, 1 and 3 in both views and models, and row 2 shows
     * its own model flag.
     */
    public void isSelect(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }
}
