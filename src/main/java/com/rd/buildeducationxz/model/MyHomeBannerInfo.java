package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class MyHomeBannerInfo extends BaseInfo implements Serializable {
}
