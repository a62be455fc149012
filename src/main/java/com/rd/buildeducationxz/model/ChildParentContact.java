/*
 * Holds a parent's phone number as a read-only String.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 家长联系方式
 */
public class ChildParentContact extends BaseInfo implements Serializable {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
