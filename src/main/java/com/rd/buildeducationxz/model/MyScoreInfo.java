package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 我的积分
 */
public class MyScoreInfo extends BaseInfo implements Serializable {
}
