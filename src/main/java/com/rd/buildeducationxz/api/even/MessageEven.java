/*
 * Packs a code and an optional user into a pooled android.os.Message taken with Message.obtain.
 * The single-argument constructor delegates with a null user, so obj is null for events that carry
 * only a code.
 */
package com.rd.buildeducationxz.api.even;

import android.os.Message;

import com.rd.buildeducationxz.model.UserInfo;

/**
 * 消息刷新事件：message.what 为消息码，obj 为相关用户
 */
public class MessageEven {
    private Message message;

    public MessageEven(int msgWhat) {
        this(msgWhat, null);
    }

    public MessageEven(int msgWhat, UserInfo userInfo) {
        message = Message.obtain();
        message.what = msgWhat;
        message.obj = userInfo;
    }

    public Message getMessage() {
        return message;
    }
}
