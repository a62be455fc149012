/*
 * Shows each SchoolHistory as one line: the school name, two spaces, then the class name, read
 * from the history's school and child-class objects. If either name is missing or empty, the line
 * stays blank and a tap on that row is ignored. Otherwise taps go to the optional listener with
 * the row position.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.SchoolHistory;
import com.rd.buildeducationxz.model.SchoolInfos;

import java.util.List;

/**
 * 历史信息
 */
public class ChildHistoryAdapter extends CommonAdapter<SchoolHistory> {

    private OnItemClickListener itemCliclkListener;

    public ChildHistoryAdapter(Context context, List<SchoolHistory> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        SchoolHistory schoolHistory = getItem(position);

        // Both names start empty, so a missing school or class object leaves that part empty
        // instead of null.
        String schoolName = "";
        String className = "";
        SchoolInfos schoolInfos = schoolHistory.getSchool();
        if (schoolInfos != null) {
            schoolName = schoolHistory.getSchool().getSchoolName();
        }
        if (schoolHistory.getChildClass() != null) {
            className = schoolHistory.getChildClass().getClassName();
        }
        String tAppendStr = "";
        // Both parts are required. For example, school "A" with class "B" gives "A  B", while "A"
        // with an empty class gives "".
        if (schoolName != null && className != null && !TextUtils.isEmpty(schoolName)
                && !TextUtils.isEmpty(className)) {
            tAppendStr = schoolName + "  " + className;
        }

        holder.setText(R.id.tv_history, tAppendStr);

        // A final copy lets the click handler see the text built for this bind, so taps on blank
        // rows are not reported.
        final String tAppendStr2 = tAppendStr;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null && !TextUtils.isEmpty(tAppendStr2)) {
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
    }


}
