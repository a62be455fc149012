/*
 * Binds one confirm-order row per delivery group. Each OrderGoodsItem supplies its address and
 * group type. The goods text gathers every entry of that type from the whole data source, and the
 * delivery method, subtotal and points discount come from the matching group in the MyConfirmInfo
 * set by the host. Clicks on the discount button, the address area and the cost area all go with
 * the row position to one OnItemClickListener, which has to tell them apart by the clicked view.
 */
package com.rd.buildeducationxz.ui.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.AddressInfo;
import com.rd.buildeducationxz.model.DrawByVariableInfo;
import com.rd.buildeducationxz.model.GoodsInfo;
import com.rd.buildeducationxz.model.MyConfirmInfo;
import com.rd.buildeducationxz.model.OrderGoodsItem;
import com.rd.buildeducationxz.util.StringUtils;

import java.util.List;

/**
 * 确认订单：每种配送分组一行（收货地址、商品、配送方式、优惠和小计）
 */
public class ConfirmOrderAdapterNew extends CommonAdapter<OrderGoodsItem> {

    private OnItemClickListener onItemClickListener;
    /**
     * While this is null, every row shows empty delivery and price text and hides the discount
     * option.
     */
    private MyConfirmInfo myConfirmInfo;

    public ConfirmOrderAdapterNew(Context context, List<OrderGoodsItem> goodsByDraw, int layoutId) {
        super(context, goodsByDraw, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyConfirmInfo getMyConfirmInfo() {
        return myConfirmInfo;
    }

    public void setMyConfirmInfo(MyConfirmInfo orderInfo) {
        this.myConfirmInfo = orderInfo;
    }

    /**
     * 分组类型：0 常规配送 1 自提 2 可变配送 3 学校配送 4 学校及常规配送
     */
    private DrawByVariableInfo getDrawInfo(String mType) {
        // Any other type string, including null, also yields null.
        if (myConfirmInfo == null) {
            return null;
        }
        if ("0".equals(mType)) {
            return myConfirmInfo.getDrawByRegular();
        } else if ("1".equals(mType)) {
            return myConfirmInfo.getDrawByOwner();
        } else if ("2".equals(mType)) {
            return myConfirmInfo.getDrawByVariable();
        } else if ("3".equals(mType)) {
            return myConfirmInfo.getDrawBySchool();
        } else if ("4".equals(mType)) {
            return myConfirmInfo.getDrawBySchoolAndRegular();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        OrderGoodsItem item = getItem(position);
        if (item == null) {
            return;
        }
        // 收货地址
        AddressInfo addressInfo = item.getAddressInfo();
        if (addressInfo != null) {
            holder.setText(R.id.tv_name, addressInfo.getAddressUserName() + "  " + StringUtils.toString(addressInfo.getAddressUserPhone()));
            holder.setText(R.id.tv_address_adpter_name, addressInfo.getAddressName());
        } else {
            holder.setText(R.id.tv_name, "");
            // Without an address, a school-delivery group (type "3") shows a fixed label instead
            // of the prompt to choose an address.
            holder.setText(R.id.tv_address_adpter_name, "3".equals(item.getmType()) ? "学校配送" : "请选择收货地址");
        }
        // 商品
        StringBuilder goods = new StringBuilder();
        // Goods are looked up by group type across the whole data source, not taken from this item
        // alone.
        List<GoodsInfo> goodsInfos = OrderGoodsItem.getItemGoodsInfo(getDataSource(), item.getmType());
        if (goodsInfos != null) {
            for (GoodsInfo goodsInfo : goodsInfos) {
                // A newline goes only between entries, so the text has no trailing break. Two
                // goods give "A  spec  ￥10 x1\nB    ￥5 x2", where B has no spec.
                if (goods.length() > 0) {
                    goods.append("\n");
                }
                goods.append(goodsInfo.getGoodsTitle()).append("  ").append(TextUtils.isEmpty(goodsInfo.getSpecificationGroupName()) ? "" : goodsInfo.getSpecificationGroupName())
                        .append("  ￥").append(goodsInfo.getGoodsPrice()).append(" x").append(goodsInfo.getGoodsCount());
            }
        }
        holder.setText(R.id.tv_content, goods.toString());
        // 配送方式和优惠
        DrawByVariableInfo drawInfo = getDrawInfo(item.getmType());
        RadioButton discountRb = holder.getView(R.id.rb_all_select);
        if (drawInfo != null) {
            // Draw type "1" shows self pickup and "3" shows school delivery; anything else,
            // including null, shows express delivery.
            holder.setText(R.id.tv_post, "1".equals(drawInfo.getSelectedDrawType()) ? "自提"
                    : "3".equals(drawInfo.getSelectedDrawType()) ? "配送到学校" : "快递配送");
            // A null total shows "小计：￥0".
            holder.setText(R.id.tv_price, "小计：￥" + (drawInfo.getTotalMoney() == null ? "0" : drawInfo.getTotalMoney()));
            boolean hasDiscount = "1".equals(drawInfo.getHasDiscounts());
            holder.setVisible(R.id.rb_all_select, hasDiscount);
            // Text and checked state are set only when a discount exists; otherwise the button is
            // just hidden.
            if (hasDiscount) {
                discountRb.setText("可用" + drawInfo.getNeedIntegral() + "积分抵扣￥" + drawInfo.getDiscountPrice());
                discountRb.setChecked(drawInfo.isSelectedDiscount() == 1);
            }
        } else {
            holder.setText(R.id.tv_post, "");
            holder.setText(R.id.tv_price, "");
            holder.setVisible(R.id.rb_all_select, false);
        }
        // One listener serves all three areas and carries the position captured at this bind.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        };
        holder.setOnClickListener(R.id.rb_all_select, listener);
        holder.setOnClickListener(R.id.activity_my_order_detail_address_rl, listener);
        holder.setOnClickListener(R.id.rl_cost_price, listener);
    }
}
