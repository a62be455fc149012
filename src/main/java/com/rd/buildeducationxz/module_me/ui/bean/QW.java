/*
 * Serializable holder of three string values read through getters; the class declares no
 * constructor or setter that assigns them.
 */
package com.rd.buildeducationxz.module_me.ui.bean;

import java.io.Serializable;

/**
 * 分享内容
 */
public class QW implements Serializable {
    private String name;
    private String age;
    private String text;

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getText() {
        return text;
    }
}
