/*
 * Shows the current user's orders of one type as a list of cards, and opens an order's detail
 * screen when a card is tapped. newInstance packs the type into the arguments, and onCreateView
 * reads them and builds the list over the shared order list. Every onResume asks the nested logic
 * class for a fresh list. The reply comes back to onResponse tagged with the list view's id.
 * onResponse refills the shared list in place and shows or hides the empty view.
 */
package com.rd.buildeducationxz.ui.center.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.GoodsInfo;
import com.rd.buildeducationxz.model.OrderInfo;
import com.rd.buildeducationxz.ui.center.MyOrderDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单某一状态下的订单列表，点击进入订单详情
 */
public class OrderListFragment extends BasicFragment {

    private RecyclerView mRecyclerView;
    private View emptyView;
    private OrderAdapter mAdapter;
    /**
     * Backing list handed to the adapter. onResponse clears and refills this same object, rather
     * than replacing it, before notifying the adapter.
     */
    private List<OrderInfo> mOrderList = new ArrayList<>();
    private OrderListLogic orderListLogic;
    private String sectionID;
    private String orderType;

    public static Fragment newInstance(String sectionID, String orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sectionID", sectionID);
        bundle.putString("orderType", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list_page, container, false);
        // Arguments are only set by newInstance. A fragment created any other way has null
        // arguments and fails here.
        sectionID = getArguments().getString("sectionID");
        orderType = getArguments().getString("orderType");
        orderListLogic = (OrderListLogic) registLogic(new OrderListLogic(this, getActivity()));
        mRecyclerView = view.findViewById(R.id.rv_order_list);
        emptyView = view.findViewById(R.id.empty_view_ll);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new OrderAdapter(getActivity(), mOrderList, R.layout.item_order_list_card);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps statuses current after returning from an order's detail
        // screen, at the cost of one request per resume.
        orderListLogic.myOrderList(orderType);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.rv_order_list) {
            if (checkResponse(msg)) {
                List<OrderInfo> list = (List<OrderInfo>) ((InfoResult) msg.obj).getData();
                mOrderList.clear();
                // A null data list is treated as no orders, so the empty view shows.
                if (list != null) {
                    mOrderList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                emptyView.setVisibility(mOrderList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 订单卡片：订单号、状态、商品、合计
     */
    private class OrderAdapter extends CommonAdapter<OrderInfo> {

        OrderAdapter(Context context, List<OrderInfo> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final OrderInfo orderInfo = getItem(position);
            holder.setText(R.id.tv_order_number, "订单号：" + orderInfo.getOrderNO());
            holder.setText(R.id.tv_status, orderInfo.getOrderStatusName());
            // Goods are joined one per line as the title, a space, x and the count. For two goods
            // this gives "Pen x2" and then "Book x1" on the next line. A null goods list leaves
            // the text empty.
            StringBuilder goods = new StringBuilder();
            if (orderInfo.getGoodsList() != null) {
                for (GoodsInfo goodsInfo : orderInfo.getGoodsList()) {
                    if (goods.length() > 0) {
                        goods.append("\n");
                    }
                    goods.append(goodsInfo.getGoodsTitle()).append(" x").append(goodsInfo.getGoodsCount());
                }
            }
            holder.setText(R.id.tv_content, goods.toString());
            holder.setText(R.id.tv_order_price, "合计：￥" + orderInfo.getOrderPrice());
            // The final orderInfo captured at bind time supplies the id that the detail screen
            // receives as orderId.
            holder.setOnClickListener(R.id.order_form_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MyOrderDetailActivity.class).putExtra("orderId", orderInfo.getOrderID()));
                }
            });
        }
    }

    /**
     * 订单列表请求，结果以列表控件的 id 回到 onResponse
     */
    static class OrderListLogic extends MyBaseLogic {

        OrderListLogic(Object attach, Context context) {
            super(attach, context);
        }

        void myOrderList(String orderType) {
            HashMap<String, String> map = getHashMapWithUser();
            // A null order type is sent as "0". The reply is tagged with the list view's id, which
            // is the value onResponse matches on msg.what.
            map.put("orderType", orderType == null ? "0" : orderType);
            sendRequest(highWayNewApi.myOrderList(getBodyWithHashMap(map)), R.id.rv_order_list);
        }
    }
}
