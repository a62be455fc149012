/*
 * Describes one child as the app shows it: names, birthday and age, attendance and payment state,
 * class, school, parents, relationship to the current user, images and graduation year. Several
 * getters replace null with a default so callers can use the value directly, while the rest return
 * whatever was set, possibly null. Nested objects such as ClassInfo, SchoolInfo, DataDictInfo and
 * ParentInfo are held by reference.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * @explain 孩子信息
 */
public class ChildInfo extends BaseInfo implements Serializable {

    //孩子ID
    private String childID;
    //孩子名称
    private String childName;
    //孩子昵称
    private String childNickName;
    //孩子头像
    private String headAddress;
    //生日日期
    private String birthday;
    //孩子年龄
    private String childAge;
    //证件号码
    private String identityCardNO;
    //孩子考勤号
    private String attendanceNO;
    //与当前用户的关系
    private DataDictInfo relationship;
    //所属班级
    private ClassInfo childClass;
    //家长列表
    private List<ParentInfo> parentList;
    //考勤状态
    private String attendanceStatus;
    //交费状态
    private String paymentStatus;
    //所属学校
    private SchoolInfo school;
    //宝宝特征
    private String feature;
    //月度出勤率
    private String monthAttendanceRate;
    //封面地址
    private String coverImgAddress;

    /**
     * status and statusName are stored and set independently; nothing here keeps them consistent.
     */
    private String status;//孩子状态

    private String statusName;//状态名称

    //孩子性别
    private String childSex;
    //档案图片地址
    private String dossierImgAddress;
    //毕业年份
    private String graduationYear;

    /**
     * An unset status reads as "", so calling equals or length on the result needs no null check.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Unlike getStatus, returns null when no name was set.
     */
    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    /**
     * childAge is stored as a string and comes back as "" when unset; it is not worked out from
     * birthday here.
     */
    public String getChildAge() {
        return childAge == null ? "" : childAge;
    }

    public void setChildAge(String childAge) {
        this.childAge = childAge;
    }

    /**
     * A null head address becomes "", so callers receive an empty string rather than null.
     */
    public String getHeadAddress() {
        return headAddress == null ? "" : headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    /**
     * relationship here is a DataDictInfo object, whereas ChildParent keeps its relationship as a
     * string.
     */
    public DataDictInfo getRelationship() {
        return relationship;
    }

    public void setRelationship(DataDictInfo relationship) {
        this.relationship = relationship;
    }

    /**
     * Name and nickname getters both map null to "", so a missing name shows as blank text.
     */
    public String getChildName() {
        return childName == null ? "" : childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildNickName() {
        return childNickName == null ? "" : childNickName;
    }

    public void setChildNickName(String childNickName) {
        this.childNickName = childNickName;
    }

    public String getIdentityCardNO() {
        return identityCardNO;
    }

    public void setIdentityCardNO(String identityCardNO) {
        this.identityCardNO = identityCardNO;
    }

    public String getAttendanceNO() {
        return attendanceNO;
    }

    public void setAttendanceNO(String attendanceNO) {
        this.attendanceNO = attendanceNO;
    }

    public ClassInfo getChildClass() {
        return childClass;
    }

    public void setChildClass(ClassInfo childClass) {
        this.childClass = childClass;
    }

    /**
     * Returns the stored parent list, or null when it was never set.
     */
    public List<ParentInfo> getParentList() {
        return parentList;
    }

    public void setParentList(List<ParentInfo> parentList) {
        this.parentList = parentList;
    }

    public String getCoverImgAddress() {
        return coverImgAddress;
    }

    public void setCoverImgAddress(String coverImgAddress) {
        this.coverImgAddress = coverImgAddress;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * When no school was set, each call builds a new SchoolInfo that is not stored, so changes to
     * the returned object are lost and the next call gives another fresh instance; call setSchool
     * to keep one.
     */
    public SchoolInfo getSchool() {
        return school == null ? new SchoolInfo() : school;
    }

    public void setSchool(SchoolInfo school) {
        this.school = school;
    }

    public String getMonthAttendanceRate() {
        return monthAttendanceRate;
    }

    public void setMonthAttendanceRate(String monthAttendanceRate) {
        this.monthAttendanceRate = monthAttendanceRate;
    }

    /**
     * An unset sex reads as "0", not "", so code comparing against "0" treats a missing value like
     * an explicit "0".
     */
    public String getChildSex() {
        return childSex == null ? "0" : childSex;
    }

    public void setChildSex(String childSex) {
        this.childSex = childSex;
    }

    public String getDossierImgAddress() {
        return dossierImgAddress;
    }

    public void setDossierImgAddress(String dossierImgAddress) {
        this.dossierImgAddress = dossierImgAddress;
    }

    public String getGraduationYear() {
        return graduationYear;
    }

    public void setGraduationYear(String graduationYear) {
        this.graduationYear = graduationYear;
    }
}
