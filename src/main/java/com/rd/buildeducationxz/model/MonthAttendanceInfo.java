/*
 * One day of a monthly attendance calendar: date and status strings, a school-day flag, the
 * arrival and leaving ClockInfo punches, and a list of abnormal punches, all read-only.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 月考勤中的一天
 */
public class MonthAttendanceInfo extends BaseInfo implements Serializable {
    private String attendanceDate; // 考勤日期
    private String attendanceStatus; // 考勤状态
    private String isSchoolDay; // 是否上学日 1-是
    private ClockInfo goSchoolClock; // 上学打卡
    private ClockInfo leaveSchoolClock; // 放学打卡
    private List<ClockInfo> errorClockList; // 异常打卡

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public String getIsSchoolDay() {
        return isSchoolDay;
    }

    /**
     * Returns the same raw String as getIsSchoolDay, not a boolean, so callers must still compare
     * it with "1"; it is null when the field was never filled.
     */
    public String isSchoolDay() {
        return isSchoolDay;
    }

    public ClockInfo getGoSchoolClock() {
        return goSchoolClock;
    }

    public ClockInfo getLeaveSchoolClock() {
        return leaveSchoolClock;
    }

    public List<ClockInfo> getErrorClockList() {
        return errorClockList;
    }
}
