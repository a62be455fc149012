/*
 * Flag for whether the Allinpay option is shown, plus the list of bound bank cards; getBankList
 * may return null.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 通联支付
 */
public class AllinPayInfo extends BaseInfo implements Serializable {
    private boolean showPay; // 是否显示通联支付
    private List<BankCardInfo> bankList; // 已绑定的银行卡

    public boolean isShowPay() {
        return showPay;
    }

    public List<BankCardInfo> getBankList() {
        return bankList;
    }
}
