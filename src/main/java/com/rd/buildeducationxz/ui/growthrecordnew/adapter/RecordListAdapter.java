/*
 * Binds body measurement rows. Each row shows a day label, age, height, weight, and a line naming
 * the recorder and the creation time. A delete icon reports the row position to the host's
 * listener.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.BodyInfo;

import java.util.List;

/**
 * @Description 身高体重记录列表
 */
public class RecordListAdapter extends CommonAdapter<BodyInfo> {

    private Context mContext;
    /**
     * Notified only from the delete icon. It is read at tap time, and while null, taps do nothing.
     */
    private OnItemClickListener itemCliclkListener;

    public RecordListAdapter(Context context, List<BodyInfo> data, int layoutid) {
        super(context, data, layoutid);
        this.mContext = context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            BodyInfo bodyInfo = getItem(position);

            holder.setVisible(R.id.ll_type, View.GONE);
            holder.setText(R.id.tv_date, getDateString(bodyInfo.getRecordDate()));
            holder.setText(R.id.tv_age, bodyInfo.getRecordAge());
            holder.setText(R.id.tv_height, bodyInfo.getBodyHeight());
            holder.setText(R.id.tv_weight, bodyInfo.getBodyWeight());
            // With no recorder the name part is empty, so the line begins directly with " 记录于".
            String recordName = bodyInfo.getRecorder() != null ? bodyInfo.getRecorder().getChildRelationship() : "";
            // Role "1" puts the user name before the relationship.
            if(bodyInfo.getRecorder() != null && "1".equals(bodyInfo.getRecorder().getuRole())){
                recordName = bodyInfo.getRecorder().getUserName() + bodyInfo.getRecorder().getChildRelationship();
            }
            // The create time is read as yyyy-MM-dd HH:mm and shown as yyyy.MM.dd HH:mm; only the
            // date separators change.
            String recordInfo = recordName + " 记录于" + DateUtils.formatDate(bodyInfo.getCreateTime(), "yyyy-MM-dd HH:mm", "yyyy.MM.dd HH:mm");
            holder.setText(R.id.tv_record, recordInfo);

            // Captures the bind position, so the delete tap reports the row's position as of its
            // last bind.
            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCliclkListener != null){
                        itemCliclkListener.onItemClick(v,position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Today gives 今天, a date in the current year gives month and day, and any other date adds the
     * year. The year test reads the raw input rather than the formatted day string.
     */
    private String getDateString(String date) {
        String currDate = DateUtils.getCurrDate("yyyy-MM-dd");
        String str = DateUtils.formatDate(date, "yyyy-MM-dd");
        if (currDate.equals(str)) {
            return "今天";
        } else {
            return DateUtils.formatDate(str, "yyyy-MM-dd", DateUtils.isCureectYear(date) ? "MM月dd日" : "yyyy年MM月dd日");
        }
    }
}
