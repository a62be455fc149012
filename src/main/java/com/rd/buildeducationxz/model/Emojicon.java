/*
 * Holds one emoji's character text, readable and writable.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 表情
 */
public class Emojicon extends BaseInfo implements Serializable {
    private String value; // 表情字符

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
