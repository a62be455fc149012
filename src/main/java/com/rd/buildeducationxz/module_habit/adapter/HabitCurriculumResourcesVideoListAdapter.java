/*
 * Binds each HabitResource to a row that shows its name and its videoCover image. Taps anywhere in
 * the ll_video area go to an optional OnItemClickListener with the row position. The caller sets
 * the listener after construction, and AppCommonAdapter calls getLayoutId and onBindViewHolder for
 * each row.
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
 * 课程资源视频列表: 封面和名称, 点击视频区域(ll_video)回调
 */
public class HabitCurriculumResourcesVideoListAdapter extends AppCommonAdapter<HabitResource> {

    /**
     * Optional listener; while it is null, taps on the video area do nothing.
     */
    private OnItemClickListener itemCliclkListener;

    public HabitCurriculumResourcesVideoListAdapter(Context context) {
        super(context);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_habit_resources_video_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        HabitResource item = getItem(position);
        holder.setText(R.id.tv_video_name, item.getName());
        ImageView ivCover = holder.getView(R.id.iv_video_cover);
        // default_pic is both placeholder and error image, so a missing or failed cover looks the
        // same as one still loading.
        GlideUtil.glideLoader(getContext(), item.getVideoCover(), R.mipmap.default_pic, R.mipmap.default_pic, ivCover);
        // The whole ll_video area takes the tap, not just the cover. A fresh listener on each bind
        // keeps the captured position matched to the item shown now.
        holder.setOnClickListener(R.id.ll_video, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
    }
}
