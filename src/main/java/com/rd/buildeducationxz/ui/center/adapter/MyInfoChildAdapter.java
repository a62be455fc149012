/*
 * Binds ChildInfo items on the profile page to rows with a round avatar, name and relationship,
 * and forwards row taps with their position to an optional listener.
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
import com.rd.buildeducationxz.model.ChildInfo;

import java.util.List;

/**
 * 个人信息页的孩子列表：头像、名字和与孩子的关系
 */
public class MyInfoChildAdapter extends CommonAdapter<ChildInfo> {

    private OnItemClickListener itemCliclkListener;

    public MyInfoChildAdapter(Context context, List<ChildInfo> mChildList, int layoutId) {
        super(context, mChildList, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ChildInfo bean = getItem(position);
        // A null item stops binding, so a recycled row keeps its earlier avatar and texts.
        if (bean == null) {
            return;
        }
        ImageView headIv = holder.getView(R.id.iv_avator);
        // Sex "1" passes the daughter image to loadAvatarCircle; any other value, null included,
        // passes the son image.
        GlideUtil.loadAvatarCircle(bean.getHeadAddress(), headIv,
                "1".equals(bean.getChildSex()) ? R.mipmap.mine_pic_daughter : R.mipmap.mine_pic_son);
        // The name is shown as returned, without a null fallback, unlike the relationship below.
        holder.setText(R.id.tv_child_name, bean.getChildName());
        // 关系，如"爸爸""妈妈"
        holder.setText(R.id.tv_relation, bean.getRelationship() != null ? bean.getRelationship().getTypeValue() : "");
        // Taps on the row container report the bind-time position; without a listener they are
        // ignored.
        holder.setOnClickListener(R.id.rl_my_info_child, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
    }
}
