/*
 * Holds one record of string values that are read and written through plain getters and setters,
 * extending BaseInfo and marked Serializable. Nothing here computes, validates or converts a
 * value: every getter returns its field exactly as last set, and returns null when no setter has
 * run. The fields fall into several unrelated groups: ad-style entries, notify entries, order
 * expiry, approval status and student leave. A single instance may have only one group filled in
 * while the rest stay null.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class ExtInforinfo extends BaseInfo implements Serializable{
    /**
     * Fields of the first group. Like every field in this class, they start as null and stay null
     * unless set, since no constructor or initializer assigns them.
     */
    private String adInfoId;
    private String title;
    private String linkUrl;
    private String pushTime;

    /**
     * The notify group is ten strings kept side by side. notifyIDAndType is stored on its own, so
     * nothing keeps it in step with notifyID or notifyType.
     */
    private String notifyID;
    private String notifyIDAndType;
    private String notifyTitle;
    private String notifyContent;
    private String notifyStatus;
    private String notifyWriteStatus;
    private String notifyType;
    private String notifyDetailUrl;
    private String notifyUserPosition;
    private String notifyUserName;

    /**
     * Order fields. expire and endDate are plain strings, so any date or number parsing happens in
     * the caller, not here.
     */
    private String orderID;
    private String expire;
    private String endDate;

    private String approveStatus;

    /**
     * Student and leave fields. id here is a String, unlike the int ids of HabitBehaviorAge and
     * HabitBehaviorDetail.
     */
    private String studentName;
    private String headUrl;
    private String sex;
    private String createDate;
    private String id;
    private String leaveDate;
    private String reason;

    /**
     * Each accessor pair holds no logic. Bean-style introspection takes the property name from
     * these method names, not from the field, so renaming a field and its pair must be done
     * together.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdInfoId() {
        return adInfoId;
    }

    public void setAdInfoId(String adInfoId) {
        this.adInfoId = adInfoId;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public String getNotifyDetailUrl() {
        return notifyDetailUrl;
    }

    public void setNotifyDetailUrl(String notifyDetailUrl) {
        this.notifyDetailUrl = notifyDetailUrl;
    }

    public String getNotifyID() {
        return notifyID;
    }

    public void setNotifyID(String notifyID) {
        this.notifyID = notifyID;
    }

    public String getNotifyIDAndType() {
        return notifyIDAndType;
    }

    public void setNotifyIDAndType(String notifyIDAndType) {
        this.notifyIDAndType = notifyIDAndType;
    }

    public String getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(String notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getNotifyUserName() {
        return notifyUserName;
    }

    public void setNotifyUserName(String notifyUserName) {
        this.notifyUserName = notifyUserName;
    }

    public String getNotifyUserPosition() {
        return notifyUserPosition;
    }

    public void setNotifyUserPosition(String notifyUserPosition) {
        this.notifyUserPosition = notifyUserPosition;
    }

    public String getNotifyWriteStatus() {
        return notifyWriteStatus;
    }

    public void setNotifyWriteStatus(String notifyWriteStatus) {
        this.notifyWriteStatus = notifyWriteStatus;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Stores the string as given, with no uniqueness or format check.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    /**
     * reason, like every field here, may come back null. Callers that display it must handle that
     * case themselves, because this class supplies no empty-string default the way
     * GrouthRecordInfo does for its name.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
