/*
 * Wraps one entry of a conversation list, which is either a Hyphenate EMConversation, a Rong IM
 * Conversation, or a local notification or system notice tagged with a TYPE_ constant. Each
 * constructor fills only its own source and leaves the other references null, so callers tell the
 * kinds apart by type and by which getter returns non-null.
 */
package com.rd.buildeducationxz.model;

import com.hyphenate.chat.EMConversation;

import io.rong.imlib.model.Conversation;

/**
 * 会话信息
 */
public class ChatConversation {
    /**
     * The type codes start at 1, so the 0 that the two chat-SDK constructors leave in type matches
     * none of them.
     */
    public static final int TYPE_SYSTEM_NOTIFICATION = 1;
    public static final int TYPE_NOTIFICATION = 2;
    public static final int TYPE_QUESTIONNAIRE = 3;

    private int type;
    private NotifyInfo notifyInfo;//通知
    private SystemNotifyInfo systemNotifyInfo;//系统公告
    private EMConversation emConversation;
    private Conversation rongConversation;
    /**
     * Filled only through setRongChatType; no constructor sets it.
     */
    private String RongChatType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NotifyInfo getNotifyInfo() {
        return notifyInfo;
    }

    public void setNotifyInfo(NotifyInfo notifyInfo) {
        this.notifyInfo = notifyInfo;
    }

    public EMConversation getEmConversation() {
        return emConversation;
    }

    public void setEmConversation(EMConversation emConversation) {
        this.emConversation = emConversation;
    }

    public SystemNotifyInfo getSystemNotifyInfo() {
        return systemNotifyInfo;
    }

    public void setSystemNotifyInfo(SystemNotifyInfo systemNotifyInfo) {
        this.systemNotifyInfo = systemNotifyInfo;
    }

    public ChatConversation(EMConversation emConversation) {
        this.emConversation = emConversation;
    }

    public ChatConversation(Conversation rongConversation) {
        this.rongConversation = rongConversation;
    }

    public ChatConversation(int type, NotifyInfo notifyInfo) {
        this.type = type;
        this.notifyInfo = notifyInfo;
    }
    /**
     * Shares its int first argument with the NotifyInfo constructor; the static type of the second
     * argument selects the overload, so a bare null literal there does not compile as ambiguous.
     */
    public ChatConversation(int type, SystemNotifyInfo systemNotifyInfo) {
        this.type = type;
        this.systemNotifyInfo = systemNotifyInfo;
    }

    public String getRongChatType() {
        return RongChatType;
    }

    public void setRongChatType(String rongChatType) {
        RongChatType = rongChatType;
    }

    public Conversation getRongConversation() {
        return rongConversation;
    }

    public void setRongConversation(Conversation rongConversation) {
        this.rongConversation = rongConversation;
    }
}
