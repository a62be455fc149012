package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 订单
 */
public class OrderInfo extends BaseInfo implements Serializable {
}
