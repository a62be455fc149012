/*
 * Immutable holder: the constructor sets the code once and getMsgWhat reads it.
 */
package com.rd.buildeducationxz.api.even;

/**
 * 首页菜单刷新事件，msgWhat 为接收方判断的消息码
 */
public class HomeMenuEven {
    private int msgWhat;

    public HomeMenuEven(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public int getMsgWhat() {
        return msgWhat;
    }
}
