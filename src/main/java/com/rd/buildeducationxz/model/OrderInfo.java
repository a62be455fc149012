/*
 * Read-only shop order as filled from outside. It holds the order number, a status code with its
 * display name, the price as text, the goods, the delivery address and the shipping progress. It
 * has private fields, only getters and no constructor, so values arrive reflectively, for example
 * through JSON deserialization.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商城订单
 */
public class OrderInfo extends BaseInfo implements Serializable {
    private String orderID;
    private String orderNO; // 订单号
    private String orderStatus; // 订单状态：4 待付款 6 待发货 5 待收货 1 已完成 2 已取消（同我的订单各页的 orderType）
    private String orderStatusName; // 订单状态
    /**
     * The amount is text, not a number, so any arithmetic needs parsing first.
     */
    private String orderPrice; // 订单金额
    /**
     * Stays null when the source omits it, so check before iterating; the same holds for
     * expressProcessList.
     */
    private List<GoodsInfo> goodsList; // 订单商品
    private AddressInfo addressInfo; // 收货地址
    private List<ExpressProcessInfo> expressProcessList; // 物流进度

    public String getOrderID() {
        return orderID;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public List<GoodsInfo> getGoodsList() {
        return goodsList;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public List<ExpressProcessInfo> getExpressProcessList() {
        return expressProcessList;
    }
}
