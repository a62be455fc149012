/*
 * Conversation details carried as a push extension: id, name, avatar and chat type.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 推送扩展：会话信息
 */
public class RongEmApnsExInfo extends BaseInfo implements Serializable {
    /**
     * Has a setter but no getter, so it can be written here but not read back through this class;
     * the same holds for chatType.
     */
    private String conversationId;
    private String conversationName;
    private String conversationPortrait; // 会话头像
    /**
     * Primitive int, so it stays 0 when never set instead of null.
     */
    private int chatType; // 会话类型

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getConversationPortrait() {
        return conversationPortrait;
    }

    public void setConversationPortrait(String conversationPortrait) {
        this.conversationPortrait = conversationPortrait;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
}
