package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 习惯首页轮播图
 */
public class HabitBanner extends BaseInfo implements Serializable {
}
