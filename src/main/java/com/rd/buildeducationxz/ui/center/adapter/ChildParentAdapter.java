/*
 * Lists a child's parents with a relationship label and a rounded avatar loaded by Glide. The
 * avatar comes from the parent's own head URL when it is non-null and non-empty. Otherwise it
 * comes from the picture URL of the relationship data. Both loads show the default mine picture on
 * failure. Taps report only the position to the nested OnChildItemClickListener.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.ChildParent;

import java.util.List;

public class ChildParentAdapter extends CommonAdapter<ChildParent> {

    public ChildParentAdapter(Context context, List<ChildParent> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    private Context context;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ChildParent childParent = getItem(position);
        holder.setText(R.id.tv_name, childParent.getRelationship());
        RoundedImageView roundedImageView = (RoundedImageView) holder.getView(R.id.iv_head);
        // An empty string counts the same as null, so a blank URL falls through to the
        // relationship picture instead of going straight to the error image.
        if (childParent.getHeadUrl() != null && !childParent.getHeadUrl().equals("")) {
            Glide.with(getContext()).load(childParent.getHeadUrl())
                    .error(R.mipmap.mine_pic_fat)
                    .dontAnimate()
                    .into(roundedImageView);
        } else {
            // This branch reads getRelationshipOutData without a null check, so that object must
            // exist whenever the head URL is blank.
            Glide.with(getContext()).load(childParent.getRelationshipOutData().getPicUrl())
                    .error(R.mipmap.mine_pic_fat)
                    .dontAnimate()
                    .into(roundedImageView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onChildItemClickListener != null) {
                    onChildItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Callback that receives only the tapped adapter position, with no view argument.
     */
    public interface OnChildItemClickListener {
        void onItemClick(int position);
    }

    private OnChildItemClickListener onChildItemClickListener;

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }
}
