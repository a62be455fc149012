/*
 * Groups a child's list of ChildBodyInfo height and weight records with the child's actual age and
 * month age today.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

public class ChildGrouthInfo implements Serializable {

    //孩子身高体重信息
    private List<ChildBodyInfo> childBodyInfo;
    //今日实际月龄
    private int todayMonth;
    //今日实际年龄
    private int todayAge;

    /**
     * Returns the stored list, or null when unset; the two int age fields default to 0.
     */
    public List<ChildBodyInfo> getChildBodyInfo() {
        return childBodyInfo;
    }

    public void setChildBodyInfo(List<ChildBodyInfo> childBodyInfo) {
        this.childBodyInfo = childBodyInfo;
    }

    public int getTodayAge() {
        return todayAge;
    }

    public void setTodayAge(int todayAge) {
        this.todayAge = todayAge;
    }

    public int getTodayMonth() {
        return todayMonth;
    }

    public void setTodayMonth(int todayMonth) {
        this.todayMonth = todayMonth;
    }
}
