/*
 * Pairs an int aspect id and a name with a list of HabitInfoOut entries, extending BaseInfo.
 * aspectId reads 0 until set, and the list reads null until set.
 */
package com.rd.buildeducationxz.model;

import java.util.List;

public class HabitAspect extends BaseInfo {
    private int aspectId;
    private String name;

    public int getAspectId() {
        return aspectId;
    }

    public void setAspectId(int aspectId) {
        this.aspectId = aspectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<HabitInfoOut> getHabitInfoOutData() {
        return habitInfoOutData;
    }

    public void setHabitInfoOutData(List<HabitInfoOut> habitInfoOutData) {
        this.habitInfoOutData = habitInfoOutData;
    }

    private List<HabitInfoOut> habitInfoOutData;
}
