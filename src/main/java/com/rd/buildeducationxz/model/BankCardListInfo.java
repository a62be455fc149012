/*
 * Tells the client which of seven payment channels to offer. Each field is a small object whose
 * showPay flag switches one channel on, following the channel list in the comment above the
 * fields. The getters and setters pass the nested objects through unchanged.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class BankCardListInfo extends BaseInfo implements Serializable {

    /*"bocnetPay":{"showPay":true} 	// 中国银行卡支付
"mobilePay":{"showPay":true} 	// 通商
"allinPay":{"showPay":true} 	//  通联
"bankPay":{"showPay":true} 	//  南昌银行
"wechatPay":{"showPay":true}	 //  微信
"alipay":{"showPay":true}	 //  支付宝
"cmbPay":{"showPay":true}	 //  招行卡*/
    /**
     * 中国银行卡支付 
     */
    private BocnetPayInfo bocnetPay;
    /**
     * 通商
     */
    private MobilePayInfo mobilePay;
    /**
     * 通联 
     */
    private AllinPayInfo allinPay;
    /**
     * 南昌银行
     */
    private BankPayInfo bankPay;
    /**
     * 微信
     */
    private WechatPayInfo wechatPay;
    /**
     * 支付宝
     */
    private AlipayInfo alipay;
    /**
     * 招行卡 
     */
    private CmbpayInfo cmbPay;

    /**
     * Returns the nested object as stored. A null means the response had no entry for this
     * channel, so check for it before calling isShowPay. The same holds for every channel getter.
     */
    public BocnetPayInfo getBocnetPay() {
        return bocnetPay;
    }

    public void setBocnetPay(BocnetPayInfo bocnetPay) {
        this.bocnetPay = bocnetPay;
    }

    public MobilePayInfo getMobilePay() {
        return mobilePay;
    }

    public void setMobilePay(MobilePayInfo mobilePay) {
        this.mobilePay = mobilePay;
    }

    public AllinPayInfo getAllinPay() {
        return allinPay;
    }

    public void setAllinPay(AllinPayInfo allinPay) {
        this.allinPay = allinPay;
    }

    public BankPayInfo getBankPay() {
        return bankPay;
    }

    public void setBankPay(BankPayInfo bankPay) {
        this.bankPay = bankPay;
    }

    public WechatPayInfo getWechatPay() {
        return wechatPay;
    }

    public void setWechatPay(WechatPayInfo wechatPay) {
        this.wechatPay = wechatPay;
    }

    public AlipayInfo getAlipay() {
        return alipay;
    }

    public void setAlipay(AlipayInfo alipay) {
        this.alipay = alipay;
    }

    public CmbpayInfo getCmbPay() {
        return cmbPay;
    }

    public void setCmbPay(CmbpayInfo cmbPay) {
        this.cmbPay = cmbPay;
    }
    // 中国银行卡支付
    public class BocnetPayInfo {
        /**
         * The nested payment classes are non-static inner classes, so creating one outside this
         * class needs an enclosing instance, as in outer.new WechatPayInfo(). showPay is a
         * primitive boolean, so a flag that was never set reports false.
         */
        private boolean showPay;

        public boolean isShowPay() {
            return showPay;
        }

        public void setShowPay(boolean showPay) {
            this.showPay = showPay;
        }
    }
    // 通商手机
    public class MobilePayInfo {
        private boolean showPay;

        public boolean isShowPay() {
            return showPay;
        }

        public void setShowPay(boolean showPay) {
            this.showPay = showPay;
        }
    }
    // 招行卡
    public class CmbpayInfo {
        private boolean showPay;

        public boolean isShowPay() {
            return showPay;
        }

        public void setShowPay(boolean showPay) {
            this.showPay = showPay;
        }
    }
    // 微信
    public class WechatPayInfo {
        private boolean showPay;

        public boolean isShowPay() {
            return showPay;
        }

        public void setShowPay(boolean showPay) {
            this.showPay = showPay;
        }
    }
    // 支付宝
    public class AlipayInfo {
        private boolean showPay;

        public boolean isShowPay() {
            return showPay;
        }

        public void setShowPay(boolean showPay) {
            this.showPay = showPay;
        }
    }
}
