/*
 * One full-attendance award: the student, the class, the month and an award type code, read-only
 * as received.
 */
package com.rd.buildeducationxz.model.attend;

import com.rd.buildeducationxz.model.BaseInfo;
import java.io.Serializable;

/**
 * 全勤奖
 */
public class AttendFullRewardDetail extends BaseInfo implements Serializable {
    private String studentName;
    private String className;
    private String month;
    /**
     * Text code; what each value means is not defined here.
     */
    private String fullType; // 全勤类型

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
    }

    public String getMonth() {
        return month;
    }

    public String getFullType() {
        return fullType;
    }
}
