/*
 * Binds group members in a grid, each cell showing a square avatar and a name. The cell size is
 * computed once from the context and reused for every row. The avatar is loaded with Glide, using
 * a default image chosen by role and sex.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.APKUtil;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxz.model.UserInfo;

public class GroupUserAdapter extends AppCommonAdapter<UserInfo> {
    private int itemWidth;

    public GroupUserAdapter(Context context) {
        super(context);
        // Computed once here and applied as both width and height of each avatar, which keeps the
        // avatars square.
        itemWidth = APKUtil.getGridItemWidth(context, 5, 10, 10, 10);

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_group_user;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView textView = holder.getView(R.id.tv_name);
        RoundedImageView imageView = holder.getView(R.id.iv_avator);

        // Expects the avatar's parent to be a LinearLayout, since its layout params are cast to
        // that type.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = layoutParams.height = itemWidth;
        imageView.setLayoutParams(layoutParams);
        UserInfo userInfo = getItem(position);
        String remarkName = userInfo.getRemarkName();
        // The remark name wins; an empty one falls back to the user name.
        remarkName = TextUtils.isEmpty(remarkName) ? userInfo.getUserName() : remarkName;
        holder.setText(R.id.tv_name,remarkName);

        // The default starts as the parent-male image and stays so when role is null. Role "0"
        // with any non-null sex other than "0" gives parent female. Any other non-null role gives
        // teacher male for sex "0", teacher female for any other non-null sex, and keeps parent
        // male when sex is null.
        int avatorRes = R.mipmap.mine_pic_fat;//家长男
        if (userInfo != null && userInfo.getuRole() != null) {
            if (userInfo.getuRole().equals("0")) {
                if (userInfo.getUserSex() != null && !userInfo.getUserSex().equals("0")) {
                    avatorRes = R.mipmap.mine_pic_mam;//家长女
                }
            } else {//老师
                if (userInfo.getUserSex() != null) {
                    if (userInfo.getUserSex().equals("0")) {//男
                        avatorRes = R.mipmap.mine_pic_teacher_male;//男老师
                    } else {
                        avatorRes = R.mipmap.mine_pic_teacher_female;//女老师
                    }
                }
            }
        }

        // The default image shows while loading and again on failure; dontAnimate skips Glide's
        // fade so recycled cells swap images at once.
        Glide.with(getContext()).load(userInfo.getHeadAddress()).placeholder(avatorRes).error(avatorRes).dontAnimate().into(imageView);
    }
}
