/*
 * Shows a list of image address strings as recycler rows through the base CommonAdapter. Each row
 * loads its string into one ImageView, and a tap on the row view passes the view and its position
 * to the listener given to setItemCliclkListener.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;

import java.util.List;

/**
 * @description 午餐圖片內容
 */
public class FoodImgAdapter extends CommonAdapter<String> {
    private OnItemClickListener itemCliclkListener;

    public FoodImgAdapter(final Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {

            // The cast expects R.id.item_img in the row layout to be an ImageView. Any other view
            // type throws, and the catch below handles it.
            ImageView imageView = (ImageView) holder.getView(R.id.item_img);

            String url = mData.get(position);
            // Only a non-empty string is handed to GlideUtil.load, which loads it into the view.
            if (!TextUtils.isEmpty(url)) {
                GlideUtil.load(url, imageView);

            } else {
                imageView.setImageURI(Uri.parse(url));
            }

            // 设置图片绑定监听
            holder.setOnClickListener(R.id.item_food_img_view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at tap time, so it must be set before the user
                    // taps an image.
                    itemCliclkListener.onItemClick(view, position);
                }
            });


        } catch (Exception e) {
            // Exceptions while binding are printed and leave the row with whatever it had before.
            e.printStackTrace();
        }
    }
}
