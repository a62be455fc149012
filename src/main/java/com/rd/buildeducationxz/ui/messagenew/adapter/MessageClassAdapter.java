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

/**
 * Lists NotifyInfo items with a type icon, a formatted date, and HTML content that can carry an
 * unread tag.
 */
public class MessageClassAdapter extends CommonAdapter<NotifyInfo> {

    private Context mContext;
    private OnItemClickListener itemClickListener;
    private boolean isEditStatus = false;
    public MessageClassAdapter(Context context, List<NotifyInfo> datalist, int layoutId) {
        super(context, datalist, layoutId);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener=onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            NotifyInfo info = getItem(position);

            //公告日期
            holder.setText(R.id.tv_title, info.getNotifyTitle());
            // Converts pushTime from the "yyyy-MM-dd" pattern to the "yyyy年MM月dd日" pattern.
            holder.setText(R.id.tv_date, DateUtils.formatDate(info.getPushTime(), "yyyy-MM-dd", "yyyy年MM月dd日"));

            //接受到的类型
            if ("1".equals(info.getLevel())) {
                holder.setImageResource(R.id.iv_notice_type, R.mipmap.icon_school);
            } else if ("2".equals(info.getLevel())) {

                holder.setImageResource(R.id.iv_notice_type, R.mipmap.icon_class);
            } else {
                holder.setImageResource(R.id.iv_notice_type, R.mipmap.icon_group);
            }

            //状态
            setNotifyStatus(holder, info);
            //编辑状态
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
            e.printStackTrace();
        }
    }

    /**
     * Status "0" puts a blue "[未读]" (unread) tag before the content, and any other status shows
     * the content alone. The content is parsed as HTML either way.
     */
    private void setNotifyStatus(ViewHolder holder, NotifyInfo info) {
        if ("0".equals(info.getNotifyStatus())) {
            holder.setText(R.id.tv_content, Html.fromHtml("<font color=\"#5c8fd9\">" + "[未读]" + "</font>" + info.getNotifyContent()));
        } else {
            holder.setText(R.id.tv_content, Html.fromHtml(info.getNotifyContent()));
        }
    }

    /**
     * Rebinds all rows since the select icon's visibility follows this flag.
     */
    public void setEditStatus(boolean status){
        isEditStatus=status;
        notifyDataSetChanged();
    }
}
