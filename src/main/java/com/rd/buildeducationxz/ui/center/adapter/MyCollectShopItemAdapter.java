/*
 * Binds collected GoodsInfo items to rows with image, title and price, and forwards row taps with
 * their position to an optional listener.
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
import com.rd.buildeducationxz.model.GoodsInfo;

import java.util.List;

/**
 * 我收藏的商品列表
 */
public class MyCollectShopItemAdapter extends CommonAdapter<GoodsInfo> {

    private OnItemClickListener itemCliclkListener;

    public MyCollectShopItemAdapter(Context context, List<GoodsInfo> collectShopInfos, int layoutId) {
        super(context, collectShopInfos, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        GoodsInfo goodsInfo = getItem(position);
        // A null item stops binding, so a recycled row keeps its earlier image and texts.
        if (goodsInfo == null) {
            return;
        }
        // The image URL is passed straight to GlideUtil.load for the row's image view.
        GlideUtil.load(goodsInfo.getGoodsImageUrl(), (ImageView) holder.getView(R.id.item_center_my_order_item_iv));
        holder.setText(R.id.item_center_my_order_item_title_tv, goodsInfo.getGoodsTitle());
        // The price is shown exactly as getGoodsPrice returns it, with only the ￥ sign prepended
        // and no formatting.
        holder.setText(R.id.item_center_my_order_item_price_tv, "￥" + goodsInfo.getGoodsPrice());
        // Taps on the row container report the bind-time position; without a listener they are
        // ignored.
        holder.setOnClickListener(R.id.item_center_my_collect_shop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
    }
}
