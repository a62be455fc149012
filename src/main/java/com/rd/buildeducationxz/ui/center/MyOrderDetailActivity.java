/*
 * Loads one order by the "orderId" extra and shows its number, status, address, price, goods and
 * logistics steps, with actions that depend on the status code. initData sends the detail request;
 * the reply returns to onResponse tagged with the order-number view id and fills the views and
 * mOrderInfo. Cancel, confirm-receipt and delete send handleOrder with their own view id as the
 * request tag, so onResponse can tell the replies apart: delete closes the page, and the other two
 * reload the detail. Pay opens PaymentMethodActivity instead of sending a request. Buttons do
 * nothing until a detail reply has set mOrderInfo.
 */
package com.rd.buildeducationxz.ui.center;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.AddressInfo;
import com.rd.buildeducationxz.model.OrderInfo;
import com.rd.buildeducationxz.ui.center.adapter.MyOrderListItemItemAdapter;
import com.rd.buildeducationxz.ui.center.adapter.MyOrderLogisticsAdapter;
import com.rd.buildeducationxz.ui.pay.activity.PaymentMethodActivity;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * 订单详情："orderId" 为订单id；显示收货地址、商品、物流和金额，按订单状态可取消、付款、确认收货、删除
 */
public class MyOrderDetailActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_order_number)
    private TextView tvOrderNumber;
    @ViewInject(R.id.tv_status)
    private TextView tvStatus;
    @ViewInject(R.id.tv_address_adpter_name)
    private TextView tvAddress;
    @ViewInject(R.id.tv_order_price)
    private TextView tvOrderPrice;
    @ViewInject(R.id.activity_my_center_order_detail_rv)
    private RecyclerView rvGoods;
    @ViewInject(R.id.rv_order_logistics)
    private RecyclerView rvLogistics;
    @ViewInject(R.id.tv_cancel_order)
    private View btnCancel;
    @ViewInject(R.id.tv_pay_order)
    private View btnPay;
    @ViewInject(R.id.tv_confirm_receive)
    private View btnReceive;
    @ViewInject(R.id.tv_delete_order)
    private View btnDelete;

    private OrderDetailLogic orderDetailLogic;
    /**
     * Last order loaded. It stays null until the first successful detail reply, and onClick
     * ignores every button while it is null.
     */
    private OrderInfo mOrderInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail_info;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "订单详情", false);
        orderDetailLogic = (OrderDetailLogic) registLogic(new OrderDetailLogic(this, this));
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        rvLogistics.setLayoutManager(new LinearLayoutManager(this));
        // All four buttons share this activity as listener; onClick separates pay from the others
        // by id.
        for (View button : new View[]{btnCancel, btnPay, btnReceive, btnDelete}) {
            button.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        orderDetailLogic.orderDetailInfor(getIntent().getStringExtra("orderId"));
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Action replies are keyed by the id of the button that sent them, because handleOrder
        // reuses that id as the request tag.
        if (msg.what == R.id.tv_cancel_order || msg.what == R.id.tv_confirm_receive || msg.what == R.id.tv_delete_order) {
            hideProgress();
            if (checkResponse(msg)) {
                showToast(((InfoResult) msg.obj).getDesc());
                // A deleted order cannot be shown again, so the page finishes; cancel and receipt
                // reload to show the new status and buttons.
                if (msg.what == R.id.tv_delete_order) {
                    finish();
                } else {
                    initData();
                }
            }
        } else if (msg.what == R.id.tv_order_number) {
            hideProgress();
            if (checkResponse(msg)) {
                // A successful reply without order data leaves the views and mOrderInfo unchanged.
                OrderInfo orderInfo = (OrderInfo) ((InfoResult) msg.obj).getData();
                if (orderInfo == null) {
                    return;
                }
                tvOrderNumber.setText("订单号：" + orderInfo.getOrderNO());
                mOrderInfo = orderInfo;
                tvStatus.setText(orderInfo.getOrderStatusName());
                // Status drives the buttons: "4" shows cancel and pay, "5" shows confirm receipt,
                // and "1" or "2" shows delete. Any other value hides all four; for example, status
                // "5" leaves only the receipt button visible.
                String status = orderInfo.getOrderStatus();
                btnCancel.setVisibility("4".equals(status) ? View.VISIBLE : View.GONE);
                btnPay.setVisibility("4".equals(status) ? View.VISIBLE : View.GONE);
                btnReceive.setVisibility("5".equals(status) ? View.VISIBLE : View.GONE);
                btnDelete.setVisibility("1".equals(status) || "2".equals(status) ? View.VISIBLE : View.GONE);
                AddressInfo addressInfo = orderInfo.getAddressInfo();
                // A missing address gives empty text; otherwise name and phone go on one line and
                // the address name on the next.
                tvAddress.setText(addressInfo == null ? "" : addressInfo.getAddressUserName() + "  "
                        + addressInfo.getAddressUserPhone() + "\n" + addressInfo.getAddressName());
                tvOrderPrice.setText("合计：￥" + orderInfo.getOrderPrice());
                // Adapters are rebuilt on each detail reply; a null list leaves any earlier
                // adapter in place.
                if (orderInfo.getGoodsList() != null) {
                    MyOrderListItemItemAdapter goodsAdapter = new MyOrderListItemItemAdapter(this, orderInfo.getGoodsList(), R.layout.item_order_detail_goods);
                    // The item click listener is an empty lambda, so tapping a goods row does
                    // nothing on this page.
                    goodsAdapter.setItemCliclkListener((view, position) -> {
                    });
                    rvGoods.setAdapter(goodsAdapter);
                }
                if (orderInfo.getExpressProcessList() != null) {
                    rvLogistics.setAdapter(new MyOrderLogisticsAdapter(this, orderInfo.getExpressProcessList(), R.layout.item_order_logistics_step));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mOrderInfo == null) {
            return;
        }
        // Pay passes the order id, the price and orderType "0" to the payment screen without
        // sending a request from here.
        if (v.getId() == R.id.tv_pay_order) {
            startActivity(new Intent(this, PaymentMethodActivity.class).putExtra("orderID", mOrderInfo.getOrderID())
                    .putExtra("price", mOrderInfo.getOrderPrice()).putExtra("orderType", "0"));
        } else {
            showProgress(getString(R.string.loading_text));
            // Any other button goes to handleOrder, which maps the cancel and confirm-receipt ids
            // to their calls and sends every other id as a delete.
            orderDetailLogic.handleOrder(v.getId(), mOrderInfo.getOrderID());
        }
    }

    /**
     * 订单详情请求，结果以订单号控件的 id 回到 onResponse；取消、确认收货、删除以各自按钮的 id 回来
     */
    static class OrderDetailLogic extends MyBaseLogic {

        OrderDetailLogic(Object attach, Context context) {
            super(attach, context);
        }

        /**
         * A null order id is sent as an empty string; the reply is tagged R.id.tv_order_number.
         */
        void orderDetailInfor(String orderID) {
            HashMap<String, String> map = getHashMapWithUser();
            map.put("orderID", orderID == null ? "" : orderID);
            sendRequest(highWayNewApi.orderDetailInfor(getBodyWithHashMap(map)), R.id.tv_order_number);
        }

        /**
         * The pressed button's id selects the call and is also the reply tag. Unlike
         * orderDetailInfor, this puts orderID into the map without a null check.
         */
        void handleOrder(int button, String orderID) {
            HashMap<String, String> map = getHashMapWithUser();
            map.put("orderID", orderID);
            RequestBody body = getBodyWithHashMap(map);
            sendRequest(button == R.id.tv_cancel_order ? highWayNewApi.cancelOrder(body)
                    : button == R.id.tv_confirm_receive ? highWayNewApi.confirmReceivedGoods(body) : highWayNewApi.deleteOrder(body), button);
        }
    }
}
