/*
 * Wraps a single String holding payment HTML, with one getter and one setter and no processing.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class CmbPayInfo extends BaseInfo implements Serializable {
    private String payHtml;//招商银行 支付html

    public String getPayHtml() {
        return payHtml;
    }

    public void setPayHtml(String payHtml) {
        this.payHtml = payHtml;
    }
}
