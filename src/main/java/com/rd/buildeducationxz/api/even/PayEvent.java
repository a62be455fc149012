/*
 * Built in two ways. Payment results use the no-arg constructor plus setters for the code,
 * errorCode and errorMsg. Card binding uses the two-argument constructor, which leaves errorCode
 * at 0 and errorMsg null. bankNo has no setter, so only that constructor fills it.
 */
package com.rd.buildeducationxz.api.even;

/**
 * 支付结果事件
 * msgWhat 800 支付宝、900 微信、1100 其他支付结果（errorCode 0 为成功），1000 绑卡完成（bankNo），1001 支付密码已设置
 */
public class PayEvent {
    private int msgWhat;
    private int errorCode;
    private String errorMsg;
    private String bankNo;

    public PayEvent() {
    }

    public PayEvent(int msgWhat, String bankNo) {
        this.msgWhat = msgWhat;
        this.bankNo = bankNo;
    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getBankNo() {
        return bankNo;
    }
}
