/*
 * Holds a list of AddressBookInfo entries, exposed unchanged through its getter and setter.
 */
package com.rd.buildeducationxz.model;

import java.util.List;

public class AddressBookListInfo extends BaseInfo {
    private List<AddressBookInfo> addressList;

    public List<AddressBookInfo> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressBookInfo> addressList) {
        this.addressList = addressList;
    }
}
