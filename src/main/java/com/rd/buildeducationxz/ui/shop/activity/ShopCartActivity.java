/*
 * Shows the shopping cart and lets the user pick items to check out or, in edit mode, to delete.
 * The cart reloads through ShopLogic on start, after each successful edit or delete, and whenever
 * a CartGoodsEven arrives; each reload resets all selection state. The per-item and select-all
 * boxes set the select flag on each GoodsInfo and recompute the total. The title-bar button
 * toggles edit mode and saves quantities and specs when leaving it. Submit either confirms
 * deleting the adapter's selected items or opens ConfirmOrderActivityNew with a copy of them.
 */
package com.rd.buildeducationxz.ui.shop.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.CartGoodsEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.shop.ShopLogic;
import com.rd.buildeducationxz.model.GoodsInfo;
import com.rd.buildeducationxz.ui.shop.adapter.ShopCartAdapter;
import com.rd.buildeducationxz.ui.shop.dialog.DeleteDialog;
import com.rd.buildeducationxz.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShopCartActivity extends AppBasicActivity implements View.OnClickListener, OnItemClickListener {

    @ViewInject(R.id.rv_shop_cart)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.empty_view_ll)
    private View emptyView;
    @ViewInject(R.id.rb_all_select)
    private CheckBox cbAllSelect;
    @ViewInject(R.id.tv_price)
    private TextView tvPrice;
    @ViewInject(R.id.tv_submit_order)
    private TextView tvSubmit;

    private ShopLogic shopLogic;
    private ShopCartAdapter mAdapter;
    /**
     * Shared with ShopCartAdapter, so it is cleared and refilled in place.
     */
    private List<GoodsInfo> mGoodsList = new ArrayList<>();
    /**
     * 编辑状态：可改数量、规格和删除
     */
    private boolean isEdit = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_cart_list;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "购物车", false);
        setRightEditText("编辑");
        // This activity is also the title-bar listener, so onClick checks for the edit button by
        // reference before switching on view ids.
        setRightListener(this);
        shopLogic = (ShopLogic) registLogic(new ShopLogic(this, this));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShopCartAdapter(this, mGoodsList, R.layout.item_shop_cart_goods);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnChooseSizeListener(new ShopCartAdapter.OnChooseSizeListener() {
            @Override
            public void onChooseSizeClick(GoodsInfo entity) {
                // Opening the popup is all this step does; the cart reloads in onDataEven when a
                // CartGoodsEven arrives.
                ChooseSizePopup popup = new ChooseSizePopup(ShopCartActivity.this, mRecyclerView);
                popup.setGoodsInfo(entity);
                popup.show();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        cbAllSelect.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        shopLogic.shoppingCartList(true);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.shoppingCartList:
                hideProgress();
                if (checkResponse(msg)) {
                    List<GoodsInfo> list = (List<GoodsInfo>) ((InfoResult) msg.obj).getData();
                    mGoodsList.clear();
                    if (list != null) {
                        mGoodsList.addAll(list);
                    }
                    // Clears the adapter's selection and the select-all state so no earlier choice
                    // survives a reload; refreshTotal then recomputes from the new list.
                    mAdapter.selected.clear();
                    cbAllSelect.setChecked(false);
                    mAdapter.setSelectAll(false);
                    mAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(mGoodsList.isEmpty() ? View.VISIBLE : View.GONE);
                    refreshTotal();
                }
                break;
            // Edit and delete share one path: on success, the whole cart is fetched again instead
            // of being patched locally.
            case R.id.editShoppingCar:
            case R.id.deleteGoods:
                hideProgress();
                if (checkResponse(msg)) {
                    shopLogic.shoppingCartList(true);
                }
                break;
        }
    }

    /**
     * 修改规格后刷新购物车
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(CartGoodsEven even) {
        // Reloads on the main thread without showing progress, unlike initData.
        shopLogic.shoppingCartList(true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the per-item checkbox is handled; other row clicks routed here are ignored.
        if (view.getId() == R.id.rb_select) {
            GoodsInfo goodsInfo = mAdapter.getItem(position);
            goodsInfo.setSelect(!goodsInfo.isSelect());
            // Unchecking any item clears select-all, but checking the last unchecked item does not
            // turn select-all back on.
            if (!goodsInfo.isSelect()) {
                cbAllSelect.setChecked(false);
                mAdapter.setSelectAll(false);
            }
            mAdapter.notifyDataSetChanged();
            refreshTotal();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rightEditBtn) {
            // isEdit is flipped first, so the test below is true exactly when the user has just
            // left edit mode.
            isEdit = !isEdit;
            // 完成编辑时保存数量和规格
            if (!isEdit && !mGoodsList.isEmpty()) {
                showProgress(getString(R.string.loading_text));
                shopLogic.editShoppingCar(mGoodsList);
            }
            setRightEditText(isEdit ? "完成" : "编辑");
            tvSubmit.setText(isEdit ? "删除" : "结算");
            mAdapter.setEdit(isEdit);
            mAdapter.notifyDataSetChanged();
            return;
        }
        switch (v.getId()) {
            case R.id.rb_all_select:
                // The CheckBox has already toggled by the time its click listener runs, so
                // isChecked is the new state.
                boolean all = cbAllSelect.isChecked();
                for (GoodsInfo goodsInfo : mGoodsList) {
                    goodsInfo.setSelect(all);
                }
                mAdapter.setSelectAll(all);
                mAdapter.notifyDataSetChanged();
                refreshTotal();
                break;
            case R.id.tv_submit_order:
                // This checks the adapter's selected collection, not the select flags on
                // GoodsInfo.
                if (mAdapter.selected.isEmpty()) {
                    showToast("请选择商品");
                    return;
                }
                if (isEdit) {
                    DeleteDialog deleteDialog = new DeleteDialog(this, "删除商品", "确定删除选中的商品吗？");
                    deleteDialog.setOnGoodsDeleteCallback(new DeleteDialog.GoodsDeleteCallback() {
                        @Override
                        public void onGoodsDeleteCallback() {
                            showProgress(getString(R.string.loading_text));
                            // A copy of the selection is sent, so later changes to the adapter's
                            // collection do not alter the request.
                            shopLogic.deleteGoods(new ArrayList<>(mAdapter.selected));
                        }
                    });
                    deleteDialog.show();
                } else {
                    // A new ArrayList is passed because the extra must be Serializable, and the
                    // copy is unaffected by later selection changes.
                    startActivity(new Intent(this, ConfirmOrderActivityNew.class)
                            .putExtra("mGoodsInfoList", (Serializable) new ArrayList<>(mAdapter.selected)));
                }
                break;
        }
    }

    /**
     * 合计选中商品的价格
     */
    private void refreshTotal() {
        // Each price enters as a double and each count as an int. While select-all is checked,
        // every item counts whatever its flag. For example, price "12.5" with count "3" adds 37.5.
        BigDecimal total = BigDecimal.ZERO;
        for (GoodsInfo goodsInfo : mGoodsList) {
            if (goodsInfo.isSelect() || cbAllSelect.isChecked()) {
                total = total.add(BigDecimal.valueOf(StringUtils.toDouble(goodsInfo.getGoodsPrice()))
                        .multiply(BigDecimal.valueOf(StringUtils.toInt(goodsInfo.getGoodsCount()))));
            }
        }
        // Rounds HALF_UP to two places, so 37.5 shows as "37.50" and 10.005 as "10.01".
        tvPrice.setText("合计：￥" + total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }
}
