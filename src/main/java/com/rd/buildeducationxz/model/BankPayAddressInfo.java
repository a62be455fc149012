package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 银行支付地址
 */
public class BankPayAddressInfo extends BaseInfo implements Serializable {
}
