/*
 * Holds an approve status, a delete notify type, a user id and role, a list of NotifyInfo entries
 * and a list of string ids. Fields and accessors are declared in mixed order; none is defaulted,
 * so each getter returns null until its setter runs.
 */
package com.rd.buildeducationxz.model;

import java.util.List;

public class MessageRequestInfo extends BaseInfo {
    private String approveStatus;
    private String deleteNotifyType;

    public void setDeleteNotifyType(String deleteNotifyType){
        this.deleteNotifyType=deleteNotifyType;
    }
    public String getDeleteNotifyType(){
        return this.deleteNotifyType;
    }
    public void setApproveStatus(String approveStatus){
        this.approveStatus=approveStatus;
    }
    public String getApproveStatus(){
        return this.approveStatus;
    }
    private String userID;
    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public String getuRole() {
        return this.uRole;
    }

    private String uRole;
    /**
     * notifyList is stored by reference, so later changes to the caller's list show through
     * getNotifyList.
     */
    private List<NotifyInfo> notifyList;

    public void setNotifyList(List<NotifyInfo> notifyList){
        this.notifyList=notifyList;
    }
    public List<NotifyInfo> getNotifyList(){
        return this.notifyList;
    }
    /**
     * idList is kept as given, including any duplicates or empty strings; nothing here filters or
     * copies it.
     */
    private List<String> idList;
    public void setIdList(List<String> idList){
        this.idList=idList;
    }
    public List<String> getIdList(){
        return this.idList;
    }


}
