/*
 * List rows for the habit classroom. Each row shows a habit's name, its participant count with a
 * suffix, and its icon loaded through Glide. Clicking the row container calls the optional
 * listener with the row position.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HabitBehavior;

import java.util.List;

/**
 * 习惯课堂的习惯列表: 图标、名称、参与人数, 点击条目(rl_habit_classroom_item)回调
 */
public class HabitClassroomListItemAdapter extends CommonAdapter<HabitBehavior> {

    /**
     * Optional; when null, row clicks do nothing.
     */
    private OnItemClickListener itemCliclkListener;

    public HabitClassroomListItemAdapter(Context context, List<HabitBehavior> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        HabitBehavior item = getItem(position);
        holder.setText(R.id.tv_habit_name, item.getName());
        // A null count shows as "0人参与"; a count of "12" shows as "12人参与". An empty string is not
        // replaced and shows as "人参与".
        holder.setText(R.id.tv_habit_participate, (item.getParticipatePerson() == null ? "0" : item.getParticipatePerson()) + "人参与");
        ImageView ivIcon = holder.getView(R.id.iv_habit_icon);
        // The same image serves as placeholder and error image, so a missing or broken icon looks
        // like one still loading.
        GlideUtil.glideLoader(getContext(), item.getIcon(), R.mipmap.task_pic, R.mipmap.task_pic, ivIcon);
        // Reports the position captured when the row was bound, not a position looked up at click
        // time.
        holder.setOnClickListener(R.id.rl_habit_classroom_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
    }
}
