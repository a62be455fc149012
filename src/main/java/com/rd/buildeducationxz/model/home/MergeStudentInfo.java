/*
 * Holds the result of a lookup for students to merge with a potential student: a status flag, the
 * potential student's id and name, and the list of matching StudentInfo records.
 */
package com.rd.buildeducationxz.model.home;

import com.rd.buildeducationxz.model.BaseInfo;

import java.util.List;

public class MergeStudentInfo extends BaseInfo {
    private String mergeStatus; // 1查询到合并学员，2 未查询到合并学员
    private String potentialStudentId;
    private String potentialStudentName;
    private List<StudentInfo> studentList;

    public String getMergeStatus() {
        // A null status reads as "0", outside the 1 and 2 noted on the field, so callers can tell
        // a missing status from either outcome.
        return mergeStatus == null ? "0" : mergeStatus;
    }

    public void setMergeStatus(String mergeStatus) {
        this.mergeStatus = mergeStatus;
    }

    public String getPotentialStudentId() {
        return potentialStudentId;
    }

    public void setPotentialStudentId(String potentialStudentId) {
        this.potentialStudentId = potentialStudentId;
    }

    public String getPotentialStudentName() {
        return potentialStudentName;
    }

    public void setPotentialStudentName(String potentialStudentName) {
        this.potentialStudentName = potentialStudentName;
    }

    public List<StudentInfo> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudentInfo> studentList) {
        this.studentList = studentList;
    }
}
