/*
 * Binds ClassCircleInfo posts the user has commented on, showing poster name, title, time and
 * comment count, and forwards row taps with their position to an optional listener.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ClassCircleInfo;

import java.util.List;

/**
 * 我评论的班级圈列表：原文和评论数
 */
public class MyCommentClassesAdapter extends CommonAdapter<ClassCircleInfo> {

    private OnItemClickListener itemCliclkListener;

    public MyCommentClassesAdapter(Context context, List<ClassCircleInfo> classCircleInfos, int layoutId) {
        super(context, classCircleInfos, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ClassCircleInfo info = getItem(position);
        // A null item stops binding, so a recycled row keeps its earlier texts.
        if (info == null) {
            return;
        }
        // A missing publisher shows an empty name.
        holder.setText(R.id.tv_name, info.getPublishUser() != null ? info.getPublishUser().getUserName() : "");
        holder.setText(R.id.tv_content, info.getClassCircleTitle());
        holder.setText(R.id.tv_time, info.getTime());
        // A null comment count shows "评论 0"; otherwise the value is shown as-is, so 12 gives "评论
        // 12".
        holder.setText(R.id.tv_count, "评论 " + (info.getCommentNum() == null ? "0" : info.getCommentNum()));
        // The click handler is rebuilt on every bind with that bind's position.
        holder.setOnClickListener(R.id.item_center_comment_calsses_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
    }
}
