/*
 * Shows the pictures attached to a leave request, loading each string with Glide into an image
 * cell. A tap opens a preview with the whole set and the tapped index. updateResourceList replaces
 * the backing list and redraws all cells.
 */
package com.rd.buildeducationxz.ui.attend.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.util.List;

public class LeaveDetailAdapter extends CommonAdapter<String> {

    private OnItemClickListener onItemClickListener;

    public LeaveDetailAdapter(Context context, List<String> mData, int layoutId) {
        super(context, mData, layoutId);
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
        // Counts the backing list directly, so the list must be non-null whenever the adapter is
        // drawn.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ImageView ivItem = (ImageView) holder.getView(R.id.iv_item);
            // The default image shows while loading and also when the load fails, and dontAnimate
            // displays the result without Glide's transition.
            Glide.with(mContext).load(mData.get(position)).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).dontAnimate().into(ivItem);
            ivItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final and captured per bind, so the preview gets every picture
                    // together with the index of the one tapped.
                    PicturePreviewActivity.actionStart(mContext, mData, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
