/*
 * Immutable holder: the constructor sets the code once and getMsgWhat only reads it.
 */
package com.rd.buildeducationxz.api.even;

/**
 * 官网刷新事件，msgWhat 为接收方判断的消息码
 */
public class OfficialWebsiteEven {
    private int msgWhat;

    public OfficialWebsiteEven(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public int getMsgWhat() {
        return msgWhat;
    }
}
