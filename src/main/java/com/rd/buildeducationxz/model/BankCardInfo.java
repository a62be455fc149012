/*
 * Read-only record of one bound bank card, as held in AllinPayInfo's bankList. Every field is a
 * String with only a getter.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 银行卡
 */
public class BankCardInfo extends BaseInfo implements Serializable {
    private String bankCardID;
    /**
     * Kept as a String, so leading zeros and long card numbers survive without numeric overflow.
     */
    private String bankCardNO; // 卡号
    private String bankNO; // 银行编号
    private String bankName;
    private String bankLogo;
    private String userPhone; // 预留手机号

    public String getBankCardID() {
        return bankCardID;
    }

    public String getBankCardNO() {
        return bankCardNO;
    }

    public String getBankNO() {
        return bankNO;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
