/*
 * Binds one goods row of an order into a recycled list item: title, specification group, price,
 * count, image and an optional after-sale status label. onBindViewHolder reads the item for the
 * position and fills each view. It maps the status code to display text through
 * getOrderStatusText. Taps on the row area go to the listener set through setItemCliclkListener,
 * along with the bound position. An exception while binding is caught and printed, so a failing
 * row stays partly bound and the list keeps running.
 */
package com.rd.buildeducationxz.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.GoodsInfo;

import java.util.List;

public class MyOrderListItemItemAdapter extends CommonAdapter<GoodsInfo> {

    private OnItemClickListener itemCliclkListener;

    public MyOrderListItemItemAdapter(Context context, List<GoodsInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            GoodsInfo mGoodsInfo = getItem(position);
            // A null entry returns before any view is touched.
            if (mGoodsInfo == null) {
                return;
            }
            holder.setText(R.id.item_center_my_order_item_title_tv, mGoodsInfo.getGoodsTitle());
            holder.setText(R.id.item_center_my_order_item_content_tv, mGoodsInfo.getSpecificationGroupName());
            holder.setText(R.id.item_center_my_order_item_price_tv, mGoodsInfo.getGoodsPrice());
            holder.setText(R.id.item_center_my_order_item_sum_tv, mGoodsInfo.getGoodsCount());
            String mImgUrl = mGoodsInfo.getGoodsImageUrl();
            // The image load is skipped for a null or empty URL, and the view is cleared instead.
            if (!TextUtils.isEmpty(mImgUrl)) {
                GlideUtil.load(mImgUrl, (ImageView) holder.getView(R.id.item_center_my_order_item_iv));
            } else {
                ((ImageView) holder.getView(R.id.item_center_my_order_item_iv)).setImageDrawable(null);
            }
            // The label is hidden when the status is null or empty. Any other value makes it
            // visible, even when the mapped text comes out empty, as for the normal status or an
            // unknown code.
            if (!TextUtils.isEmpty(mGoodsInfo.getAfterSaleStatus())) {
                holder.setVisible(R.id.item_center_my_order_item_status_tv, true);
                holder.setText(R.id.item_center_my_order_item_status_tv,
                        getOrderStatusText(mGoodsInfo.getAfterSaleStatus()));
            } else {
                holder.setVisible(R.id.item_center_my_order_item_status_tv, false);
            }
            // The listener receives the position captured when this row was bound, not one re-read
            // at click time.
            holder.setOnClickListener(R.id.order_form_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the status string against each enum constant's ordinal written as decimal text, so a
     * constant at ordinal 2 matches "2" only. The normal status and any unmatched value both give
     * an empty string. The argument must be non-null because equals is called on it;
     * onBindViewHolder checks this with isEmpty first.
     */
    private String getOrderStatusText(String afterSaleStatus) {
        String txt = "";
        if (afterSaleStatus.equals(Constants.GOOD_STUTAS_TYPE.NORMAL.ordinal() + "")) {
            // normal goods show no after-sale text
        } else if (afterSaleStatus.equals(Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_IN.ordinal() + "")) {
            txt = mContext.getString(R.string.good_status_title_return_goods_in);
        } else if (afterSaleStatus.equals(Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_SUCCESS.ordinal() + "")) {
            txt = mContext.getString(R.string.good_status_title_return_goods_success);
        } else if (afterSaleStatus.equals(Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_FAIL.ordinal() + "")) {
            txt = mContext.getString(R.string.good_status_title_return_goods_fail);
        }
        return txt;
    }

}
