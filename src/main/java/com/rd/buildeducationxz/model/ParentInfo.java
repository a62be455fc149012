/*
 * Read-only parent profile: identity, role, contact details, avatar, remark name, relation to the
 * child, activation status and the parent's children. Fields are private with getters only, so
 * they are filled reflectively.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 家长
 */
public class ParentInfo extends BaseInfo implements Serializable {
    private String userID;
    private String uRole;
    private String userName;
    private String userSex;
    private String userPhone;
    private String headAddress; // 头像
    private String remarkName; // 备注名
    private String childRelationship; // 与幼儿关系
    private String activateStatus; // 激活状态
    /**
     * Each child is a nested ChildInfo; null when the source sends none.
     */
    private List<ChildInfo> childList; // 家长的幼儿

    public String getUserID() {
        return userID;
    }

    /**
     * The getter uses a capital U while the field is uRole; reflective filling goes by the field
     * name.
     */
    public String getURole() {
        return uRole;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getChildRelationship() {
        return childRelationship;
    }

    public String getActivateStatus() {
        return activateStatus;
    }

    public List<ChildInfo> getChildList() {
        return childList;
    }
}
