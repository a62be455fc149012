/*
 * Binds habit age standards into rows, showing each age group with its target.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.HabitBehaviorAge;

import java.util.List;

/**
 * 习惯的年龄段标准: 年龄段和该年龄段的目标
 */
public class HabitAgeStandardAdapter extends CommonAdapter<HabitBehaviorAge> {

    public HabitAgeStandardAdapter(Context context, List<HabitBehaviorAge> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Base binding runs first; the texts set next overwrite whatever it put in the same views.
        super.onBindViewHolder(holder, position);
        HabitBehaviorAge item = getItem(position);
        // Null texts are passed straight to the holder; no fallback is given here.
        holder.setText(R.id.tv_age_type, item.getAgeType());
        holder.setText(R.id.tv_age_target, item.getAgeTarget());
    }
}
