/*
 * Holds the parameters of a payment request whose fields are described in the comment above the
 * class. Every getter except getSigntype and getAsinfo replaces a null or empty field with a
 * fallback, so callers building the payment never get null from them. The fallback is "" for most
 * fields and "30" for validtime.
 */
package com.rd.buildeducationxz.model;

import android.text.TextUtils;

import java.io.Serializable;

/** 账单订单 收费项目的支付
 *
 *  通联进行支付宝支付获取prepayid
 *  appid	通联支付申请的APPID
 *  cusid	商户号
 *  notifyurl	支付完成后的网关后台异步通知地址
 *  reqsn	商户订单号
 *  sign	签名sign
 *  signtype	RSA
 *  subject	商品描述
 *  trxamt	支付总金额
 *  trxreserve	会话场景参数，业务异步数据
 *  validtime	订单有效期*/

public class AllinMobilePayInfo extends BaseInfo implements Serializable {
    private String appid;
    private String cusid;
    private String notifyurl;
    private String reqsn;
    private String sign;
    private String subject;
    private String trxamt;
    private String trxreserve;
    private String validtime;
    private String signtype;
    private String asinfo;

    public String getAppid() {
        // TextUtils.isEmpty is true both for null and for a zero-length string, so either case
        // gives "".
        return TextUtils.isEmpty(appid) ? "" : appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCusid() {
        return TextUtils.isEmpty(cusid) ? "" : cusid;
    }

    public void setCusid(String cusid) {
        this.cusid = cusid;
    }

    public String getNotifyurl() {
        return TextUtils.isEmpty(notifyurl) ? "" : notifyurl;
    }

    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }

    public String getReqsn() {
        return TextUtils.isEmpty(reqsn) ? "" : reqsn;
    }

    public void setReqsn(String reqsn) {
        this.reqsn = reqsn;
    }

    public String getSign() {
        return TextUtils.isEmpty(sign) ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSubject() {
        return TextUtils.isEmpty(subject) ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTrxamt() {
        return TextUtils.isEmpty(trxamt) ? "" : trxamt;
    }

    public void setTrxamt(String trxamt) {
        this.trxamt = trxamt;
    }

    public String getTrxreserve() {
        return TextUtils.isEmpty(trxreserve) ? "" : trxreserve;
    }

    public void setTrxreserve(String trxreserve) {
        this.trxreserve = trxreserve;
    }

    public String getValidtime() {
        // This is the only getter with a non-empty fallback. A null or "" validtime returns "30",
        // while a stored "15" comes back as "15".
        return TextUtils.isEmpty(validtime) ? "30" : validtime;
    }

    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }

    public String getSigntype() {
        // Neither this getter nor getAsinfo has a fallback, so both can return null.
        return signtype;
    }

    public void setSigntype(String signtype) {
        this.signtype = signtype;
    }

    public String getAsinfo() {
        return asinfo;
    }

    public void setAsinfo(String asinfo) {
        this.asinfo = asinfo;
    }
}
