/*
 * Immutable pair of strings set in the constructor. The getter getmValue keeps the field's m
 * prefix, so callers must use that name.
 */
package com.rd.buildeducationxz.api.even;

/**
 * 扫码结果事件：type 为发起扫码时传入的类型，mValue 为扫描内容
 */
public class ZxingEvent {
    private String type;
    private String mValue;

    public ZxingEvent(String type, String mValue) {
        this.type = type;
        this.mValue = mValue;
    }

    public String getType() {
        return type;
    }

    public String getmValue() {
        return mValue;
    }
}
