/*
 * Binds ClassCircleInfo posts to rows showing title, time and at most one image, and forwards row
 * taps with their position to an optional listener.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ClassCircleInfo;

import java.util.List;

/**
 * 我发布的、收藏的、赞过的班级圈列表
 */
public class MyClassesAdapter extends CommonAdapter<ClassCircleInfo> {

    private OnItemClickListener itemCliclkListener;

    public MyClassesAdapter(Context context, List<ClassCircleInfo> classCircleInfos, int layoutId) {
        super(context, classCircleInfos, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ClassCircleInfo info = getItem(position);
        // A null item stops binding, so a recycled row keeps its earlier content.
        if (info == null) {
            return;
        }
        holder.setText(R.id.tv_content, info.getClassCircleTitle());
        holder.setText(R.id.tv_time, info.getTime());
        // 有图片时显示第一张
        ImageView imageView = holder.getView(R.id.iv_image);
        // Visibility is set in both branches because rows are recycled. For example, a post with
        // three images shows only index 0, and a post with a null or empty list hides the view
        // that may still hold another post's image.
        if (info.getClassCircleImgList() != null && info.getClassCircleImgList().size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            GlideUtil.load(info.getClassCircleImgList().get(0), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The click handler is rebuilt on every bind with that bind's position; it does nothing
        // when no listener is set.
        holder.setOnClickListener(R.id.item_center_calsses_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
    }
}
