/*
 * Shows home menu entries as icon-and-name cells, with an optional extra "more" cell after the
 * data. getItemCount adds that cell unless setHideMore(true) was called, and onBindViewHolder
 * picks it out as the position equal to the data count. Taps on any cell, the extra one included,
 * reach the optional listener with the adapter position, so the receiver tells "more" apart by
 * that position.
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

public class HomeMenuAdapter extends CommonAdapter<HomeMenuInfo> {
    private OnItemClickListener itemCliclkListener;
    /**
     * False by default, so the trailing "more" cell is shown unless setHideMore(true) is called.
     */
    private boolean isHideMore=false;
    public HomeMenuAdapter(Context context, List<HomeMenuInfo> data, int layoutId) {
        super(context, data, layoutId);
    }
    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }
    @Override
    public int getItemCount() {
        if (isHideMore){
            return super.getItemCount();
        }else {
            // One extra slot for "more"; for example, 7 entries give 8 items, where positions 0 to
            // 6 are data and 7 is "more".
            return super.getItemCount() +1;
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ImageView  imageView = holder.getView(R.id.img);
            // super.getItemCount() is the data count without the extra slot, so only the "more"
            // position matches here, and it never matches when hideMore is true.
            if (position==super.getItemCount()){
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.home_icon_more));
                holder.setText(R.id.item_head_name,"更多");
            }else {
                HomeMenuInfo homeMenuInfo = getItem(position);
                // getItemDrawable must return a drawable resource id; an invalid id throws, and
                // the catch below handles it.
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), homeMenuInfo.getItemDrawable()));
                holder.setText(R.id.item_head_name,homeMenuInfo.getItemname());
            }

            // The click listener is set again on each bind so that a recycled view reports its new
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCliclkListener!=null){
                        itemCliclkListener.onItemClick(view,position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This does not notify the adapter, so set it before the list is attached or call
     * notifyDataSetChanged afterwards.
     */
    public void setHideMore(boolean hideMore) {
        isHideMore = hideMore;
    }
}
