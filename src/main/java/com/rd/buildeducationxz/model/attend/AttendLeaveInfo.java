/*
 * Leave entries grouped under one month label, read-only.
 */
package com.rd.buildeducationxz.model.attend;

import com.rd.buildeducationxz.model.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 按月分组的请假记录
 */
public class AttendLeaveInfo extends BaseInfo implements Serializable {
    private String month;
    /**
     * Null when the month has no entries and the source omits the list.
     */
    private List<AttendLeaveChildInfo> leaveList;

    public String getMonth() {
        return month;
    }

    public List<AttendLeaveChildInfo> getLeaveList() {
        return leaveList;
    }
}
