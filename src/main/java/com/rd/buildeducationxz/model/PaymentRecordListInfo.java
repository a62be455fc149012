/*
 * Payment records grouped under one month label, exactly as received; read-only.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 按月分组的缴费记录
 */
public class PaymentRecordListInfo extends BaseInfo implements Serializable {
    private String month;
    /**
     * The records inside do not get this month copied into their own month field.
     */
    private List<PaymentRecordInfo> paymentRecordList;

    public String getMonth() {
        return month;
    }

    public List<PaymentRecordInfo> getPaymentRecordList() {
        return paymentRecordList;
    }
}
