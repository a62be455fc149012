/*
 * Shows dictionary entries as invite choices. Each row uses the entry's type value as its name and
 * loads its picture URL with Glide, showing a default image while loading and on failure. Tapping
 * the row container passes the view and position to the optional listener.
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
import com.rd.buildeducationxz.model.DataDictInfo;

import java.util.List;

/**
 * 邀请家长
 */
public class InviteAdapter extends CommonAdapter<DataDictInfo> {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public InviteAdapter(Context context, List<DataDictInfo> schoolInfos, int layoutId) {
        super(context, schoolInfos, layoutId);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Any exception during binding is printed and swallowed, so a bad item leaves its row
        // partly bound and the list keeps running.
        try {
            final DataDictInfo school = getItem(position);
            holder.setText(R.id.tv_name, school.getTypeValue());

            RoundedImageView roundedImageView = (RoundedImageView)holder.getView(R.id.iv_icon);
            Glide.with(getContext()).load(school.getPicUrl())
                    .placeholder(R.mipmap.image_default)
                    .error(R.mipmap.image_default)
                    .dontAnimate()
                    .into(roundedImageView);

            // The listener sits on the rl_invite container rather than on the item view, so only
            // taps inside that view are reported.
            holder.setOnClickListener(R.id.rl_invite, new View.OnClickListener() {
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
