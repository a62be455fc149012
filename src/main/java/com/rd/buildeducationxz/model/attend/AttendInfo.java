/*
 * Holds one day's attendance record: the date, whether it is a school day, the overall status
 * code, the arrival and departure sign-in states, leave and error references, and the two clock
 * records for arriving and leaving. Every code and id is kept as a String exactly as received, so
 * tests must compare text with equals, e.g. "1".equals(getLateStatus()). The class only stores
 * values; it does not derive lateStatus from goStatus or attendanceStatus from the clock records,
 * so these fields can disagree when set separately.
 */
package com.rd.buildeducationxz.model.attend;

import com.rd.buildeducationxz.model.BaseInfo;

public class AttendInfo extends BaseInfo {

    private String attenceId;	//考勤ID
    private String attendanceDate;//考勤时间年月日
    private String isSchoolDay;//是否是学校的班级上课日
    /**
     * The not-signed-in case is an empty value rather than a code, so test for null or empty
     * first; an empty string matches none of the numbered codes.
     */
    private String attendanceStatus;//-未签到为空、0-出勤（正常出勤）、1-缺勤（旷课）、2-病假、3-事假、4-公假、5-已请假(旷课)
    private String lateStatus;//上学是否迟到	-1--正常	1--迟到
    private String earlyStatus;//下学是否早退	-1--正常	1--早退
    /**
     * The codes noted beside goStatus and leaveStatus use different values for not signed in (-1
     * versus 0), so one check cannot serve both fields.
     */
    private String goStatus;//上学签到状态 -1-- 未签到  【0-正常签到，1-迟到】
    private String leaveStatus;//下学签到状态 -0-- 未签到  【1-早退】
    /**
     * leaveId and errorID are numbers held as text and are tested against 0; parse them before a
     * greater-than test, because string order puts "10" before "9".
     */
    private String leaveId;	//请假单ID	0--未请假	>0--已请假
    private String errorID;	//错误ID	0--无错误	>0--有错误
    private String goClockId;//上学卡ID
    private String goErrorId;//上学异常记录ID
    private String leaveClockId;//下学卡ID
    private String leaveErrorId;//下学异常记录ID
    /**
     * Nested clock records, null until set; nothing here ties them to goClockId or leaveClockId.
     */
    private AttendSchoolClock goSchoolClock;//上学签到实体
    private AttendSchoolClock leaveSchoolClock;//放学签到实体

    public String getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
    }

    public String getErrorID() {
        return errorID;
    }

    public void setErrorID(String errorID) {
        this.errorID = errorID;
    }

    public String getGoClockId() {
        return goClockId;
    }

    public void setGoClockId(String goClockId) {
        this.goClockId = goClockId;
    }

    public String getGoErrorId() {
        return goErrorId;
    }

    public void setGoErrorId(String goErrorId) {
        this.goErrorId = goErrorId;
    }

    public String getLeaveClockId() {
        return leaveClockId;
    }

    public void setLeaveClockId(String leaveClockId) {
        this.leaveClockId = leaveClockId;
    }

    public String getLeaveErrorId() {
        return leaveErrorId;
    }

    public void setLeaveErrorId(String leaveErrorId) {
        this.leaveErrorId = leaveErrorId;
    }

    public String getAttenceId() {
        return attenceId;
    }

    public void setAttenceId(String attenceId) {
        this.attenceId = attenceId;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public String getIsSchoolDay() {
        return isSchoolDay;
    }

    public void setIsSchoolDay(String isSchoolDay) {
        this.isSchoolDay = isSchoolDay;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public String getLateStatus() {
        return lateStatus;
    }

    public void setLateStatus(String lateStatus) {
        this.lateStatus = lateStatus;
    }

    public String getEarlyStatus() {
        return earlyStatus;
    }

    public void setEarlyStatus(String earlyStatus) {
        this.earlyStatus = earlyStatus;
    }

    public String getGoStatus() {
        return goStatus;
    }

    public void setGoStatus(String goStatus) {
        this.goStatus = goStatus;
    }

    public String getLeaveStatus() {
        return leaveStatus;
    }

    public void setLeaveStatus(String leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    public AttendSchoolClock getGoSchoolClock() {
        return goSchoolClock;
    }

    public void setGoSchoolClock(AttendSchoolClock goSchoolClock) {
        this.goSchoolClock = goSchoolClock;
    }

    public AttendSchoolClock getLeaveSchoolClock() {
        return leaveSchoolClock;
    }

    public void setLeaveSchoolClock(AttendSchoolClock leaveSchoolClock) {
        this.leaveSchoolClock = leaveSchoolClock;
    }
}
