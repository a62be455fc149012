/*
 * Holds one address-book entry as either a person (parent or teacher) or a group, layering contact
 * fields over the group number and name inherited from AllGroupInfo. Sex, child relationship and
 * child info have getters only, and chat type has a setter only, so only those accessors reach
 * these fields from outside the class.
 */
package com.rd.buildeducationxz.model;

import com.hyphenate.chat.EMMessage;
import java.io.Serializable;

/**
 * 通讯录联系人（家长、老师），或群（群号、群名来自 AllGroupInfo）
 */
public class AddressBookDetail extends AllGroupInfo implements Serializable {
    private String userID;
    private String uRole; // 用户角色
    private String userName;
    private String userSex;
    private String headAddress; // 头像
    private String remarkName; // 备注名
    private String childRelationship; // 与幼儿关系
    private ChildInfo childInfo; // 家长对应的幼儿
    /**
     * Stores a chat type enum from the Hyphenate chat SDK. Being an enum, it does not block Java
     * serialization of the entry.
     */
    private EMMessage.ChatType chatType; // 会话类型

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getChildRelationship() {
        return childRelationship;
    }

    public ChildInfo getChildInfo() {
        return childInfo;
    }

    public void setChatType(EMMessage.ChatType chatType) {
        this.chatType = chatType;
    }
}
