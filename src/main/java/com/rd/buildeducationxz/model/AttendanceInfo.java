/*
 * Describes one day of attendance: the date string, whether it is a school day, whether attendance
 * was normal, and that day's clock-in data. Unset booleans default to false, so a record with
 * neither flag set reads as a non-school day with abnormal status.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class AttendanceInfo extends BaseInfo implements Serializable {
    /** 考勤日期*/
    private String attendanceDate;
    /** 是否是上学日*/
    private boolean isSchoolDay;
    /** 考勤状态 true 正常 false异常*/
    private boolean attendanceStatus;
    /** 当天打卡集合*/
    private ClockInfo clockList;

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public boolean isSchoolDay() {
        return isSchoolDay;
    }

    public void setSchoolDay(boolean schoolDay) {
        isSchoolDay = schoolDay;
    }

    public boolean isAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(boolean attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    /**
     * Despite its plural name, clockList holds a single ClockInfo object, not a list.
     */
    public ClockInfo getClockList() {
        return clockList;
    }

    public void setClockList(ClockInfo clockList) {
        this.clockList = clockList;
    }
}
