/*
 * Binds each DataDictInfo in the list to one row, showing its typeValue and picking the text
 * colour and background drawable from the item's enabled and checked flags. Items marked occupy
 * are then restyled gray and lose their click handler. Every other row forwards taps to the
 * listener given through setItemCliclkListener, passing the adapter position. Any exception thrown
 * while binding a row is printed and swallowed, so that row may be left partly styled.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.DataDictInfo;

import java.util.List;

public class SelectRelationAdapter extends CommonAdapter<DataDictInfo> {

    /**
     * Read only when a row is tapped, not at bind time, so it has to be set before the first tap.
     */
    private OnItemClickListener itemCliclkListener;
    public SelectRelationAdapter(Context context, List<DataDictInfo> datas, int layoutId) {
        super(context, datas, layoutId);

    }


    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            // The model comes from the adapter's own list at the bound position, so the list must
            // not change without a notify call.
            final DataDictInfo mModel = getItem(position);
            TextView mTv = (TextView) holder.getView(R.id.item_select_relation_tv);
            holder.setText(R.id.item_select_relation_tv, mModel.getTypeValue());

            // Four styles result: enabled and checked gives white text on the checked drawable;
            // enabled and unchecked gives main_black on the plain drawable; disabled and checked
            // looks the same as enabled and checked; disabled and unchecked gives main_label_color
            // on the enabled_relation drawable.
            if (mModel.isEnabled()) {
                mTv.setEnabled(true);
                if (mModel.isChecked()) {
                    mTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.getView(R.id.item_select_relation_rl).setBackground(
                            getContext().getResources().getDrawable(R.drawable.shape_item_select_on_or_off_list_checked_relation));
                } else {
                    mTv.setTextColor(mContext.getResources().getColor(R.color.main_black));
                    holder.getView(R.id.item_select_relation_rl).setBackground(
                            getContext().getResources().getDrawable(R.drawable.shape_item_select_on_or_off_list_relation));
                }
            } else {
                // Only the TextView is disabled; taps are handled on the container row, which the
                // occupy branch below controls.
                mTv.setEnabled(false);

                if (mModel.isChecked()) {
                    mTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.getView(R.id.item_select_relation_rl).setBackground(
                            getContext().getResources().getDrawable(R.drawable.shape_item_select_on_or_off_list_checked_relation));
                } else {
                    mTv.setTextColor(mContext.getResources().getColor(R.color.main_label_color));
                    holder.getView(R.id.item_select_relation_rl).setBackground(
                            getContext().getResources().getDrawable(R.drawable.shape_item_select_on_or_off_list_enabled_relation));
                }
            }
            // This check runs after the styling above, so occupy overrides the text colour and
            // background chosen there, whatever the enabled and checked flags say.
            if (!mModel.isOccupy()) {
                holder.setOnClickListener(R.id.item_select_relation_rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is fixed when the row is bound and is passed to the
                        // listener unchanged.
                        itemCliclkListener.onItemClick(v, position);
                    }
                });
            } else {
                mTv.setTextColor(mContext.getResources().getColor(R.color.main_label_color));
                // Holders are reused, so a holder that last showed a free row would keep its old
                // click listener unless it is cleared here.
                holder.getView(R.id.item_select_relation_rl).setOnClickListener(null);
                holder.getView(R.id.item_select_relation_rl).setBackground(
                        getContext().getResources().getDrawable(R.drawable.shape_item_select_on_or_off_list_gray_relation));
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }
}
