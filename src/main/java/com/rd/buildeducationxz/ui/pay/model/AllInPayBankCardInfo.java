/*
 * A read-only response model with a payment status and the protocol message returned for a card
 * signing or payment request; it has getters only.
 */
package com.rd.buildeducationxz.ui.pay.model;

import com.rd.buildeducationxz.model.BaseInfo;
import java.io.Serializable;

/**
 * 通联银行卡签约/支付申请结果
 */
public class AllInPayBankCardInfo extends BaseInfo implements Serializable {
    private String payStatus; // 支付状态
    private String thpinfoMessage; // 通联返回的协议信息

    public String getPayStatus() {
        return payStatus;
    }

    public String getThpinfoMessage() {
        return thpinfoMessage;
    }
}
