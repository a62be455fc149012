/*
 * Binds custom school course entries into a RecyclerView built on CommonAdapter, showing each
 * course's name and icon and passing row taps to an optional listener.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HabitCourse;

import java.util.List;

/**
 * 自定义校本课程
 */
public class HabitHomeCustomClassroomAdapter extends CommonAdapter<HabitCourse> {

    private OnItemClickListener itemCliclkListener;

    private Context mContext;

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public HabitHomeCustomClassroomAdapter(Context context, List<HabitCourse> dates, int layoutId) {
        super(context, dates, layoutId);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Binding runs inside a try block; any exception is printed and the row keeps whatever was
        // set before it.
        super.onBindViewHolder(holder, position);
        try {
            ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);

            HabitCourse itemData = getItem(position);
            holder.setText(R.id.tv_name, itemData.getName());
            // The icon is loaded from the course's icon address with Glide into the iv_icon view.
            Glide.with(mContext).load(itemData.getIcon()).into(ivIcon);

            holder.setOnClickListener(R.id.ll_cumtom_classroom_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at tap time, so one set after binding still gets
                    // clicks; the position is the one captured at bind.
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(view, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
