/*
 * Shows each menu entry as a cell with its drawable and name, and passes taps on the whole cell to
 * an optional listener with the position. Unlike the home menu adapter, it adds no extra cell, so
 * the item count is just the data size.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.home.HomeMenuInfo;

import java.util.List;

public class MoreApplicationAdapter extends CommonAdapter<HomeMenuInfo> {
    /**
     * May stay null; the click handler checks for null before using it.
     */
    private OnItemClickListener itemCliclkListener;

    public MoreApplicationAdapter(Context context, List<HomeMenuInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            HomeMenuInfo homeMenuInfo = getItem(position);
            ImageView  imageView = holder.getView(R.id.img);
            // getItemDrawable must be a valid drawable resource id; an id of 0 or an unknown id
            // throws, and the catch below handles it.
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), homeMenuInfo.getItemDrawable()));
            holder.setText(R.id.item_head_name,homeMenuInfo.getItemname());
            // The click listener is attached to the whole cell and set again on every bind, so a
            // recycled view reports its new position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCliclkListener!=null){
                        itemCliclkListener.onItemClick(view,position);
                    }
                }
            });

        } catch (Exception e) {
            // Binding errors are printed and swallowed, so one bad entry does not stop the list
            // from showing.
            e.printStackTrace();
        }
    }

}
