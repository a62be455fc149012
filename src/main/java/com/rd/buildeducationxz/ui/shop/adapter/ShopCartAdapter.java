/*
 * Binds shopping-cart rows and keeps the public selected list in step with each row's selection
 * state as rows are bound. With select-all on, or with the item's own select flag set, the item is
 * added once; otherwise it is removed. Items are matched on goods, package and cart IDs. The edit
 * flag chooses between a read-only panel and an editable panel with minus/plus count buttons and a
 * size-choice callback. Radio taps go to the item listener, and row taps open the goods detail
 * page. Flag setters only take effect on the next bind.
 */
package com.rd.buildeducationxz.ui.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.model.GoodsInfo;
import com.rd.buildeducationxz.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCartAdapter extends CommonAdapter<GoodsInfo> {

    private boolean isEdit = false;
    private boolean isSelectAll = false;
    private boolean isChecked = false;
    /**
     * 购物车选中的数据
     */
    public List<GoodsInfo> selected = new ArrayList<>();

    public List<GoodsInfo> replaced = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    private OnChooseSizeListener onChooseSizeListener;

    public ShopCartAdapter(Context context, List<GoodsInfo> list, int layoutId) {
        super(context, list, layoutId);
        replaced.clear();
        selected.clear();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * An entry matches only when goods ID, package ID and cart ID are all equal after
     * StringUtils.toString. For example, the same goods and package in a different cart entry
     * counts as a separate item.
     */
    private boolean validateExists(String goodsID, String goodsPackageID, String shoppingCarID) {
        for (GoodsInfo entity : selected) {
            if (StringUtils.toString(entity.getGoodsID())
                    .equals(StringUtils.toString(goodsID))
                    &&
                    StringUtils.toString(entity.getGoodsPackageID())
                            .equals(StringUtils.toString(goodsPackageID))
                    &&
                    StringUtils.toString(entity.getShoppingCarID())
                            .equals(StringUtils.toString(shoppingCarID))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same three-ID match as validateExists and removes only the first matching entry,
     * then stops.
     */
    private boolean removeItem(GoodsInfo info) {
        for (int i = 0; i < selected.size(); i++) {
            GoodsInfo entity = selected.get(i);
            if (StringUtils.toString(entity.getGoodsID())
                    .equals(StringUtils.toString(info.getGoodsID()))
                    &&
                    StringUtils.toString(entity.getGoodsPackageID())
                            .equals(StringUtils.toString(info.getGoodsPackageID()))
                    &&
                    StringUtils.toString(entity.getShoppingCarID())
                            .equals(StringUtils.toString(info.getShoppingCarID()))) {
                selected.remove(i);
                break;
            }
        }
        return false;
    }

    /**
     * Only stores the flag; rows switch panels when they are next bound.
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }


    /**
     * Only stores the flag; on the next bind every bound row is shown checked and added to
     * selected.
     */
    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            final GoodsInfo entity = getItem(position);
            ImageView iv_item = (ImageView) holder.getView(R.id.iv_item);
            View ll_right1 = holder.getView(R.id.ll_right_1);
            View ll_right2 = holder.getView(R.id.ll_right);
            RadioButton rb_select = (RadioButton) holder.getView(R.id.rb_select);
            GlideUtil.load(entity.getGoodsImageUrl(), iv_item);
            // Select-all overrides each item's own select flag for display and for the selected
            // list without changing the flag on the item.
            if (isSelectAll) {
                rb_select.setChecked(true);
                // The ID check stops repeated binds of the same row from adding duplicates to
                // selected.
                if (!validateExists(entity.getGoodsID(), entity.getGoodsPackageID(), entity.getShoppingCarID())) {
                    selected.add(entity);
                }
            } else {
                if (entity.isSelect()) {
                    if (!validateExists(entity.getGoodsID(), entity.getGoodsPackageID(), entity.getShoppingCarID())) {
                        selected.add(entity);
                    }
                    rb_select.setChecked(true);
                } else {
                    rb_select.setChecked(false);
                    // Deselected rows are removed by ID match, not by object identity, so an equal
                    // copy held in selected is removed too.
                    removeItem(entity);
                }
            }
            // Read mode shows title, style, price and count in the first right-hand panel and
            // hides the editing panel.
            if (!isEdit) {
                ll_right1.setVisibility(View.VISIBLE);
                ll_right2.setVisibility(View.GONE);
                holder.setVisible(R.id.tv_num, View.VISIBLE);
                TextView tv_num = (TextView) holder.getView(R.id.tv_num);
                holder.setText(R.id.tv_name, entity.getGoodsTitle());
                holder.setText(R.id.tv_style, entity.getSpecificationGroupName());
                holder.setText(R.id.tv_price, entity.getGoodsPrice());
                holder.setText(R.id.tv_num, entity.getGoodsCount());
            } else {
                ll_right1.setVisibility(View.GONE);
                ll_right2.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.tv_num, View.GONE);
                // This refers to the editable count view; the minus and plus handlers below
                // capture it and read the current count from its text.
                TextView tv_num = (TextView) holder.getView(R.id.tv_add_num);
                holder.setText(R.id.tv_add_name, entity.getGoodsTitle());
                holder.setText(R.id.tv_add_num, entity.getGoodsCount());
                holder.setText(R.id.tv_add_style, entity.getSpecificationGroupName());
                holder.setOnClickListener(R.id.iv_reduce, v -> {
                    // The count is parsed from the shown text when the button is clicked. It never
                    // goes below 1: 3 becomes 2, and 1 stays 1 but is still written back to both
                    // the item and the view.
                    int num = Integer.parseInt(tv_num.getText().toString());
                    if (num > 1) {
                        num--;
                    }
                    entity.setGoodsCount(String.valueOf(num));
                    tv_num.setText(String.valueOf(num));
                });
                holder.setOnClickListener(R.id.iv_plus, v -> {
                    int num = Integer.parseInt(tv_num.getText().toString());
                    // Nothing caps the increase; the new value is written to the item so it
                    // outlives this view.
                    num++;
                    entity.setGoodsCount(String.valueOf(num));
                    tv_num.setText(String.valueOf(num));
                });
                holder.setOnClickListener(R.id.rl_down, v -> {
                    if (onChooseSizeListener != null) {
                        onChooseSizeListener.onChooseSizeClick(entity);
                    }
                });
            }

            rb_select.setOnClickListener(v -> {
                // Passes the position captured when this row was bound.
                onItemClickListener.onItemClick(v, position);
            });

            holder.setOnClickListener(R.id.ll_item, v -> gotoGoodDetailActivity(entity));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnChooseSizeListener(OnChooseSizeListener onChooseSizeListener) {
        this.onChooseSizeListener = onChooseSizeListener;
    }

    public interface OnChooseSizeListener {
        void onChooseSizeClick(GoodsInfo entity);
    }

    /**
     * Does nothing for a null item or an empty detail URL; otherwise opens the URL in a web view
     * with a fixed title and the "shop" tag.
     */
    private void gotoGoodDetailActivity(GoodsInfo info) {
        if (info == null) return;
        if (!TextUtils.isEmpty(info.getGoodsDetailUrl())) {
            ActivityHelper.startWebView(info.getGoodsDetailUrl(), "商品详情", "shop");
        }
    }
}
