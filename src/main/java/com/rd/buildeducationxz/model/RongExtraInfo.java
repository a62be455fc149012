/*
 * Carries extra attributes attached to a chat message: a group name, a do-not-disturb flag and a
 * nested RongEmApnsExInfo, all reached through plain getters and setters.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 环信消息额外信息
 */
public class RongExtraInfo extends BaseInfo implements Serializable {
    private String groupName;//群名称
    /**
     * Kept as a string, not a boolean, so callers compare it against the text values "0" and "1"
     * rather than testing true or false.
     */
    private String em_ignore_notification;//是否消息免打扰 0 关闭 1 开启
    private RongEmApnsExInfo em_apns_ext;//免打扰消息时使用

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getEm_ignore_notification() {
        return em_ignore_notification;
    }

    public void setEm_ignore_notification(String em_ignore_notification) {
        this.em_ignore_notification = em_ignore_notification;
    }

    public RongEmApnsExInfo getEm_apns_ext() {
        return em_apns_ext;
    }

    public void setEm_apns_ext(RongEmApnsExInfo em_apns_ext) {
        this.em_apns_ext = em_apns_ext;
    }
}
