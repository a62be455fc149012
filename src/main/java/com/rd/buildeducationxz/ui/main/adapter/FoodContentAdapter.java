/*
 * Binds MealInfo entries into recycler rows through the base CommonAdapter, which keeps the list
 * in mData. Each row gets the meal name, time and food text. A tap on the row view is passed on,
 * with the row's position, to the listener given to setItemCliclkListener.
 */
package com.rd.buildeducationxz.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.MealInfo;

import java.util.List;

/**
 *
 * 午餐內容
 */
public class FoodContentAdapter extends CommonAdapter<MealInfo> {
    private OnItemClickListener itemCliclkListener;

    public  FoodContentAdapter(Context context, List<MealInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            MealInfo info = mData.get(position);
            // A null entry returns before any view is touched, so a recycled row keeps the
            // previous item's text and click listener.
            if (info == null) {
                return;
            }
            // Each field is set when non-empty. An empty field clears the view, so a recycled row
            // does not keep the previous item's text.
            if (!TextUtils.isEmpty(info.getMealName())) {
                holder.setText(R.id.food_title, info.getMealName());
            } else {
                holder.setText(R.id.food_title, "");
            }

            if (!TextUtils.isEmpty(info.getMealTime())) {
                holder.setText(R.id.food_time, info.getMealTime());

            } else {
                holder.setText(R.id.food_time, "");
            }

            if (!TextUtils.isEmpty(info.getMealFood())) {
                holder.setText(R.id.food_content, info.getMealFood());
            } else {
                holder.setText(R.id.food_content, "");
            }
            // The click listener is attached on every bind, so it always carries the position of
            // the row's latest bind. The listener field is looked up only when the tap happens.
            holder.setOnClickListener(R.id.item_food_content_view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemCliclkListener.onItemClick(view, position);
                }
            });
        } catch (Exception e) {
            // An exception while binding is printed, and the row keeps whatever was set before the
            // failing step.
            e.printStackTrace();
        }
    }
}
