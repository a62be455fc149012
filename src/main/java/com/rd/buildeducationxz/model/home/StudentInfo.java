/*
 * A student who can be chosen for filing. It has id, name and a selected flag, and the list screen
 * can change all three.
 */
package com.rd.buildeducationxz.model.home;

import com.rd.buildeducationxz.model.BaseInfo;
import java.io.Serializable;

/**
 * 可归档的入校学生
 */
public class StudentInfo extends BaseInfo implements Serializable {
    private String studentId;
    private String studentName;
    /**
     * Primitive, so it starts false and stays local; it is not part of what identifies the
     * student.
     */
    private boolean selected; // 是否选中

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
