/*
 * Describes a school as seen by the current user: identifiers, a name, a section dictionary entry,
 * the user's role there, an orgId, and UI state for selection, favourites and online applying.
 * Every member is a plain field behind a getter and setter with no checks, so unset strings are
 * null and flags are false. Because the class is Serializable, any non-null DataDictInfo held here
 * must also be serializable for Java serialization to succeed.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 学校
 */
public class SchoolInfo extends BaseInfo implements Serializable {

    private String schoolID;//学校id
    private String schoolName;//学校名字
    private String schoolAddress;//区域code
    /**
     * The section is held twice, as one DataDictInfo here and as an undivided string in
     * schoolSectionList. Neither is derived from the other, so code that reads both must set both.
     */
    private DataDictInfo schoolSection;//学段字典
    /**
     * The lower-case u prefix produces accessors named getuRoleID and setuRoleID, so renaming the
     * field changes those method names.
     */
    private String uRoleID;//用户身份ID
    private String uRoleName;//用户身份名字
    private String schoolSectionList;
    private String orgId;//学校对应的orgId
    private boolean isChecked;
    /**
     * 收藏
     */
    private String collect;//是否收藏
    private boolean applyOnline;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public DataDictInfo getSchoolSection() {
        return schoolSection;
    }

    public void setSchoolSection(DataDictInfo schoolSection) {
        this.schoolSection = schoolSection;
    }

    public String getuRoleID() {
        return uRoleID;
    }

    public void setuRoleID(String uRoleID) {
        this.uRoleID = uRoleID;
    }

    public String getuRoleName() {
        return uRoleName;
    }

    public void setuRoleName(String uRoleName) {
        this.uRoleName = uRoleName;
    }

    public String getSchoolSectionList() {
        return schoolSectionList;
    }

    public void setSchoolSectionList(String schoolSectionList) {
        this.schoolSectionList = schoolSectionList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public boolean isApplyOnline() {
        return applyOnline;
    }

    public void setApplyOnline(boolean applyOnline) {
        this.applyOnline = applyOnline;
    }
}
