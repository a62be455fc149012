/*
 * One boolean saying whether the bank payment option is shown; false by default.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 南昌银行支付
 */
public class BankPayInfo extends BaseInfo implements Serializable {
    private boolean showPay; // 是否显示银行支付

    public boolean isShowPay() {
        return showPay;
    }
}
