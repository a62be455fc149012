/*
 * Full details of one leave request as received. They cover the student (name, sex, avatar), the
 * requested and actual days, the reason, when it was created, the approval status and approver,
 * the individual dates and attached pictures.
 */
package com.rd.buildeducationxz.model.attend;

import com.rd.buildeducationxz.model.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 请假详情
 */
public class AttendLeaveDetail extends BaseInfo implements Serializable {
    private String studentName;
    private String sex;
    private String headUrl;
    private String leaveDate;
    /**
     * Planned and actual days are separate text values; this class keeps no rule tying them
     * together.
     */
    private String planDays; // 计划天数
    private String realDays; // 实际天数
    private String reason;
    private String createDate;
    private String approveStatus; // 审批状态
    private String approveUser; // 审批人
    /**
     * One entry per leave day; its size need not match planDays or realDays.
     */
    private List<String> attenceList; // 请假日期
    private List<String> picList; // 附件图片

    public String getStudentName() {
        return studentName;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public String getPlanDays() {
        return planDays;
    }

    public String getRealDays() {
        return realDays;
    }

    public String getReason() {
        return reason;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public String getApproveUser() {
        return approveUser;
    }

    public List<String> getAttenceList() {
        return attenceList;
    }

    public List<String> getPicList() {
        return picList;
    }
}
