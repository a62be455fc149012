/*
 * One leave entry in a month list: id, leave date, actual days, reason and approval status.
 */
package com.rd.buildeducationxz.model.attend;

import com.rd.buildeducationxz.model.BaseInfo;
import java.io.Serializable;

/**
 * 请假记录
 */
public class AttendLeaveChildInfo extends BaseInfo implements Serializable {
    private String id;
    private String leaveDate; // 请假日期
    /**
     * Days are text, so compare or add them only after parsing.
     */
    private String realDays; // 实际天数
    private String reason;
    private String approveStatus; // 审批状态

    public String getId() {
        return id;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public String getRealDays() {
        return realDays;
    }

    public String getReason() {
        return reason;
    }

    public String getApproveStatus() {
        return approveStatus;
    }
}
