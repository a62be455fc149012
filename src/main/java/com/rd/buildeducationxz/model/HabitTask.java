/*
 * Holds one task's identifiers, display fields, punch settings, date range and reminder time,
 * mostly as strings. Two accessors add logic: isAddTask derives a flag from recievedStatus, and
 * getReminderTime replaces null with an empty string. Every other getter returns its field as
 * stored, so unset strings come back null and unset ints come back 0.
 */
package com.rd.buildeducationxz.model;

public class HabitTask extends BaseInfo {
    /**
     * The capitalised Id field is read and written only through getId and setId; it is distinct
     * from taskId, and nothing keeps the two in step.
     */
    private int Id;
    private int taskId;
    private String icon;
    private String taskName;
    private String behaviorId;
    private String type;
    private String punchType;
    private String recievedStatus;
    /**
     * targetDay, punchCycle, startDate and endDate are raw strings; no parsing or range check
     * happens here, so an endDate earlier than startDate is stored without complaint.
     */
    private String targetDay;
    private String punchCycle;
    private String startDate;
    private String msg;
    private String endDate;
    private String recievedId;
    private String punchRequiredContent;
    private String classId;
    private String reminderTime;
    private String medalName;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getRecievedId() {
        return recievedId;
    }

    public void setRecievedId(String recievedId) {
        this.recievedId = recievedId;
    }

    public String getPunchRequiredContent() {
        return punchRequiredContent;
    }

    public void setPunchRequiredContent(String punchRequiredContent) {
        this.punchRequiredContent = punchRequiredContent;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        // The parameter id differs from the field Id only in case, so the field can be assigned
        // without this.
        Id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPunchType() {
        return punchType;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    public String getRecievedStatus() {
        return recievedStatus;
    }

    public void setRecievedStatus(String recievedStatus) {
        this.recievedStatus = recievedStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTargetDay() {
        return targetDay;
    }

    public void setTargetDay(String targetDay) {
        this.targetDay = targetDay;
    }

    public String getPunchCycle() {
        return punchCycle;
    }

    public void setPunchCycle(String punchCycle) {
        this.punchCycle = punchCycle;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }


    public boolean isAddTask() {
        // Returns true when recievedStatus is null or exactly "1", and false for any other value:
        // null gives true, "1" gives true, "0" or " 1" gives false. The null test runs first, so
        // equals is never called on a null field.
        return recievedStatus == null || recievedStatus.equals("1");
    }

    public String getReminderTime() {
        // An unset reminder time comes back as "", so callers can display or compare it without a
        // null check; the field itself still holds null.
        return reminderTime == null ? "" : reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }
}
