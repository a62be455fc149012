/*
 * One date tab of a menu view: an id plus weekday and date labels. The id can be set but is not
 * read back by this class.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 食谱日期页签
 */
public class FoodTabLayoutInfo extends BaseInfo implements Serializable {
    private String id;
    private String weekDay; // 星期
    private String currentData; // 日期

    public void setId(String id) {
        this.id = id;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getCurrentData() {
        return currentData;
    }

    public void setCurrentData(String currentData) {
        this.currentData = currentData;
    }
}
