/*
 * Wraps the GoodsInfo passed in; the constructor sets the field once.
 */
package com.rd.buildeducationxz.api.even;

import com.rd.buildeducationxz.model.GoodsInfo;

/**
 * 加入购物车事件
 */
public class CartGoodsEven {
    private GoodsInfo goodsInfo;

    public CartGoodsEven(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
