/*
 * Read-only payment-password status, kept as text exactly as received.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 支付密码状态
 */
public class PayPasswordStatusInfo extends BaseInfo implements Serializable {
    private String payPasswordStatus; // 支付密码状态

    public String getPayPasswordStatus() {
        return payPasswordStatus;
    }
}
