/*
 * Holds an attendance summary made of per-month statistics, stored as MonthAttendanceInfo entries,
 * and an average monthly rate.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

public class AttendanceListInfo extends BaseInfo implements Serializable {
    /*** monthAttendanceList                month	月 年月
     *                                          schoolDayCount	上学天
     *                                          attendanceCount	考勤天
     *                                          attendanceRate	考勤率 实际出勤/正常上课天*/

    /** 月考勤统计*/
    private List<MonthAttendanceInfo> monthAttendanceList;
    /** 月均 考勤率 包含百分号*/
    private String monthAttendanceRate;

    /**
     * The rate is a display string that includes the percent sign. Strip the "%" before parsing it
     * as a number, so "95%" becomes 95.
     */
    public String getMonthAttendanceRate() {
        return monthAttendanceRate;
    }

    public void setMonthAttendanceRate(String monthAttendanceRate) {
        this.monthAttendanceRate = monthAttendanceRate;
    }

    public List<MonthAttendanceInfo> getMonthAttendanceList() {
        return monthAttendanceList;
    }

    public void setMonthAttendanceList(List<MonthAttendanceInfo> monthAttendanceList) {
        this.monthAttendanceList = monthAttendanceList;
    }
}
