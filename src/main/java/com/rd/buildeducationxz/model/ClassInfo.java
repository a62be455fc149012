/*
 * Describes one class as a plain Serializable bean: teacher, id, name, the role tied to the class,
 * chat status, cover image, grade name and id, and a ChildInfo object. Getters return whatever was
 * last set, null included. Nothing is validated or derived, and every field except childList is a
 * String.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class ClassInfo extends BaseInfo implements Serializable {

    //    班级教师
    private String classTeacher;
    //      班级ID
    private String classID;
    //      班级名称
    private String className;
    //      班级对应的角色名
    private String classRole;
    //      聊天状态
    private String talkStatus;
    /**
     * Stored as a plain String; nothing here checks its form.
     */
    private String coverImgAddress;
    private String gradeName;
    /**
     * Set independently of gradeName; nothing keeps the two in step.
     */
    private String gradeId;
    /**
     * Typed as a single ChildInfo object rather than a collection; its getter returns null when
     * unset.
     */
    private ChildInfo childList;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getClassTeacher() {
        return classTeacher;
    }

    public void setClassTeacher(String classTeacher) {
        this.classTeacher = classTeacher;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassRole() {
        return classRole;
    }

    public void setClassRole(String classRole) {
        this.classRole = classRole;
    }

    public String getTalkStatus() {
        return talkStatus;
    }

    public void setTalkStatus(String talkStatus) {
        this.talkStatus = talkStatus;
    }

    public String getCoverImgAddress() {
        return coverImgAddress;
    }

    public void setCoverImgAddress(String coverImgAddress) {
        this.coverImgAddress = coverImgAddress;
    }

    public ChildInfo getChildList() {
        return childList;
    }

    public void setChildList(ChildInfo childList) {
        this.childList = childList;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
