/*
 * Holds the identifiers of one notification as serializable strings: its ID, its type and the
 * child it concerns, on top of BaseInfo.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class BasicNotifyInfo extends BaseInfo implements Serializable {

    //通知ID
    private String notifyID;
    //通知类型
    private String notifyType;
    //孩子ID
    private String childID = "";

    public BasicNotifyInfo() {
    }

    /**
     * The three-argument constructor stores childID as given, so passing null replaces the ""
     * default that the no-argument constructor leaves in place.
     */
    public BasicNotifyInfo(String notifyID, String notifyType, String childID) {
        this.notifyID = notifyID;
        this.notifyType = notifyType;
        this.childID = childID;
    }

    public String getNotifyID() {
        return notifyID;
    }

    public void setNotifyID(String notifyID) {
        this.notifyID = notifyID;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }
}
