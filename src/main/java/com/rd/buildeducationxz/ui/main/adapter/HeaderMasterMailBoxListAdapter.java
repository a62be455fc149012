/*
 * Binds each mailbox entry's title and submit date and shows a reply status, forwarding taps on
 * the row's content view to an optional listener with the bound position.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HeaderMasterMailInfo;

import java.util.List;

/**
 * 园长信箱列表：主题、提交时间、是否已回复
 */
public class HeaderMasterMailBoxListAdapter extends CommonAdapter<HeaderMasterMailInfo> {

    private OnItemClickListener onItemClickListener;

    public HeaderMasterMailBoxListAdapter(Context context, List<HeaderMasterMailInfo> dataSource, int layoutId) {
        super(context, dataSource, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        HeaderMasterMailInfo info = getItem(position);
        // A null item leaves the row as the base class bound it.
        if (info == null) {
            return;
        }
        holder.setText(R.id.tv_title, info.title);
        holder.setText(R.id.tv_time, info.submitDate);
        // The awaiting-reply label shows when replyText is null or empty; any text marks the entry
        // as replied.
        holder.setText(R.id.tv_status, TextUtils.isEmpty(info.replyText) ? "待回复" : "已回复");
        // The listener field is read at click time, so one set after binding still receives
        // clicks; the position is the one captured at bind.
        holder.setOnClickListener(R.id.content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
