/*
 * Immutable holder: the constructor sets the code once and getMsgWhat only reads it.
 */
package com.rd.buildeducationxz.api.even;

/**
 * 用户信息变更事件，msgWhat 为接收方判断的消息码
 */
public class UserInfoChangEven {
    private int msgWhat;

    public UserInfoChangEven(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public int getMsgWhat() {
        return msgWhat;
    }
}
