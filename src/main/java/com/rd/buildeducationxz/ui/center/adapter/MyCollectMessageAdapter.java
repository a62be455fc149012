/*
 * Binds collected chat messages to rows and routes taps and long presses on the content view to
 * two optional listeners. Type "1" rows show the location name with a "[位置] " prefix; every other
 * type, including null, shows the text content.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.listener.OnItemLongClickListener;
import com.rd.buildeducationxz.model.CollectionMessageInfo;

import java.util.List;

/**
 * 我收藏的聊天消息：文本显示内容，位置显示地点名称；长按删除
 */
public class MyCollectMessageAdapter extends CommonAdapter<CollectionMessageInfo> {

    private OnItemClickListener itemCliclkListener;
    private OnItemLongClickListener itemLongClickListener;

    public MyCollectMessageAdapter(Context context, List<CollectionMessageInfo> collectionMessageInfo, int layoutId) {
        super(context, collectionMessageInfo, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        CollectionMessageInfo info = getItem(position);
        // A null item stops binding, so a recycled row keeps its previous texts and handlers.
        if (info == null) {
            return;
        }
        // "0"文本 "1"位置
        holder.setText(R.id.tv_content, "1".equals(info.getCollectionMessageType())
                ? "[位置] " + info.getLocationName() : info.getContentText());
        holder.setText(R.id.tv_time, info.getTime());
        // Both handlers go on the same content view and are replaced on each bind with that bind's
        // position.
        View content = holder.getView(R.id.content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true only when a listener handled the press, which consumes it. With no
                // listener it returns false, so Android can still treat the release as a normal
                // tap.
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(v, position);
                    return true;
                }
                return false;
            }
        });
    }
}
