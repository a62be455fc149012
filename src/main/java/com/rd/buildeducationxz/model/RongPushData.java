/*
 * Group details carried with a push: group id, group name and nickname, each readable and
 * writable.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 推送附带的会话数据
 */
public class RongPushData extends BaseInfo implements Serializable {
    private String groupID;
    private String groupName;
    private String nickName;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
