package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 物流信息
 */
public class ExpressInfo extends BaseInfo implements Serializable {
}
