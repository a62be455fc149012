/*
 * Names the conversation a message is forwarded to: its RongIM conversation type, its target id
 * and its display name. The constructor sets all three once. The getter getmConversationType keeps
 * the field's m prefix.
 */
package com.rd.buildeducationxz.api.even;

import io.rong.imlib.model.Conversation;

/**
 * 消息转发目标事件
 */
public class TranspondEven {
    private Conversation.ConversationType mConversationType;
    private String toChatId;
    private String toChatName;

    public TranspondEven(Conversation.ConversationType mConversationType, String toChatId, String toChatName) {
        this.mConversationType = mConversationType;
        this.toChatId = toChatId;
        this.toChatName = toChatName;
    }

    public Conversation.ConversationType getmConversationType() {
        return mConversationType;
    }

    public String getToChatId() {
        return toChatId;
    }

    public String getToChatName() {
        return toChatName;
    }
}
