/*
 * Holds a chat group's ID, name and owner ID as strings. The accessors are plain and do no checks,
 * so values pass through exactly as set and stay null until assigned.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class AllGroupInfo extends BaseInfo implements Serializable {
    private String chatGroupID;
    private String chatGroupName;
    private String chatGroupOwnerID;

    public String getChatGroupName() {
        return chatGroupName;
    }

    public void setChatGroupName(String chatGroupName) {
        this.chatGroupName = chatGroupName;
    }

    public String getChatGroupID() {
        return chatGroupID;
    }

    public void setChatGroupID(String chatGroupID) {
        this.chatGroupID = chatGroupID;
    }

    public String getChatGroupOwnerID() {
        return chatGroupOwnerID;
    }

    public void setChatGroupOwnerID(String chatGroupOwnerID) {
        this.chatGroupOwnerID = chatGroupOwnerID;
    }
}
