/*
 * Binds each HabitResource to a row that shows its name and its resourceFile image. Taps on the
 * picture go to an optional OnItemClickListener along with the row position. The caller creates
 * the adapter and sets the listener, and AppCommonAdapter then calls getLayoutId and
 * onBindViewHolder for each row.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.HabitResource;

/**
 * 课程资源图谱列表: 图片和名称, 点击图片(iv_picture)回调
 */
public class HabitCurriculumResourcesPicListAdapter extends AppCommonAdapter<HabitResource> {

    /**
     * Optional listener; while it is null, taps on the picture do nothing.
     */
    private OnItemClickListener itemCliclkListener;

    public HabitCurriculumResourcesPicListAdapter(Context context) {
        super(context);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_habit_resources_pic_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        HabitResource item = getItem(position);
        holder.setText(R.id.tv_picture_name, item.getName());
        ImageView ivPicture = holder.getView(R.id.iv_picture);
        // The same image_default picture is used as both placeholder and error image, so a row
        // whose resourceFile is missing or fails to load looks the same as one still loading.
        GlideUtil.glideLoader(getContext(), item.getResourceFile(), R.mipmap.image_default, R.mipmap.image_default, ivPicture);
        // A fresh listener is attached on every bind, so the position it captures is always the
        // one for the item this holder shows now, not one from a recycled row.
        holder.setOnClickListener(R.id.iv_picture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
    }
}
