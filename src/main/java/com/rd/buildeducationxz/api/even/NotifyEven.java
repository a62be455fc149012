/*
 * Immutable holder for one flag, set in the constructor and read by isSystemRead.
 */
package com.rd.buildeducationxz.api.even;

/**
 * 通知已读状态变化事件
 */
public class NotifyEven {
    private boolean systemRead;

    public NotifyEven(boolean systemRead) {
        this.systemRead = systemRead;
    }

    public boolean isSystemRead() {
        return systemRead;
    }
}
