/*
 * Holds one calendar grid cell: its date and day label, whether it is today, an attendance state
 * and two clock-time strings that callers set after the cell is built.
 */
package com.android.baseline.widget.calendar.bean;

/**
 * 日历中的一格。date为"yyyy-M-d"，day为几号；月初前的空格两者为null。
 * itemState：-1无数据 0未出勤 1已出勤 2签到出勤 3请假 4已出勤 5放假 6早退
 */
public class DateEntity {
    private String date;
    private String day;
    private boolean today;
    /**
     * The default -1 falls outside ViewPagerAdapter's color table, so a cell with no state set
     * shows the fallback text color.
     */
    private int itemState = -1;
    private String goSchoolClockTime;
    private String leaveSchoolClockTime;

    /**
     * Builds a cell with no state or clock times. The state stays -1 until setItemState is called.
     */
    public DateEntity(String date, String day, boolean today) {
        this.date = date;
        this.day = day;
        this.today = today;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public boolean isToday() {
        return today;
    }

    public int getItemState() {
        return itemState;
    }

    public void setItemState(int itemState) {
        this.itemState = itemState;
    }

    public String getGoSchoolClockTime() {
        return goSchoolClockTime;
    }

    public void setGoSchoolClockTime(String goSchoolClockTime) {
        this.goSchoolClockTime = goSchoolClockTime;
    }

    public String getLeaveSchoolClockTime() {
        return leaveSchoolClockTime;
    }

    public void setLeaveSchoolClockTime(String leaveSchoolClockTime) {
        this.leaveSchoolClockTime = leaveSchoolClockTime;
    }
}
