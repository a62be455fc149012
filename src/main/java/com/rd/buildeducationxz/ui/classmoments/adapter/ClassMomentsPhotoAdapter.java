/*
 * Binds a list of image URLs into square thumbnails of one shared size and sends each tap three
 * ways. A plain item listener gets the parent row's position. A moments listener gets both the
 * parent position and the thumbnail's own position. A full-screen preview opens on a separate
 * source list. The owning row must set the parent position and source list before taps arrive,
 * because the click handler reads these fields at click time, not at bind time.
 */
package com.rd.buildeducationxz.ui.classmoments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.util.List;

/**
 * 班级圈九宫格图片: 显示缩略图, 点击通知列表并预览原图
 */
public class ClassMomentsPhotoAdapter extends CommonAdapter<String> {

    private final int itemWidth;
    private List<String> mPicSource;
    private int mParentPosition;
    private OnItemClickListener itemCliclkListener;
    private ClassMomentsAdapter.OnItemClickListener momentsItemCliclkListener;

    public ClassMomentsPhotoAdapter(Context context, List<String> photoList, int layoutId) {
        super(context, photoList, layoutId);
        // Computed once per adapter from a 3-column grid helper, so every cell this adapter binds
        // gets the same size.
        itemWidth = APKUtil.getGridItemWidth(context, 3, 15, 15, 10);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public void setMomentsItemCliclkListener(ClassMomentsAdapter.OnItemClickListener momentsItemCliclkListener) {
        this.momentsItemCliclkListener = momentsItemCliclkListener;
    }

    /**
     * 所属条目的位置
     */
    public void setPerentPosition(int position) {
        this.mParentPosition = position;
    }

    /**
     * 预览用的原图列表
     */
    public void setPicSource(List<String> picSource) {
        this.mPicSource = picSource;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ImageView imageView = holder.getView(R.id.iv_item);
        GlideUtil.load(getItem(position), imageView);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Height is set equal to width, so each cell stays square whatever the image's shape.
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        imageView.setLayoutParams(layoutParams);
        holder.setOnClickListener(R.id.iv_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, mParentPosition);
                }
                if (momentsItemCliclkListener != null) {
                    // Passes two positions: the row that owns this grid and the thumbnail's index
                    // inside it.
                    momentsItemCliclkListener.onItemClick(v, v, mParentPosition, position);
                }
                // Preview opens only when a non-empty source list is set; the thumbnail index is
                // used as the start index, so the source list has to be in the same order as the
                // thumbnails.
                if (mPicSource != null && mPicSource.size() > 0) {
                    PicturePreviewActivity.actionStart(getContext(), mPicSource, position);
                }
            }
        });
    }
}
