/*
 * Binds NotifyInfo rows as a notice list: the title, the push date reformatted from yyyy-MM-dd to
 * a Chinese year/month/day pattern, and a coloured status line. The status line is built as HTML
 * from the expire, read and filled flags. Edit mode shows a selection icon on each row, and clicks
 * go to an optional listener with the row position. The expired tag is added only when the item is
 * expired and showExpire has been switched on.
 */
package com.rd.buildeducationxz.ui.messagenew.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.NotifyInfo;

import java.util.List;

public class MessageQuestionAdapter extends CommonAdapter<NotifyInfo> {

    private Context mContext;
    private boolean isEditStatus=false;
    private OnItemClickListener itemClickListener;
    /**
     * Off by default and set only through setShowExpire.
     */
    private boolean showExpire;

    public MessageQuestionAdapter(Context context, List<NotifyInfo> datalist, int layoutId) {
        super(context, datalist, layoutId);
        this.mContext = context;
        showExpire=false;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.itemClickListener=onItemClickListener;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            NotifyInfo info = getItem(position);

            //公告日期
            holder.setText(R.id.tv_title, info.getNotifyTitle());
            holder.setText(R.id.tv_date, DateUtils.formatDate(info.getPushTime(), "yyyy-MM-dd", "yyyy年MM月dd日"));
            // Stays empty unless the item's expire field is "1" and showExpire is on, so the
            // expired tag is an optional prefix to the status markup below.
            String expireState="";
            if("1".equals(info.getExpire()) && showExpire){
                expireState = "<font color=\"#666666\">" + "[已过期]" + "</font>";
            }
            //接受到的类型
            if ("1".equals(info.getNotifyStatus())) {
                if ("1".equals(info.getNotifyWriteStatus())) {
                    // Html.fromHtml turns the font tags into coloured spans: "[已填]" uses #5c8fd9
                    // and "[未填]" uses #f5a623.
                    holder.setText(R.id.tv_content, Html.fromHtml(expireState + "<font color=\"#5c8fd9\">" + "[已填]" + "</font>"));
                } else {
                    holder.setText(R.id.tv_content, Html.fromHtml(expireState + "<font color=\"#f5a623\">" + "[未填]" + "</font>"));
                }
            } else {
                if ("1".equals(info.getNotifyWriteStatus())) {
                    holder.setText(R.id.tv_content, Html.fromHtml(expireState + "<font color=\"#5c8fd9\">" + "[未读]" + "</font>"+"<font color=\"#5c8fd9\">" + "[已填]" + "</font>"));
                } else {
                    holder.setText(R.id.tv_content, Html.fromHtml(expireState+"<font color=\"#5c8fd9\">" + "[未读]" + "</font>"+"<font color=\"#f5a623\">" + "[未填]" + "</font>"));
                }
            }

            // Selection is read from the item's checked flag, so it follows the data across
            // recycled views.
            holder.setSelected(R.id.iv_select, info.isChecked());
            holder.setVisible(R.id.iv_select, isEditStatus ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

            }catch (Exception e){
                // Errors while binding are only printed, and the steps after the failing one are
                // skipped for that row.
                e.printStackTrace();
            }
        }

    public void setEditStatus(boolean status){
        this.isEditStatus=status;
        // Rebinds every row so the icon's visibility follows the new mode.
        notifyDataSetChanged();
    }

    public void setShowExpire(boolean showExpire) {
        // Only stores the flag; rows gain or lose the expired tag the next time they are bound.
        this.showExpire = showExpire;
    }
}
