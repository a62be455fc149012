/*
 * Carries one address record as plain strings: its ID, recipient name and phone, label, area,
 * detailed address, and two status flags. There is no logic here, and the getters return fields
 * unchanged, so an unset field comes back null.
 */
package com.rd.buildeducationxz.model;

/**
 * Extends BaseInfo, so each address also carries the members it inherits from InfoResult.
 */
public class AddressInfo extends BaseInfo {

    /**
     *
     * addressName	地址名称
     * normalStatus	是否为默认地址 0非默认 1默认
     * addressID: 地址ID
     * addressUserName	地址用户姓名
     * addressUserPhone	地址用户电话
     * replaceStatus	0正常 1被替换 用于作为更新最新地址的状态显示
     * addressArea	地址省市区
     * addressDetailArea	收货地址信息
     *
     *
     */
    private String addressID;
    private String addressUserName;
    private String addressUserPhone;
    private String addressName;
    /**
     * Both status flags are strings, so test them with equals against "0" or "1", not as numbers
     * or booleans.
     */
    private String normalStatus;
    private String replaceStatus;
    private String addressArea;
    private String addressDetailArea;

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getAddressUserName() {
        return addressUserName;
    }

    public void setAddressUserName(String addressUserName) {
        this.addressUserName = addressUserName;
    }

    public String getAddressUserPhone() {
        return addressUserPhone;
    }

    public void setAddressUserPhone(String addressUserPhone) {
        this.addressUserPhone = addressUserPhone;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getNormalStatus() {
        return normalStatus;
    }

    public void setNormalStatus(String normalStatus) {
        this.normalStatus = normalStatus;
    }

    public String getReplaceStatus() {
        return replaceStatus;
    }

    public void setReplaceStatus(String replaceStatus) {
        this.replaceStatus = replaceStatus;
    }

    public String getAddressArea() {
        return addressArea;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    public String getAddressDetailArea() {
        return addressDetailArea;
    }

    public void setAddressDetailArea(String addressDetailArea) {
        this.addressDetailArea = addressDetailArea;
    }
}
