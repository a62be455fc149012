/*
 * Binds the parents linked to a child into list rows with avatar, name, phone and relationship.
 * The default avatar depends on the user's sex. Taps on the row layout go to the listener set
 * through setItemCliclkListener, with the bound position. Binding errors are caught and printed.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.IntentConfig;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.UserInfo;

import java.util.List;

public class MyParentsAdapter extends CommonAdapter<UserInfo> {

    private OnItemClickListener itemCliclkListener;

    public MyParentsAdapter(Context context, List<UserInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            UserInfo mUserInfo = getItem(position);
            ImageView mHeadIv = (ImageView) holder.getView(R.id.item_my_parents_iv);
            // The listener is attached before any fields are filled, so it stays in place even if
            // a later step throws.
            holder.setOnClickListener(R.id.item_my_parents_rl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            // father avatar by default, mother avatar only for women
            int placeHolder = R.mipmap.mine_pic_fat;
            // equals is called on the constants, so a null sex matches neither and keeps the
            // father image, just as the man case does.
            if (IntentConfig.GENDERMAN.equals(mUserInfo.getUserSex())) {

            } else if (IntentConfig.GENDERWOMEN.equals(mUserInfo.getUserSex())) {
                placeHolder = R.mipmap.mine_pic_mam;
            }
            // The chosen image serves as both placeholder and error image, so a woman whose URL
            // fails to load keeps the mother picture.
            Glide.with(mContext).load(mUserInfo.getHeadAddress()).
                    placeholder(placeHolder).error(placeHolder).into(mHeadIv);
            holder.setText(R.id.item_my_parents_name_tv, mUserInfo.getUserName());
            holder.setText(R.id.item_my_parents_phone_tv, mUserInfo.getUserPhone());
            holder.setText(R.id.item_my_parents_relation_tv, mUserInfo.getChildRelationship());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
