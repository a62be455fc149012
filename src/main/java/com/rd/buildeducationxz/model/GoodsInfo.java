/*
 * Holds one goods entry as strings plus a selection flag and a SpecificationInfo, extending
 * BaseInfo. Its one piece of behavior links drawType to postType. setDrawType copies the value
 * into postType, setPostType can later overwrite postType alone, and the two static generate
 * methods copy drawType back into postType in place. Fields and their accessors are declared
 * interleaved, so a field may sit below the methods that use it.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

public class GoodsInfo extends BaseInfo implements Serializable {
    private String goodsID;
    private String goodsTitle;
    /**
     * Prices and counts are kept as strings, so any arithmetic on them needs the caller to parse
     * them first.
     */
    private String goodsPrice;
    private String goodsImageUrl;
    private String goodsPurchasedCount;
    private String goodsRepertoryCount;
    private String specificationGroupName;
    private String recallPrice;

    public String getRecallPrice() {
        return recallPrice;
    }

    public void setRecallPrice(String recallPrice) {
        this.recallPrice = recallPrice;
    }

    private String goodsPackageID;
    private String afterSaleStatus;

    private String goodsSize;
    private String goodsColor;
    /**
     * Despite the List in its name, this holds a single SpecificationInfo object, not a
     * collection.
     */
    private SpecificationInfo goodsSpecificationList;
    private String goodsCount;
    /**
     * postType starts null and is written by setDrawType, setPostType and the two static methods
     * below. Whichever of these runs last decides its value.
     */
    private String postType;
    private String drawType;//抽奖类型

    public String getShoppingCarID() {
        return shoppingCarID;
    }

    public void setShoppingCarID(String shoppingCarID) {
        this.shoppingCarID = shoppingCarID;
    }

    private String shoppingCarID;
    private String goodsDetailUrl;//商品详情

    public String getGoodsURL() {
        return goodsURL;
    }

    public void setGoodsURL(String goodsURL) {
        this.goodsURL = goodsURL;
    }

    private String goodsURL;

    /**
     * isSelect is a primitive defaulting to false, so an item never marked reads as unselected and
     * never as null.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    private boolean isSelect = false;//添加选中属性

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getGoodsSize() {
        return goodsSize;
    }

    public void setGoodsSize(String goodsSize) {
        this.goodsSize = goodsSize;
    }

    public String getGoodsColor() {
        return goodsColor;
    }

    public void setGoodsColor(String goodsColor) {
        this.goodsColor = goodsColor;
    }

    public SpecificationInfo getGoodsSpecificationList() {
        return goodsSpecificationList;
    }

    public void setGoodsSpecificationList(SpecificationInfo goodsSpecificationList) {
        this.goodsSpecificationList = goodsSpecificationList;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getGoodsDetailUrl() {
        return goodsDetailUrl;
    }

    public void setGoodsDetailUrl(String goodsDetailUrl) {
        this.goodsDetailUrl = goodsDetailUrl;
    }

    public String getGoodsPurchasedCount() {
        return goodsPurchasedCount;
    }

    public void setGoodsPurchasedCount(String goodsPurchasedCount) {
        this.goodsPurchasedCount = goodsPurchasedCount;
    }

    public String getGoodsRepertoryCount() {
        return goodsRepertoryCount;
    }

    public void setGoodsRepertoryCount(String goodsRepertoryCount) {
        this.goodsRepertoryCount = goodsRepertoryCount;
    }

    public String getSpecificationGroupName() {
        return specificationGroupName;
    }

    public void setSpecificationGroupName(String specificationGroupName) {
        this.specificationGroupName = specificationGroupName;
    }

    public String getGoodsPackageID() {
        return goodsPackageID;
    }

    public void setGoodsPackageID(String goodsPackageID) {
        this.goodsPackageID = goodsPackageID;
    }

    public String getAfterSaleStatus() {
        return afterSaleStatus;
    }

    public void setAfterSaleStatus(String afterSaleStatus) {
        this.afterSaleStatus = afterSaleStatus;
    }

    public String getDrawType() {
        return drawType;
    }

    /**
     * Keeps postType in step with drawType at the time of the call. For example, setDrawType("2")
     * leaves both at "2". A later setPostType("5") changes only postType, and getDrawType still
     * returns "2".
     */
    public void setDrawType(String drawType) {
        this.drawType = drawType;
        this.postType = drawType;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    /**
     * 根据抽奖类型，生成postType
     */
    public static List<GoodsInfo> generatePostTypeGoods(List<GoodsInfo> goodsInfoList) {
        // Overwrites postType of each element in place and returns the same list object, not a
        // copy. A null list or a null element throws NullPointerException. Following the example
        // above, an item with drawType "2" and postType "5" ends with postType "2".
        for (GoodsInfo goodsInfo : goodsInfoList) {
            goodsInfo.setPostType(goodsInfo.getDrawType());
        }
        return goodsInfoList;
    }

    /**
     * Single-item form of the loop above. It mutates and returns the same instance, and throws
     * NullPointerException on null input.
     */
    public static GoodsInfo generatePostType(GoodsInfo goodsInfo) {
        goodsInfo.setPostType(goodsInfo.getDrawType());
        return goodsInfo;
    }
}
