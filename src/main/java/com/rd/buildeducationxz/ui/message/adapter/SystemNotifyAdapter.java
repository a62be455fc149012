/*
 * Binds system notices into layout_item_system_notify rows with the app icon as avatar, a title,
 * an optional time and a type label. Taps go straight to the inherited onItemClickListener. A long
 * press first asks for confirmation of deletion and passes to onItemLongClickListener only when
 * the dialog's confirm action runs. Both listeners must be set before the user interacts.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.model.SystemNotifyInfo;
import com.rd.buildeducationxz.util.MaterialDialogUtil;

public class SystemNotifyAdapter extends AppCommonAdapter<SystemNotifyInfo> {
    public SystemNotifyAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // super.onBindViewHolder is not called here, so this method fills every view of the row
        // itself.
        ImageView imageView = (ImageView) holder.getView(R.id.iv_avator);
        imageView.setImageResource(R.mipmap.ic_launcher);
        SystemNotifyInfo item = getItem(position);
        String systemNotiftyType = item.getSystemNotiftyType();
        String notifyTime = item.getNotifyTime();
        holder.setText(R.id.tv_title, item.getSystemNotifyTitle());
        if (!TextUtils.isEmpty(notifyTime)) {
            holder.setText(R.id.tv_date, notifyTime);
            holder.getView(R.id.tv_date).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the date's space, so the row layout does not shift.
            holder.getView(R.id.tv_date).setVisibility(View.INVISIBLE);
        }

        // Type "5" is labelled 审批 and any other non-empty type 通知; an empty or null type hides the
        // label.
        if (!TextUtils.isEmpty(systemNotiftyType)) {
            holder.getView(R.id.type_name).setVisibility(View.VISIBLE);
            if ("5".equals(systemNotiftyType)) {
                holder.setText(R.id.type_name, "审批");
            }else {
                holder.setText(R.id.type_name, "通知");
            }
        }else {
            holder.getView(R.id.type_name).setVisibility(View.GONE);
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                MaterialDialogUtil.getConfirmDialog(mContext, "是否确定删除？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is the one captured at bind time, so it is the row's
                                // index as of its last bind.
                                onItemLongClickListener.onItemLongClick(v, position);
                            }
                        }
                );
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_system_notify;
    }
}
