/*
 * Holds the detailed view of one habit behavior, extending BaseInfo. It has text fields, punch
 * settings, an int id, and lists of HabitBehaviorAge and HabitResourceType entries. Two getters
 * supply defaults: recievedStatus and type both read "0" when null. The rest, including both
 * lists, return null when unset.
 */
package com.rd.buildeducationxz.model;

import java.util.List;

public class HabitBehaviorDetail extends BaseInfo {

    /**
     * A primitive int, so an unset id reads 0 and cannot be told apart from a real id of 0.
     */
    private int id;
    private String name;
    private String purpose;
    private String punchRequiredContent;
    private String medalName;
    private String certificateName;

    private String recievedStatus;

    private String punchType;

    private String type;

    private String punchCycle;
    /**
     * Both lists keep the caller's reference and return null when never set, so callers iterating
     * them need a null check.
     */
    private List<HabitBehaviorAge> habitBehaviorAgeList;
    private List<HabitResourceType> resourceTypeList;
    private String recievedId;

    /**
     * Null reads as "0" here. HabitBehavior.isAddTask instead treats a null recievedStatus the
     * same as "1", so the two classes give different answers for an unset status.
     */
    public String getRecievedStatus() {
        return recievedStatus == null ? "0" : recievedStatus;
    }

    public void setRecievedStatus(String recievedStatus) {
        this.recievedStatus = recievedStatus;
    }

    public String getPunchType() {
        return punchType;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    public String getType() {
        // Null reads as "0"; any value that was set, even an empty one, is returned as is.
        return type == null ? "0" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPunchCycle() {
        return punchCycle;
    }

    public void setPunchCycle(String punchCycle) {
        this.punchCycle = punchCycle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getPunchRequiredContent() {
        return punchRequiredContent;
    }

    public void setPunchRequiredContent(String punchRequiredContent) {
        this.punchRequiredContent = punchRequiredContent;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public List<HabitBehaviorAge> getHabitBehaviorAgeList() {
        return habitBehaviorAgeList;
    }

    public void setHabitBehaviorAgeList(List<HabitBehaviorAge> habitBehaviorAgeList) {
        this.habitBehaviorAgeList = habitBehaviorAgeList;
    }

    public List<HabitResourceType> getResourceTypeList() {
        return resourceTypeList;
    }

    public void setResourceTypeList(List<HabitResourceType> resourceTypeList) {
        this.resourceTypeList = resourceTypeList;
    }

    public String getRecievedId() {
        return recievedId;
    }

    public void setRecievedId(String recievedId) {
        this.recievedId = recievedId;
    }

}
