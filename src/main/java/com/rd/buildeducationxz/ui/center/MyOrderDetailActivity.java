package com.rd.buildeducationxz.ui.center;

import android.content.Context;
import android.os.Message;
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

import java.util.HashMap;

/**
 * 订单详情："orderId" 为订单id；显示收货地址、商品、物流和金额
 */
public class MyOrderDetailActivity extends AppBasicActivity {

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

    private OrderDetailLogic orderDetailLogic;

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
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        orderDetailLogic.orderDetailInfor(getIntent().getStringExtra("orderId"));
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.tv_order_number) {
            hideProgress();
            if (checkResponse(msg)) {
                OrderInfo orderInfo = (OrderInfo) ((InfoResult) msg.obj).getData();
                if (orderInfo == null) {
                    return;
                }
                tvOrderNumber.setText("订单号：" + orderInfo.getOrderNO());
                tvStatus.setText(orderInfo.getOrderStatusName());
                AddressInfo addressInfo = orderInfo.getAddressInfo();
                tvAddress.setText(addressInfo == null ? "" : addressInfo.getAddressUserName() + "  "
                        + addressInfo.getAddressUserPhone() + "\n" + addressInfo.getAddressName());
                tvOrderPrice.setText("合计：￥" + orderInfo.getOrderPrice());
                if (orderInfo.getGoodsList() != null) {
                    MyOrderListItemItemAdapter goodsAdapter = new MyOrderListItemItemAdapter(this, orderInfo.getGoodsList(), R.layout.item_order_detail_goods);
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

    /**
     * 订单详情请求，结果以订单号控件的 id 回到 onResponse
     */
    static class OrderDetailLogic extends MyBaseLogic {

        OrderDetailLogic(Object attach, Context context) {
            super(attach, context);
        }

        void orderDetailInfor(String orderID) {
            HashMap<String, String> map = getHashMapWithUser();
            map.put("orderID", orderID == null ? "" : orderID);
            sendRequest(highWayNewApi.orderDetailInfor(getBodyWithHashMap(map)), R.id.tv_order_number);
        }
    }
}
