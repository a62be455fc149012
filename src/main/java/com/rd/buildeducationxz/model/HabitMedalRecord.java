/*
 * Read-only medal entry with a name, an image and an owned count. The count is held as a String,
 * so callers parse it if they need a number.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 习惯勋章
 */
public class HabitMedalRecord extends BaseInfo implements Serializable {
    private String medalName;
    private String medalImage;
    private String ownNum; // 获得数量

    public String getMedalName() {
        return medalName;
    }

    public String getMedalImage() {
        return medalImage;
    }

    public String getOwnNum() {
        return ownNum;
    }
}
