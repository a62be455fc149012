/*
 * One day of attendance records built up through setters: date, status, school-day flag, arrival
 * and leaving punches, and the abnormal punch list. It holds the same fields as
 * MonthAttendanceInfo but as a writable object. Date and status can be set but have no getters
 * here, while the flag and punch fields can be both read and written.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 当天的考勤记录
 */
public class OneDayACardRecordInfo extends BaseInfo implements Serializable {
    private String attendanceDate;
    private String attendanceStatus;
    private String isSchoolDay;
    private ClockInfo goSchoolClock;
    private ClockInfo leaveSchoolClock;
    private List<ClockInfo> errorClockList;

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public String getIsSchoolDay() {
        return isSchoolDay;
    }

    public void setIsSchoolDay(String isSchoolDay) {
        this.isSchoolDay = isSchoolDay;
    }

    public ClockInfo getGoSchoolClock() {
        return goSchoolClock;
    }

    public void setGoSchoolClock(ClockInfo goSchoolClock) {
        this.goSchoolClock = goSchoolClock;
    }

    public ClockInfo getLeaveSchoolClock() {
        return leaveSchoolClock;
    }

    public void setLeaveSchoolClock(ClockInfo leaveSchoolClock) {
        this.leaveSchoolClock = leaveSchoolClock;
    }

    public List<ClockInfo> getErrorClockList() {
        return errorClockList;
    }

    public void setErrorClockList(List<ClockInfo> errorClockList) {
        // Stores the list reference as given, so later changes to that list show through
        // getErrorClockList.
        this.errorClockList = errorClockList;
    }
}
