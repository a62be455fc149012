/*
 * Holds a child's calendar achievement counts (days, stars, medals, certificates), a task and
 * reception ID, a medal name and a start and end date as a BaseInfo bean. Every int field starts
 * at 0 until set, and only the two date getters substitute a value for null.
 */
package com.rd.buildeducationxz.model;

public class CalendarMyAchievements extends BaseInfo {
    private int certificateNumber;
    private int continuousDay;
    private int medalNumber;
    private int punchdays;
    private int receptionId;
    private int starNumber;
    private int targetDay;
    private int totalDay;

    private String startDate;
    private String endDate;
    private int taskId;
    private String medalName;

    /**
     * medalName has no null default, unlike the dates, so this getter can return null.
     */
    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(int certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public int getContinuousDay() {
        return continuousDay;
    }

    public void setContinuousDay(int continuousDay) {
        this.continuousDay = continuousDay;
    }

    public int getMedalNumber() {
        return medalNumber;
    }

    public void setMedalNumber(int medalNumber) {
        this.medalNumber = medalNumber;
    }

    public int getPunchdays() {
        return punchdays;
    }

    public void setPunchdays(int punchdays) {
        this.punchdays = punchdays;
    }

    public int getReceptionId() {
        return receptionId;
    }

    public void setReceptionId(int receptionId) {
        this.receptionId = receptionId;
    }

    public int getStarNumber() {
        return starNumber;
    }

    public void setStarNumber(int starNumber) {
        this.starNumber = starNumber;
    }

    public int getTargetDay() {
        return targetDay;
    }

    public void setTargetDay(int targetDay) {
        this.targetDay = targetDay;
    }

    public int getTotalDay() {
        return totalDay;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    /**
     * Returns "" instead of null when no end date was set, so callers can compare or concatenate
     * it without a null check; setEndDate(null) brings back this case.
     */
    public String getEndDate() {
        return endDate == null ? "" : endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Same rule as getEndDate: an unset start date reads as "", while the stored field itself
     * stays null.
     */
    public String getStartDate() {
        return startDate == null ? "" : startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
