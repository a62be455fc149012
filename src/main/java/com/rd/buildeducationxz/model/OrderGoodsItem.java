/*
 * Groups order goods by delivery type (mType), so each group carries its own address and chosen
 * delivery option. Callers build the groups by passing goods one at a time to addGoodsInfo, then
 * read or update a group through the static helpers keyed by mType. Every helper finds its group
 * with getItem, a linear search that returns the first group whose mType equals the key. When no
 * group matches, the getters return null and the setters do nothing.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单中按配送方式分组的商品
 */
public class OrderGoodsItem extends BaseInfo implements Serializable {
    private String mType; // 配送方式
    private List<GoodsInfo> goodsInfos;
    private AddressInfo addressInfo; // 收货地址
    private String selectedPostType; // 选中的配送方式

    public String getmType() {
        return mType;
    }

    public List<GoodsInfo> getGoodsInfos() {
        return goodsInfos;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getSelectedPostType() {
        return selectedPostType;
    }

    /**
     * 按商品的配送方式归组：已有同类型的组就加入该组，否则新建一组
     */
    public static List<OrderGoodsItem> addGoodsInfo(List<OrderGoodsItem> goodsByDraw, GoodsInfo goodsInfo) {
        // A null list is replaced by a new one, so callers must use the returned list; a non-null
        // list is changed in place and returned.
        if (goodsByDraw == null) {
            goodsByDraw = new ArrayList<>();
        }
        // A null goodsInfo throws NullPointerException here. Goods with a null postType never
        // match a group, because getItem returns null for a null key, so each such item gets a new
        // group of its own. Example: goods A and C with type "1" and B with type "2" give group
        // "1" [A, C] followed by group "2" [B], in first-seen order.
        OrderGoodsItem item = getItem(goodsByDraw, goodsInfo.getPostType());
        if (item == null) {
            item = new OrderGoodsItem();
            item.mType = goodsInfo.getPostType();
            item.goodsInfos = new ArrayList<>();
            goodsByDraw.add(item);
        }
        item.goodsInfos.add(goodsInfo);
        return goodsByDraw;
    }

    public static List<GoodsInfo> getItemGoodsInfo(List<OrderGoodsItem> goodsByDraw, String mType) {
        OrderGoodsItem item = getItem(goodsByDraw, mType);
        // Returns the group's own list rather than a copy, so the caller's edits change the group.
        return item == null ? null : item.goodsInfos;
    }

    public static AddressInfo getTargetAddress(List<OrderGoodsItem> goodsByDraw, String mType) {
        OrderGoodsItem item = getItem(goodsByDraw, mType);
        return item == null ? null : item.addressInfo;
    }

    public static void setTargetAddress(List<OrderGoodsItem> goodsByDraw, String mType, AddressInfo addressInfo) {
        OrderGoodsItem item = getItem(goodsByDraw, mType);
        // Silently does nothing when no group has this mType, including when the list or key is
        // null.
        if (item != null) {
            item.addressInfo = addressInfo;
        }
    }

    public static String getTargetSelectPostType(List<OrderGoodsItem> goodsByDraw, String mType) {
        OrderGoodsItem item = getItem(goodsByDraw, mType);
        return item == null ? null : item.selectedPostType;
    }

    public static void setTargetSelectedPostType(List<OrderGoodsItem> goodsByDraw, String mType, String postType) {
        OrderGoodsItem item = getItem(goodsByDraw, mType);
        if (item != null) {
            item.selectedPostType = postType;
        }
    }

    private static OrderGoodsItem getItem(List<OrderGoodsItem> goodsByDraw, String mType) {
        // A null list or null key returns null without iterating. Calling equals on the key
        // tolerates groups whose mType is null.
        if (goodsByDraw != null && mType != null) {
            for (OrderGoodsItem item : goodsByDraw) {
                if (mType.equals(item.mType)) {
                    return item;
                }
            }
        }
        return null;
    }
}
