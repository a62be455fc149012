/*
 * Holds the two values a third-party payment step receives: an order string URL and a token id,
 * both plain strings set and read through accessors.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * app支付宝service信息
 */
public class ThirdPlatformPayInfo extends BaseInfo implements Serializable {
    private String orderStringUrl;//订单接口
    private String token_id;//token

    public String getOrderStringUrl() {
        return orderStringUrl;
    }

    public void setOrderStringUrl(String orderStringUrl) {
        this.orderStringUrl = orderStringUrl;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }
}
