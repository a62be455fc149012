/*
 * Carries the shopping cart count as a string, so callers must parse it before using it as a
 * number.
 */
package com.rd.buildeducationxz.model;

/**
 * 购物车数量
 */
public class ShopCardInfo extends BaseInfo {
    private String shoppingCartCount;//购物车数量

    public String getShoppingCartCount() {
        return shoppingCartCount;
    }

    public void setShoppingCartCount(String shoppingCartCount) {
        this.shoppingCartCount = shoppingCartCount;
    }
}
