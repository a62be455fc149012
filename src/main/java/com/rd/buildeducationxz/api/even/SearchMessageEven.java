/*
 * Holds a code and a timestamp in milliseconds as a long. Only the time is exposed through a
 * getter.
 */
package com.rd.buildeducationxz.api.even;

/**
 * 聊天记录搜索结果事件：定位到 time 发送的消息
 */
public class SearchMessageEven {
    private int msgWhat;
    private long time;

    public SearchMessageEven(int msgWhat, long time) {
        this.msgWhat = msgWhat;
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
