/*
 * Lists parents already invited for a child: relationship label, rounded avatar, and a status mark
 * whose background shows whether the parent is activated. The avatar uses the parent's head URL
 * when it is non-empty, otherwise the relationship picture, with a default image on failure. Taps
 * on the row container go to the optional listener with view and position.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ChildParent;

import java.util.List;

/**
 * 邀请家长
 */
public class InviteAlreadyAdapter extends CommonAdapter<ChildParent> {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public InviteAlreadyAdapter(Context context, List<ChildParent> schoolInfos, int layoutId) {
        super(context, schoolInfos, layoutId);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ChildParent childParent = getItem(position);
        holder.setText(R.id.tv_name, childParent.getRelationship());
        RoundedImageView roundedImageView = (RoundedImageView) holder.getView(R.id.iv_head);

        // A null or empty head URL both fall back to the picture of the relationship data, which
        // must then be non-null.
        if (childParent.getHeadUrl() != null && !childParent.getHeadUrl().equals("")) {
            Glide.with(getContext()).load(childParent.getHeadUrl())
                    .error(R.mipmap.image_default)
                    .dontAnimate()
                    .into(roundedImageView);
        } else {
            Glide.with(getContext()).load(childParent.getRelationshipOutData().getPicUrl())
                    .error(R.mipmap.image_default)
                    .dontAnimate()
                    .into(roundedImageView);
        }

        // Activation "1" gets the selected-shape background and any other value the plain shape.
        // The background is set in both branches, so a recycled row never keeps another parent's
        // status. getActivation must be non-null, since equals is called on it.
        if (childParent.getActivation().equals("1")) {
            holder.setBackgroundRes(R.id.view_status, R.drawable.invite_parents_shape_selected);
        } else {
            holder.setBackgroundRes(R.id.view_status, R.drawable.invite_parents_shape);
        }
        // Only taps inside the rl_invite_already container are reported, with the position
        // captured at bind time.
        holder.setOnClickListener(R.id.rl_invite_already, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
