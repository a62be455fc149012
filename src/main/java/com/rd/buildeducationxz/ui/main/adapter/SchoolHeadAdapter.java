/*
 * Binds the home-screen shortcut grid: each cell's label comes from the adapter's string list, and
 * its icon is picked by position. There are two fixed icon orders, chosen by the current school
 * child's status. Taps on a cell go to the listener set through setItemCliclkListener, together
 * with the cell position, so the caller must keep its label list in the same order as the icon
 * branches.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;

import java.util.List;

public class SchoolHeadAdapter extends CommonAdapter<String> {

    /**
     * Receives cell taps; it must be set before the user taps a cell, because the click handler
     * calls it without a null check.
     */
    private OnItemClickListener itemCliclkListener;

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public SchoolHeadAdapter(Context context, List<String> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try{
            // The click handler is attached before the status lookup, so the cell stays clickable
            // even if that lookup throws and the icon is never set.
            holder.setOnClickListener(R.id.item_school_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });

            // The status is read anew on every bind, so after the current child changes, the
            // adapter must be refreshed for the icons to switch orders. A null child info or
            // status throws, and the catch below absorbs it.
            if (MyDroid.getsInstance().getCurrentSchoolChildInfo().getStatus().equals("2")) {
                // status "2" uses the six-icon layout
                if (position == 0) {
                    // In every branch the label comes from the list at the same index, so only the
                    // icon depends on the position.
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_school);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 1) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_growth);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 2) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_course);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 3) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_class);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 4) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_web);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 5) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_more);
                    holder.setText(R.id.item_head_name, getItem(position));
                }
            } else {
                // any other status uses the eight-icon layout
                if (position == 0) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_school);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 1) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_food);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 2) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_attendance);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 3) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_growth);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 4) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_pay);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 5) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_course);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 6) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_class);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 7) {
                    holder.setImageResource(R.id.img, R.mipmap.home_icon_more);
                    holder.setText(R.id.item_head_name, getItem(position));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
