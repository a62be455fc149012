/*
 * Read-only attendance for one day: the date, a type code, a remark and the clock-in times.
 */
package com.rd.buildeducationxz.model.attend;

import com.rd.buildeducationxz.model.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 考勤详情
 */
public class AttendDetail extends BaseInfo implements Serializable {
    private String attenceDate;
    private String type; // 考勤类型
    private String remark;
    /**
     * Each entry is a time as text; it is empty or null when no one clocked in that day.
     */
    private List<String> clockTimeList; // 打卡时间

    public String getAttenceDate() {
        return attenceDate;
    }

    public String getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getClockTimeList() {
        return clockTimeList;
    }
}
