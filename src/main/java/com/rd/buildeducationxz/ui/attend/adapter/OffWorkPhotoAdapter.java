/*
 * Shows the photos picked for a request as local files in image cells, followed by one extra cell
 * that acts as an add button. The add cell's content is hidden once three photos are present, and
 * each photo cell carries a delete icon. Taps on a photo, the add cell or a delete icon all go to
 * one OnItemClickListener with the cell's position and the tapped view.
 */
package com.rd.buildeducationxz.ui.attend.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;

import java.io.File;
import java.util.List;

public class OffWorkPhotoAdapter extends CommonAdapter<String> {

    private OnItemClickListener onItemClickListener;
    private int itemWidth;

    public OffWorkPhotoAdapter(Context context, List<String> mData, int layoutId) {
        super(context, mData, layoutId);
        itemWidth = APKUtil.getGridItemWidth(context, 4, 10, 10, 5);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateResourceList(List<String> dataList) {
        mData = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more than the photo count, which reserves the last position for the add cell. With
        // two photos, positions 0 and 1 are photos and 2 is the add cell.
        return mData.size() + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            ImageView ivItem = (ImageView) holder.getView(R.id.iv_item);
            RelativeLayout rlItem = (RelativeLayout) holder.getView(R.id.rl_content);
            List<String> dataSource = getDataSource();
            // The position equal to the photo count is the add cell. It hides the delete icon and
            // shows the add icon stretched to fill.
            if (position == dataSource.size()) {
                holder.setVisible(R.id.iv_delete_pic, View.GONE);
                ivItem.setImageResource(R.mipmap.icon_attend_picture_add);
                ivItem.setScaleType(ImageView.ScaleType.FIT_XY);
                // With three or more photos the add cell is still counted, but its content is
                // hidden with GONE.
                if (dataSource.size() >= 3) {
                    rlItem.setVisibility(View.GONE);
                } else {
                    rlItem.setVisibility(View.VISIBLE);
                }
            } else {
                // Photo cells set visibility back to VISIBLE, since a recycled view may come from
                // a hidden add cell.
                rlItem.setVisibility(View.VISIBLE);
                ivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.setVisible(R.id.iv_delete_pic, View.VISIBLE);
                // Entries are loaded as local file paths through File, not as URLs.
                Glide.with(mContext).load(new File(mData.get(position))).into(ivItem);
            }
            // The image and the delete icon report the same position. Only the view passed to the
            // listener tells a delete tap apart from an image tap.
            ivItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            holder.setOnClickListener(R.id.iv_delete_pic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
