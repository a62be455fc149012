/*
 * Wraps an io.rong.imlib Message, not android.os.Message as some other events here do.
 */
package com.rd.buildeducationxz.api.even;

import io.rong.imlib.model.Message;

/**
 * 群通知消息事件
 */
public class GroupMessageEven {
    private Message message;

    public GroupMessageEven(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
