/*
 * Holds a notification id, a detail URL, an order id and a ChildInfo. It implements Serializable
 * directly rather than extending BaseInfo, and the fields declared between accessors behave as if
 * listed first.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class JpushInfo implements Serializable {

    private String notifyID;

    public String getNotifyID() {
        return notifyID;
    }

    public void setNotifyID(String notifyID) {
        this.notifyID = notifyID;
    }


    public String getNotifyDetailUrl() {
        return notifyDetailUrl;
    }

    public void setNotifyDetailUrl(String notifyDetailUrl) {
        this.notifyDetailUrl = notifyDetailUrl;
    }

    private String notifyDetailUrl;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    private String orderID;

    /**
     * When child is non-null, Java serialization of this object also writes the ChildInfo, which
     * must itself be serializable or writing throws NotSerializableException.
     */
    private ChildInfo child;

    public ChildInfo getChild() {
        return child;
    }

    public void setChild(ChildInfo child) {
        this.child = child;
    }
}
