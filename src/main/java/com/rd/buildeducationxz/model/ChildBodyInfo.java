/*
 * Holds one height and weight record of a child, tagged with the child's age and month as strings.
 */
package com.rd.buildeducationxz.model;

public class ChildBodyInfo {

    //孩子年龄
    private String childAge;
    //孩子月
    private String childMonth;
    //孩子身高
    private float childHeight;
    //孩子体重
    private float childWeight;

    public String getChildAge() {
        return childAge;
    }

    public void setChildAge(String childAge) {
        this.childAge = childAge;
    }

    public String getChildMonth() {
        return childMonth;
    }

    public void setChildMonth(String childMonth) {
        this.childMonth = childMonth;
    }

    /**
     * Height and weight are floats starting at 0.0, so an unset value reads the same as a recorded
     * zero.
     */
    public float getChildHeight() {
        return childHeight;
    }

    public void setChildHeight(float childHeight) {
        this.childHeight = childHeight;
    }

    public float getChildWeight() {
        return childWeight;
    }

    public void setChildWeight(float childWeight) {
        this.childWeight = childWeight;
    }
}
