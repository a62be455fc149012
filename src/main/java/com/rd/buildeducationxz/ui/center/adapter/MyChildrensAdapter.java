/*
 * Binds each ChildInfo to a row with a round avatar, name, school and class, and forwards row taps
 * to a listener set by the owning screen. The listener is read at click time, so it may be set
 * after binding; with none set, taps are ignored.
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
 * 我的孩子列表
 */
public class MyChildrensAdapter extends CommonAdapter<ChildInfo> {

    /**
     * Optional; when null, row taps do nothing.
     */
    private OnItemClickListener itemCliclkListener;

    public MyChildrensAdapter(Context context, List<ChildInfo> childInfoList, int layoutId) {
        super(context, childInfoList, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ChildInfo bean = getItem(position);
        // A null item stops binding, so a recycled row keeps the texts it showed before.
        if (bean == null) {
            return;
        }
        ImageView headIv = holder.getView(R.id.iv_avator);
        // 性别"1"为女孩默认头像，其余为男孩
        GlideUtil.loadAvatarCircle(bean.getHeadAddress(), headIv,
                "1".equals(bean.getChildSex()) ? R.mipmap.mine_pic_daughter : R.mipmap.mine_pic_son);
        holder.setText(R.id.item_my_children_name_tv, bean.getChildName());//孩子名字
        // A missing school or class object shows empty text rather than dereferencing null.
        holder.setText(R.id.item_my_children_school_tv, bean.getSchool() != null ? bean.getSchool().getSchoolName() : "");//学校名字
        holder.setText(R.id.item_my_children_class_tv, bean.getChildClass() != null ? bean.getChildClass().getClassName() : "");//班级名字
        holder.setOnClickListener(R.id.item_my_children_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    // Passes the position captured at bind time.
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
    }
}
