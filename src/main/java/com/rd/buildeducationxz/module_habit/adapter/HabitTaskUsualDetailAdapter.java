/*
 * Binds a list of HabitResourceType items into a recycler list, styling each row by its numeric
 * resource type and passing row taps to an optional listener. onBindViewHolder calls the base
 * adapter's binding first. It then parses the item's resource type string to an int and hands it
 * to setResourceType, which picks one of five sets of background image, small image, title and
 * title color. The listener set through setItemCliclkListener is read only when a tap happens, so
 * it can be set before or after rows are bound.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HabitResourceType;

import java.util.List;

/**
 * 习惯养成习惯常用item
 */
public class HabitTaskUsualDetailAdapter extends CommonAdapter<HabitResourceType> {

    /**
     * Kept so setResourceType can resolve title colors through ContextCompat.
     */
    private Context mContext;
    /**
     * Optional. While null, row taps are ignored.
     */
    private OnItemClickListener itemCliclkListener;

    public HabitTaskUsualDetailAdapter(Context context, List<HabitResourceType> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Base binding runs first, so the type-specific images, title and color set below are
        // applied after it.
        super.onBindViewHolder(holder, position);
        // If getResourceType() is not a decimal integer, parseInt throws and the catch prints the
        // stack trace. Nothing after the parse is set for that row, including its click handler.
        try {
            setResourceType(holder, Integer.parseInt(getItem(position).getResourceType()));
            // The tap reports the position captured when this row was bound, not one looked up at
            // tap time.
            holder.setOnClickListener(R.id.rl_usual_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置显示的item
     *
     * @param holder
     * @param type
     */
    private void setResourceType(ViewHolder holder, int type) {
        // Only types 1 to 5 match a case, and each sets both images, the title text and one of the
        // habit_usual_font colors. Any other number matches nothing, so the row keeps what earlier
        // binds left on it. For example, type 3 sets the habit_task_usual_bg_pic pair with
        // habit_usual_font_3, and type 5 sets the curriculum background with habit_usual_font_1.
        switch (type) {
            case 1:
                holder.setImageResource(R.id.tv_usual_item_pic, R.mipmap.habit_task_usual_bg_video);
                holder.setImageResource(R.id.tv_usual_item_pic_small, R.mipmap.habit_task_usual_bg_video_01);
                holder.setText(R.id.tv_usual_item_title, "视频");
                holder.setTextColor(R.id.tv_usual_item_title, ContextCompat.getColor(mContext, R.color.habit_usual_font_5));
                break;
            case 2:
                holder.setImageResource(R.id.tv_usual_item_pic, R.mipmap.habit_task_usual_bg_music);
                holder.setImageResource(R.id.tv_usual_item_pic_small, R.mipmap.habit_task_usual_bg_music_01);
                holder.setText(R.id.tv_usual_item_title, "儿歌");
                holder.setTextColor(R.id.tv_usual_item_title, ContextCompat.getColor(mContext, R.color.habit_usual_font_2));
                break;
            case 3:
                holder.setImageResource(R.id.tv_usual_item_pic, R.mipmap.habit_task_usual_bg_pic);
                holder.setImageResource(R.id.tv_usual_item_pic_small, R.mipmap.habit_task_usual_bg_pic_01);
                holder.setText(R.id.tv_usual_item_title, "图谱");
                holder.setTextColor(R.id.tv_usual_item_title, ContextCompat.getColor(mContext, R.color.habit_usual_font_3));
                break;
            case 4:
                holder.setImageResource(R.id.tv_usual_item_pic, R.mipmap.habit_task_usual_bg_story_01);
                holder.setImageResource(R.id.tv_usual_item_pic_small, R.mipmap.habit_task_usual_bg_story_02);
                holder.setText(R.id.tv_usual_item_title, "故事");
                holder.setTextColor(R.id.tv_usual_item_title, ContextCompat.getColor(mContext, R.color.habit_usual_font_4));
                break;
            case 5:
                holder.setImageResource(R.id.tv_usual_item_pic, R.mipmap.habit_task_usual_bg_curriculum);
                holder.setImageResource(R.id.tv_usual_item_pic_small, R.mipmap.habit_task_usual_icon_curriculum_book);
                holder.setText(R.id.tv_usual_item_title, "课程");
                holder.setTextColor(R.id.tv_usual_item_title, ContextCompat.getColor(mContext, R.color.habit_usual_font_1));
                break;
        }
    }
}
