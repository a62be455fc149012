/*
 * Read-only profile of a child's teacher, with identity, display names, contact details and school
 * placement, all as Strings exposed by getters only. Two avatar fields (headUrl and headAddress)
 * and two names (userName and memoName) sit side by side, so a caller chooses which one to show.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 幼儿的老师
 */
public class ChildTeacher extends BaseInfo implements Serializable {
    private String userID;
    private String uRole;
    private String userName;
    private String memoName; // 备注名
    private String sex;
    private String headUrl;
    private String headAddress;
    private String phone;
    /**
     * Held as a String rather than a boolean, so callers compare its text to decide whether phone
     * may be displayed.
     */
    private String showPhone; // 是否公开手机号
    private String sign; // 签名
    private String userPosition; // 职务
    private String schoolName;
    private String className;

    public String getUserID() {
        return userID;
    }

    public String getuRole() {
        return uRole;
    }

    public String getUserName() {
        return userName;
    }

    public String getMemoName() {
        return memoName;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public String getPhone() {
        return phone;
    }

    public String getShowPhone() {
        return showPhone;
    }

    public String getSign() {
        return sign;
    }

    public String getUserPosition() {
        return userPosition;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getClassName() {
        return className;
    }
}
