/*
 * Binds SystemNotifyInfo items as leave-approval rows on the shared CommonAdapter holder. Each row
 * shows a fixed title and applicant label, the student name, an approval status with its date, and
 * a grey "请假时间：" label followed by the leave date. The fill rules match the approval branch of the
 * mixed system message list. Edit mode shows a selection icon taken from the item's selected flag,
 * and clicks go to an optional listener with the row position.
 */
package com.rd.buildeducationxz.ui.messagenew.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.SystemNotifyInfo;

import java.util.List;

public class MessageSystemApprovalAdapter extends CommonAdapter<SystemNotifyInfo> {

    private Context mContext;
    private OnItemClickListener itemClickListener;
    /**
     * Off until setEditStatus(true) is called; every bind reads it.
     */
    private boolean isEditStatus = false;

    public MessageSystemApprovalAdapter(Context context, List<SystemNotifyInfo> dataList, int layoutId) {
        super(context, dataList, layoutId);
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            SystemNotifyInfo info = getItem(position);

            holder.setText(R.id.tv_title, "请假审批");
            holder.setText(R.id.tv_person, "请假人：");
            // When extInfor is absent, the name is an empty string.
            String tvPersonName = info.getExtInfor() != null ? info.getExtInfor().getStudentName() : "";
            holder.setText(R.id.tv_person_name, tvPersonName);
            // Status, date and content are written only when approveStatus is present. Otherwise
            // they are cleared.
            if (info.getExtInfor() != null && info.getExtInfor().getApproveStatus() != null) {
                String tvStatus = "";
                String tvDate = "";
                // Example: "0" pairs "待审批" with extInfor's create date; "1" and "2" pair "同意" or
                // "不同意" with the item's notify time; any other code leaves both texts empty.
                switch (info.getExtInfor().getApproveStatus()) {
                    case "0":
                        tvStatus = "待审批";
                        tvDate = info.getExtInfor().getCreateDate();
                        break;
                    case "1":
                        tvStatus = "同意";
                        tvDate = info.getNotifyTime();
                        break;
                    case "2":
                        tvStatus = "不同意";
                        tvDate = info.getNotifyTime();
                        break;
                    default:
                        break;
                }
                holder.setText(R.id.tv_status, tvStatus);
                holder.setText(R.id.tv_date, tvDate);

                // Starts as the bare grey label, so the label still shows when the leave date is
                // missing.
                String htmlContent = "<font color=\"#999999\">请假时间：</font>";
                if (info.getExtInfor() != null && info.getExtInfor().getLeaveDate() != null) {
                    htmlContent = "<font color=\"#999999\">请假时间：</font>" + info.getExtInfor().getLeaveDate();
                }
                // Html.fromHtml turns the font tag into a grey span that is followed by the plain
                // date text.
                holder.setText(R.id.tv_content, Html.fromHtml(htmlContent));

            } else {
                holder.setText(R.id.tv_status, "");
                holder.setText(R.id.tv_date, "");
                holder.setText(R.id.tv_content, "");
            }

            // Selection comes from the item, so it follows the data, not the recycled view.
            holder.setSelected(R.id.iv_select, info.isSelected());
            holder.setVisible(R.id.iv_select, isEditStatus ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

        } catch (Exception e) {
            // Errors are only printed, and the steps after the failing one, such as attaching the
            // click listener, are skipped for that row.
            e.printStackTrace();
        }
    }

    public void setEditStatus(boolean status) {
        isEditStatus = status;
        // Rebinds every row so the icon's visibility follows the new mode.
        notifyDataSetChanged();
    }
}
