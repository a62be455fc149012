/*
 * Read-only notice about a group member's silenced state; removal from the group is a separate
 * text flag.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 群成员禁言通知
 */
public class SilentInfo extends BaseInfo implements Serializable {
    private String userID;
    private String status; // 禁言状态
    /**
     * A separate flag from status, so a member can appear silenced and removed at once.
     */
    private String isremoved; // 是否已移出群

    public String getUserID() {
        return userID;
    }

    public String getStatus() {
        return status;
    }

    public String getIsremoved() {
        return isremoved;
    }
}
