/*
 * Read-only certificate entry, parallel to HabitMedalRecord: a name, an image and an owned count
 * kept as a String.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 习惯奖状
 */
public class HabitRecord extends BaseInfo implements Serializable {
    private String certificateName;
    private String certificateImage;
    private String ownNum; // 获得数量

    public String getCertificateName() {
        return certificateName;
    }

    public String getCertificateImage() {
        return certificateImage;
    }

    public String getOwnNum() {
        return ownNum;
    }
}
