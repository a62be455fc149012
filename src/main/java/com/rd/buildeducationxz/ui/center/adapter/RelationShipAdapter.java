/*
 * Binds selectable relationship options into tag-like text views, styling each one by its enabled
 * and checked flags. Taps are reported through the adapter's own position-only listener interface.
 * Each bind sets text colour, background and enabled state together, so a recycled view takes on
 * the current option's look.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.DataDictInfo;

import java.util.List;

public class RelationShipAdapter extends CommonAdapter<DataDictInfo> {
    private OnItemClickListener onItemClickListener;

    public RelationShipAdapter(Context context, List<DataDictInfo> dataList,
                               int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        DataDictInfo info = getItem(position);
        TextView relationTv = (TextView) holder.getView(R.id.tv_relation);
        relationTv.setText(info.getTypeValue());
        // The flags give four looks. Enabled and checked gives white text on the checked shape.
        // Enabled and unchecked gives black text on the plain shape. Disabled and checked looks
        // the same as enabled and checked. Disabled and unchecked gives label-colour text on the
        // disabled shape.
        if (info.isEnabled()) {
            relationTv.setEnabled(true);
            if (info.isChecked()) {
                relationTv.setTextColor(mContext.getResources().getColor(
                        R.color.white));
                holder.getView(R.id.tv_relation).setBackground(
                        getContext().getResources().getDrawable(
                                R.drawable.shape_item_select_on_or_off_list_checked_relation));
            } else {
                relationTv.setTextColor(mContext.getResources().getColor(
                        R.color.main_black));
                holder.getView(R.id.tv_relation)
                        .setBackground(
                                getContext().getResources()
                                        .getDrawable(
                                                R.drawable.shape_item_select_on_or_off_list_relation));
            }

        } else {
            // A disabled TextView does not fire its click listener, so options that aren't enabled
            // never reach onItemClick.
            relationTv.setEnabled(false);
            if (info.isChecked()) {
                relationTv.setTextColor(mContext.getResources().getColor(
                        R.color.white));
                holder.getView(R.id.tv_relation).setBackground(
                        getContext().getResources().getDrawable(
                                R.drawable.shape_item_select_on_or_off_list_checked_relation));
            } else {
                relationTv.setTextColor(mContext.getResources().getColor(
                        R.color.main_label_color));
                holder.getView(R.id.tv_relation)
                        .setBackground(
                                getContext().getResources()
                                        .getDrawable(
                                                R.drawable.shape_item_select_on_or_off_list_enabled_relation));
            }
        }
        holder.setOnClickListener(R.id.tv_relation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Separate from the shared OnItemClickListener: only the position is passed, not the view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
