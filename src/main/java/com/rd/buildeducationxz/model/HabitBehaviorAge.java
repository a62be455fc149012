/*
 * Holds one age-related entry for a behavior, with plain accessors: an int id that reads 0 until
 * set, plus behaviorId, ageType and ageTarget strings.
 */
package com.rd.buildeducationxz.model;

public class HabitBehaviorAge extends BaseInfo{
    private int id;
    /**
     * Kept as a String, the same type as behaviorId in HabitBehavior.
     */
    private String behaviorId;
    private String ageType;
    private String ageTarget;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public String getAgeType() {
        return ageType;
    }

    public void setAgeType(String ageType) {
        this.ageType = ageType;
    }

    public String getAgeTarget() {
        return ageTarget;
    }

    public void setAgeTarget(String ageTarget) {
        this.ageTarget = ageTarget;
    }
}
