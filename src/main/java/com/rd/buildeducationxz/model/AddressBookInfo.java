/*
 * Wraps one AddressBookDetail with an int contact type; both are read-only here.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 通讯录条目
 */
public class AddressBookInfo extends BaseInfo implements Serializable {
    private int type; // 联系人类型
    private AddressBookDetail address;

    public int getType() {
        return type;
    }

    public AddressBookDetail getAddress() {
        return address;
    }
}
