/*
 * Binds a child's parents into a list of avatar and relationship rows. Each bind loads an avatar
 * with Glide, using the relationship's picture when the parent has no head URL and a default image
 * when loading fails. It then sets the relationship label and forwards whole-row taps to an
 * optional listener. Exceptions during binding are caught and printed.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ChildParent;

import java.util.List;

public class MyParentAdapter extends CommonAdapter<ChildParent> {

    private OnItemClickListener onItemClickListener;

    public MyParentAdapter(Context mContext, List<ChildParent> childParentList, int item_viewpager) {
        super(mContext, childParentList, item_viewpager);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ChildParent mChildParent = getItem(position);
            RoundedImageView mHeadIv = (RoundedImageView) holder.getView(R.id.iv_icon);
            // Null and empty head URLs both take the second path. That path reads
            // getRelationshipOutData, so a null there throws and is caught below, and the rest of
            // the row is left unbound.
            if (mChildParent.getHeadUrl() != null && !mChildParent.getHeadUrl().equals("")) {
                // dontAnimate shows the loaded image without a transition.
                Glide.with(getContext()).load(mChildParent.getHeadUrl()).error(R.mipmap.mine_pic_fat).dontAnimate().into(mHeadIv);
            } else {
                Glide.with(getContext()).load(mChildParent.getRelationshipOutData().getPicUrl()).error(R.mipmap.mine_pic_fat).dontAnimate().into(mHeadIv);
            }
            TextView mRelationTv = (TextView) holder.getView(R.id.tv_viewpager);
            mRelationTv.setText(mChildParent.getRelationship());
            // The text colour is reset on every bind.
            mRelationTv.setTextColor(ContextCompat.getColor(mContext, R.color.main_black_color));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps do nothing.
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
