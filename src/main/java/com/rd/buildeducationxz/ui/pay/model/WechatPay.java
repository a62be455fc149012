/*
 * A read-only holder for WeChat payment parameters: prepay id, merchant id, nonce, timestamp,
 * package and signature, exposed through getters only.
 */
package com.rd.buildeducationxz.ui.pay.model;

import com.rd.buildeducationxz.model.BaseInfo;
import java.io.Serializable;

/**
 * 微信支付参数
 */
public class WechatPay extends BaseInfo implements Serializable {
    private String prepayid;
    private String mch_id;
    private String nonce_str;
    private String timeStamp;
    /**
     * It is named packageStr because package is a reserved word in Java.
     */
    private String packageStr;
    private String sign;

    public String getPrepayid() {
        return prepayid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getSign() {
        return sign;
    }
}
