/*
 * Shows the local files picked for upload as square cells, followed by one trailing "add" cell.
 * With mediaType "0", the add cell hides once nine entries exist. With any other value, it hides
 * once one entry exists, and data cells show a play overlay. Taps on the image and on the delete
 * icon go to the same listener with the position, so the receiver tells them apart by the clicked
 * view. updateResourceList and setMediaType each refresh the whole grid.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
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

public class ImageUploadAdapter extends CommonAdapter<String> {

    private OnItemClickListener onItemClickListener;
    private int itemWidth;
    /**
     * "0" selects the branch with a limit of nine files and no play overlay; any other value
     * selects the one-file branch that shows the overlay.
     */
    private String mediaType = "0";

    public ImageUploadAdapter(Context context, List<String> data, int layoutId) {
        super(context, data, layoutId);
        itemWidth = APKUtil.getGridItemWidth(context, 4, 10, 10, 5);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateResourceList(List<String> data) {
        // The adapter keeps the caller's list reference, so later changes to that list appear
        // after the next notify.
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There is always one extra slot for the add cell, even when it is hidden; for example, 3
        // paths give 4 items, and position 3 is the add cell.
        return mData.size() + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ImageView ivItemPhotoScope = holder.getView(R.id.iv_item);
            RelativeLayout rlContent = holder.getView(R.id.rl_content);
            if (mediaType.equals("0")) {
                // The position equal to the data size is the trailing add cell; every lower
                // position is a file path.
                if (position == getDataSource().size()) {
                    holder.setVisible(R.id.iv_delete_pic, View.GONE);
                    ivItemPhotoScope.setImageResource(R.mipmap.habit_icon_add);
                    // With 9 entries, the add cell is set to GONE, which stops further additions,
                    // but it still takes up a position.
                    if (getDataSource().size() >= 9) {
                        rlContent.setVisibility(View.GONE);
                    } else {
                        rlContent.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlContent.setVisibility(View.VISIBLE);
                    holder.setVisible(R.id.iv_delete_pic, View.VISIBLE);
                    // Entries are local file paths, wrapped in a File before Glide loads them.
                    Glide.with(mContext).load(new File(mData.get(position))).into(ivItemPhotoScope);
                }
                holder.setVisible(R.id.iv_video_play, View.GONE);
            } else {
                if (position == getDataSource().size()) {
                    holder.setVisible(R.id.iv_delete_pic, View.GONE);
                    holder.setVisible(R.id.iv_video_play, View.GONE);
                    ivItemPhotoScope.setImageResource(R.mipmap.habit_icon_add);
                    // In this mode, one file is enough to hide the add cell, so at most one entry
                    // can be added through it.
                    if (getDataSource().size() >= 1) {
                        rlContent.setVisibility(View.GONE);
                    } else {
                        rlContent.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlContent.setVisibility(View.VISIBLE);
                    holder.setVisible(R.id.iv_delete_pic, View.VISIBLE);
                    holder.setVisible(R.id.iv_video_play, View.VISIBLE);
                    Glide.with(mContext).load(new File(mData.get(position))).into(ivItemPhotoScope);
                }
            }
            // The square size is applied on every bind, after visibility is decided, because cells
            // are recycled.
            rlContent.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));

            // Tapping the add cell also lands here, reporting the position equal to the data size.
            ivItemPhotoScope.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);

                    }
                }
            });

            // The delete icon shares the item listener; the receiver tells delete from open by the
            // id of the clicked view.
            holder.setOnClickListener(R.id.iv_delete_pic, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions during binding are printed and swallowed, so a bad entry leaves its cell
            // partly bound.
            e.printStackTrace();
        }
    }

}
