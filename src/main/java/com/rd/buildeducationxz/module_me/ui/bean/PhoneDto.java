/*
 * Immutable contact entry holding a name and a phone number string, both fixed by the constructor
 * and exposed only through getters.
 */
package com.rd.buildeducationxz.module_me.ui.bean;

/**
 * 手机通讯录联系人
 */
public class PhoneDto {
    private String name;
    private String telPhone;

    public PhoneDto(String name, String telPhone) {
        this.name = name;
        this.telPhone = telPhone;
    }

    public String getName() {
        return name;
    }

    public String getTelPhone() {
        return telPhone;
    }
}
