/*
 * One meal slot of a menu: meal name, time and dishes, each a read-only String that is not parsed.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 餐次
 */
public class MealInfo extends BaseInfo implements Serializable {
    private String mealName; // 餐次
    private String mealTime;
    private String mealFood; // 菜品

    public String getMealName() {
        return mealName;
    }

    public String getMealTime() {
        return mealTime;
    }

    public String getMealFood() {
        return mealFood;
    }
}
