/*
 * One notification for the user, covering identity and receipt IDs, title and content, type and
 * detail URL, the publisher's name and position, read and fill-in states, level, expiry, push time
 * and the related child. Title, type and read status can be changed through setters, and checked
 * is a mutable selection flag. Every status-like field is a String, so callers compare text
 * values. The is-prefixed accessors for the two status fields return the same Strings as their
 * get-prefixed twins rather than booleans.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 通知
 */
public class NotifyInfo extends BaseInfo implements Serializable {
    private String notifyID;
    private String recId; // 接收记录ID
    private String notifyTitle;
    private String notifyContent;
    private String notifyType; // 通知类型
    private String notifyDetailUrl; // 详情地址
    private String notifyUserName; // 发布人
    private String notifyUserPosition; // 发布人职务
    private String notifyStatus; // 阅读状态
    private String notifyWriteStatus; // 填写状态
    private String level; // 通知级别
    private String expire; // 是否过期
    private String pushTime;
    private ChildInfo child; // 通知对应的幼儿
    /**
     * The only boolean field; it starts false on a new instance.
     */
    private boolean checked; // 是否选中

    public String getNotifyID() {
        return notifyID;
    }

    public String getRecId() {
        return recId;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getNotifyDetailUrl() {
        return notifyDetailUrl;
    }

    public String getNotifyUserName() {
        return notifyUserName;
    }

    public String getNotifyUserPosition() {
        return notifyUserPosition;
    }

    public String getNotifyStatus() {
        return notifyStatus;
    }

    /**
     * Same value as getNotifyStatus; being a String, it cannot serve directly as a condition.
     */
    public String isNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(String notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public String getNotifyWriteStatus() {
        return notifyWriteStatus;
    }

    /**
     * Same String as getNotifyWriteStatus.
     */
    public String isNotifyWriteStatus() {
        return notifyWriteStatus;
    }

    public String getLevel() {
        return level;
    }

    public String getExpire() {
        return expire;
    }

    public String getPushTime() {
        return pushTime;
    }

    public ChildInfo getChild() {
        return child;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
