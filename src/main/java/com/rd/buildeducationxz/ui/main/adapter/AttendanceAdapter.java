/*
 * Binds a list of ClockInfo records into recycler rows through the base CommonAdapter, which
 * inflates the given layout and keeps the list in mData. Each row shows the clock time as hours
 * and minutes, a fixed label read from resources, and the cardholder. A tap on the row view is
 * passed on, with the row's position, to the listener given to setItemCliclkListener.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ClockInfo;
import com.rd.buildeducationxz.util.StringUtils;

import java.util.List;

/**
 * @description 打卡列表
 */
public class AttendanceAdapter extends CommonAdapter<ClockInfo> {
    private OnItemClickListener itemCliclkListener;

    public AttendanceAdapter(Context context, List<ClockInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {

            ClockInfo info = mData.get(position);
            holder.setOnClickListener(R.id.item_attendance_view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read when the tap happens, not at bind time, so a
                    // listener set after the rows were bound still gets the taps.
                    itemCliclkListener.onItemClick(view, position);
                }
            });
            String datatime = info.getClockTime();
            // A null or empty time skips the reformat and is shown as it is. Otherwise the value
            // goes to StringUtils.getTime with a full date-time source pattern and an
            // hours-and-minutes target pattern.
            if (!TextUtils.isEmpty(datatime)) {
                datatime = StringUtils.getTime(info.getClockTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            }
            holder.setText(R.id.time_tv, datatime);

            holder.setText(R.id.attend_school, mContext.getResources().getString(R.string.attendance_error_go_to_school_text));
            holder.setText(R.id.content, info.getCardholder());

        } catch (Exception e) {
            // Any exception during binding is printed, and the fields after the failing step are
            // not set for this row.
            e.printStackTrace();
        }
    }
}
