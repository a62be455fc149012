/*
 * Holds punch data for one month as three strings, month, punchData and punchFlag, each returned
 * exactly as set, so any unset one reads as null.
 */
package com.rd.buildeducationxz.model;

/**
 * 获取是否有打卡
 */
public class CalendarPunchTotal extends BaseInfo {
    private String month;
    private String punchData;
    private String punchFlag;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPunchData() {
        return punchData;
    }

    public void setPunchData(String punchData) {
        this.punchData = punchData;
    }

    public String getPunchFlag() {
        return punchFlag;
    }

    public void setPunchFlag(String punchFlag) {
        this.punchFlag = punchFlag;
    }
}
