/*
 * Shows each child's name and a circular avatar loaded through GlideUtil from the child's head
 * address. The fallback picture follows the sex code: "1" gives the daughter picture, and any
 * other value or null gives the son picture. Only the avatar is clickable, and it reports the view
 * and position to the optional listener.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.ChildInfo;

import java.util.List;

/**
 * 我的界面孩子头像布局
 */
public class MyChildAdapter extends CommonAdapter<ChildInfo> {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyChildAdapter(Context context, List<ChildInfo> schoolInfos, int layoutId) {
        super(context, schoolInfos, layoutId);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            final ChildInfo school = getItem(position);
            RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.iv_icon);
            holder.setText(R.id.tv_viewpager, school.getChildName());

            // Null sex is checked separately only to reach the same son default that any value
            // other than "1" gets.
            if (school.getChildSex() != null) {
                if ("1".equals(school.getChildSex())){
                    GlideUtil.loadAvatarCircle(school.getHeadAddress(), imageView,
                            R.mipmap.mine_pic_daughter);
                }else {
                    GlideUtil.loadAvatarCircle(school.getHeadAddress(), imageView,
                            R.mipmap.mine_pic_son);
                }
            }else {
                GlideUtil.loadAvatarCircle(school.getHeadAddress(), imageView,
                        R.mipmap.mine_pic_son);
            }

            // The listener sits on the image, not the item view, so tapping the name does nothing.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            // Any binding exception is printed and swallowed, leaving the row partly filled.
            e.printStackTrace();
        }
    }
}
