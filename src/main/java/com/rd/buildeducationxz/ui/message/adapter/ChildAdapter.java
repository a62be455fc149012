/*
 * Binds a list of children, each row showing an avatar, the child's name, the school name and the
 * class name.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.model.ChildInfo;

public class ChildAdapter extends AppCommonAdapter<ChildInfo> {

    public ChildAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_child;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ChildInfo bean = getItem(position);

        ImageView img_icon = holder.getView(R.id.iv_avator);

        // childSex "1" uses the daughter image as the default avatar; null or any other value uses
        // the son image.
        if (bean.getChildSex() != null && bean.getChildSex().equals("1")) {
            GlideUtil.loadAvatarCircle(bean.getHeadAddress(),img_icon,R.mipmap.mine_pic_daughter);
        } else {
            GlideUtil.loadAvatarCircle(bean.getHeadAddress(),img_icon,R.mipmap.mine_pic_son);
        }

        holder.setText(R.id.item_my_children_name_tv,bean.getChildName());//孩子名字
        // A missing school or class object shows empty text, so a recycled row does not keep its
        // previous value.
        holder.setText(R.id.item_my_children_school_tv,bean.getSchool()!=null?bean.getSchool().getSchoolName():"");//学校名字
        holder.setText(R.id.item_my_children_class_tv,bean.getChildClass()!=null?bean.getChildClass().getClassName():"");//班级名字
    }

}
