/*
 * Gathers the data of one purchase form: total amount, chosen type and discount, message, address,
 * goods list, post type, and discount or points fields. The address is held both as an AddressInfo
 * object and as separate id, name and user-name strings. Money, points and flags are Strings,
 * while selectedDiscount is an int. Fields are independent: setting addressInfo does not fill
 * addressID or the name strings, nor the reverse, so callers must keep them consistent themselves.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

public class DrawByVariableInfo extends BaseInfo implements Serializable {

    /**
     * The amount is a String, so any arithmetic needs parsing first; no format is enforced here.
     */
    private String totalMoney;          // 总金额

    private String selectedDrawType;    // 当前所选类型
    /**
     * A primitive int, 0 until set, exposed by both isSelectedDiscount and getSelectedDiscount,
     * which return the same value.
     */
    private int selectedDiscount;

    private String leaveMessage;        // 留言


    private AddressInfo addressInfo;    // 地址信息

    private List<GoodsInfo> buyGoodsList; // 购买商品列表
    private String   addressID;
    private String addressName;
    private String addressUserName;
    private String postType;
    private String hasDiscounts;
    private String needIntegral;
    private String discountPrice;

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getHasDiscounts() {
        return hasDiscounts;
    }

    public void setHasDiscounts(String hasDiscounts) {
        this.hasDiscounts = hasDiscounts;
    }

    public String getNeedIntegral() {
        return needIntegral;
    }

    public void setNeedIntegral(String needIntegral) {
        this.needIntegral = needIntegral;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public String getSelectedDrawType() {
        return selectedDrawType;
    }

    public void setSelectedDrawType(String selectedDrawType) {
        this.selectedDrawType = selectedDrawType;
    }

    /**
     * Despite the is-prefix this returns the int field itself, identical to getSelectedDiscount.
     */
    public int isSelectedDiscount() {
        return selectedDiscount;
    }

    public void setSelectedDiscount(int selectedDiscount) {
        this.selectedDiscount = selectedDiscount;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * Returns null when no list was set; there is no empty-list fallback as in some other models.
     */
    public List<GoodsInfo> getBuyGoodsList() {
        return buyGoodsList;
    }

    public void setBuyGoodsList(List<GoodsInfo> buyGoodsList) {
        this.buyGoodsList = buyGoodsList;
    }

    public int getSelectedDiscount() {
        return selectedDiscount;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressUserName() {
        return addressUserName;
    }

    public void setAddressUserName(String addressUserName) {
        this.addressUserName = addressUserName;
    }
}
