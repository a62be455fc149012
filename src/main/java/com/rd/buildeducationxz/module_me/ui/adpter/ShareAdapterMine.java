/*
 * Binds share-target rows. Each item gets its label from the data list and a click listener that
 * reports the view and position to the registered OnItemClickListener. The binding steps run
 * inside a try block, so a failure is printed and leaves the row partly bound instead of
 * propagating.
 */
package com.rd.buildeducationxz.module_me.ui.adpter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;

import java.util.List;

/**
 * Grid of share targets, each labelled with its name. Only positions 0, 1 and 2 get their own
 * icon.
 */
public class ShareAdapterMine extends CommonAdapter<String> {
    private OnItemClickListener itemCliclkListener;
    private boolean isHideClass;

    public ShareAdapterMine(Context context, List<String> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }
    public void setHideClass(boolean hideClass) {
        isHideClass = hideClass;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The base class binds first; the calls below then add this adapter's own listener, label
        // and icon.
        super.onBindViewHolder(holder, position);
        try {
            holder.setOnClickListener(R.id.item_school_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The receiver gets the bound position, so the icon order below must match the
                    // position cases in ShareDialogMine.jumpToShare.
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            holder.setText(R.id.item_head_name, getItem(position));
            if (position == 0) {
                holder.setImageResource(R.id.img, R.mipmap.qq_icon);
            } else if (position == 1) {
                holder.setImageResource(R.id.img, R.mipmap.we_chat_icon);
            } else if (position == 2) {
                holder.setImageResource(R.id.img, R.mipmap.send_message_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
