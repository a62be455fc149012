/*
 * Feeds a sectioned list of leave requests where each section is one month. A header shows the
 * month, and each leave entry in that month's getLeaveList() gets one row. Rows show the date
 * range, day count, reason and a colored approval status, and a tap opens OffWorkDetailActivity
 * for that entry's id. update swaps in a new month list and redraws.
 */
package com.rd.buildeducationxz.ui.attend.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.baseline.widget.listview.SectionedBaseAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.attend.AttendLeaveChildInfo;
import com.rd.buildeducationxz.model.attend.AttendLeaveInfo;
import com.rd.buildeducationxz.ui.attend.OffWorkDetailActivity;

import java.util.List;

public class OffWorkPinnedAdapter extends SectionedBaseAdapter {
    private Context context;
    private List<AttendLeaveInfo> attendLeaveInfoList;

    public OffWorkPinnedAdapter(Context context, List<AttendLeaveInfo> attendLeaveInfoList) {
        this.context = context;
        this.attendLeaveInfoList = attendLeaveInfoList;
    }

    public void update(List<AttendLeaveInfo> attendLeaveInfoList) {
        this.attendLeaveInfoList = attendLeaveInfoList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int section, int position) {
        // Rows are read straight from the section and position in getItemView, so no item object
        // or id is supplied here.
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        // Both counts read the current list on each call, so a list passed to update takes effect
        // on the next redraw.
        return attendLeaveInfoList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return attendLeaveInfoList.get(section).getLeaveList().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // A view is inflated only when there is none to recycle. A recycled row is fully rebound
        // below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_off_work_content, null);
        }
        TextView tvRangeDate = (TextView) convertView.findViewById(R.id.tv_range_date);
        TextView tvRealCount = (TextView) convertView.findViewById(R.id.tv_real_count);
        TextView tvApplyReason = (TextView) convertView.findViewById(R.id.tv_apply_reason);
        TextView tvApplyStatus = (TextView) convertView.findViewById(R.id.tv_apply_status);
        AttendLeaveChildInfo attendLeaveChildInfo = attendLeaveInfoList.get(section).getLeaveList().get(position);
        tvRangeDate.setText(attendLeaveChildInfo.getLeaveDate());
        // The day count gets the unit 天 appended, so a value of 2 shows as 2天.
        tvRealCount.setText(attendLeaveChildInfo.getRealDays() + "天");
        tvApplyReason.setText(attendLeaveChildInfo.getReason());
        setApplyStatus(tvApplyStatus, attendLeaveChildInfo.getApproveStatus());
        // The listener is replaced on each bind and captures this row's entry, so a recycled view
        // opens the record it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the entry id under the extra key "leaveId".
                context.startActivity(new Intent(context, OffWorkDetailActivity.class).putExtra("leaveId",attendLeaveChildInfo.getId()));
            }
        });
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_off_work_head, null);
        }
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
        tvDate.setText(attendLeaveInfoList.get(section).getMonth());
        return convertView;
    }

    /**
     * 设置审批状态
     *
     * @param tvApplyStatus
     * @param approveStatus
     */
    private void setApplyStatus(TextView tvApplyStatus, String approveStatus) {
        // "0" shows a pending label in its own color, while "1" (agreed) and "2" (disagreed) both
        // use the hint color. Any other value leaves the text and color unchanged, and a null
        // value throws.
        if (approveStatus.equals("0")) {
            tvApplyStatus.setText("未审批");
            tvApplyStatus.setTextColor(ContextCompat.getColor(context, R.color.not_approval));
        } else if (approveStatus.equals("1")) {
            tvApplyStatus.setText("同意");
            tvApplyStatus.setTextColor(ContextCompat.getColor(context, R.color.main_hint_color));
        } else if (approveStatus.equals("2")) {
            tvApplyStatus.setText("不同意");
            tvApplyStatus.setTextColor(ContextCompat.getColor(context, R.color.main_hint_color));
        }
    }

}
