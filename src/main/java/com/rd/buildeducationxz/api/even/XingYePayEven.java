/*
 * Immutable pair of a code and a bank id, both set in the constructor and read through getters.
 */
package com.rd.buildeducationxz.api.even;

/**
 * 兴业银行选卡事件
 */
public class XingYePayEven {
    private int msgWhat;
    private String bankId;

    public XingYePayEven(int msgWhat, String bankId) {
        this.msgWhat = msgWhat;
        this.bankId = bankId;
    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public String getBankId() {
        return bankId;
    }
}
