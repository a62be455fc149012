/*
 * Holds one habit behavior as strings, extending BaseInfo. Two getters supply defaults for null,
 * and one derived flag, isAddTask, is computed from recievedStatus.
 */
package com.rd.buildeducationxz.model;

public class HabitBehavior extends BaseInfo {
    private String behaviorId;
    /**
     * aspectId is a String here, whereas HabitAspect keeps its aspectId as an int, so matching the
     * two needs a conversion.
     */
    private String aspectId;
    private String infoId;
    private String name;
    private String icon;

    private String recievedStatus;
    private String participatePerson;

    private String punchCycle;
    private String type;

    private String punchRequiredContent;
    private String punchType;

    public String getPunchCycle() {
        return punchCycle;
    }

    public void setPunchCycle(String punchCycle) {
        this.punchCycle = punchCycle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns true when recievedStatus is null or exactly "1". So null gives true and "1" gives
     * true, while "0" or " 1" gives false. The null check comes first, so equals is never called
     * on null.
     */
    public boolean isAddTask() {
        return recievedStatus == null || recievedStatus.equals("1");
    }

    public String getRecievedStatus() {
        return recievedStatus;
    }

    public void setRecievedStatus(String recievedStatus) {
        this.recievedStatus = recievedStatus;
    }

    public String getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public String getAspectId() {
        return aspectId;
    }

    public void setAspectId(String aspectId) {
        this.aspectId = aspectId;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getParticipatePerson() {
        // A null count reads as "0", and a null punchType reads as "" below, so display code need
        // not check either one.
        return participatePerson == null ? "0" : participatePerson;
    }

    public void setParticipatePerson(String participatePerson) {
        this.participatePerson = participatePerson;
    }

    public String getPunchType() {
        return punchType == null ? "" : punchType;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    /**
     * Unlike the two defaulted getters, this returns null when unset.
     */
    public String getPunchRequiredContent() {
        return punchRequiredContent;
    }

    public void setPunchRequiredContent(String punchRequiredContent) {
        this.punchRequiredContent = punchRequiredContent;
    }
}
