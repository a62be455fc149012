/*
 * Pairs an address with an operation type. handleType is a String compared against Constants
 * values such as "1" or "2", so checks must use equals, not ==.
 */
package com.rd.buildeducationxz.api.even;

import com.rd.buildeducationxz.model.AddressInfo;

/**
 * 收货地址变化事件，handleType 为 Constants.ADDRESS_UPDATE / ADDRESS_DEL
 */
public class ShoppingAddressEven {
    private AddressInfo addressInfo;
    private String handleType;

    public ShoppingAddressEven(AddressInfo addressInfo, String handleType) {
        this.addressInfo = addressInfo;
        this.handleType = handleType;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public String getHandleType() {
        return handleType;
    }
}
