/*
 * Unread counts for four message categories, each held as a String. Adding them up needs parsing
 * first, and Integer.parseInt throws NumberFormatException on a null or non-numeric value.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 未读消息数
 */
public class NotifyUnreadBadgeCountInfo extends BaseInfo implements Serializable {
    private String notifyBadgeCount; // 通知未读数
    private String questionBadgeCount; // 私信未读数
    private String systemNotifyBadgeCount; // 系统通知未读数
    private String activityBadgeCount; // 活动未读数

    public String getNotifyBadgeCount() {
        return notifyBadgeCount;
    }

    public String getQuestionBadgeCount() {
        return questionBadgeCount;
    }

    public String getSystemNotifyBadgeCount() {
        return systemNotifyBadgeCount;
    }

    public String getActivityBadgeCount() {
        return activityBadgeCount;
    }
}
