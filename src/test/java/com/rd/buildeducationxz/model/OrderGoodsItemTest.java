/*
 * Checks the static helpers of `OrderGoodsItem` that sort an order's goods into groups by post
 * type and keep an address and a chosen post type for each group. Goods are added one at a time,
 * and every lookup or setter finds its group by the post type string.
 */
package com.rd.buildeducationxz.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单按配送方式分组：同一配送方式的商品归入一组，地址和配送方式按组设置
 */
public class OrderGoodsItemTest {

    private static GoodsInfo goods(String title, String postType) {
        GoodsInfo goodsInfo = new GoodsInfo();
        goodsInfo.setGoodsTitle(title);
        goodsInfo.setPostType(postType);
        return goodsInfo;
    }

    @Test
    public void goodsAreGroupedByPostTypeAndAddressesStayWithTheirGroup() {
        List<OrderGoodsItem> groups = new ArrayList<>();
        // `addGoodsInfo` returns the list to use next, so the result is reassigned each time;
        // types "0", "2", "0" yield two groups, with the "0" group first and holding two goods.
        groups = OrderGoodsItem.addGoodsInfo(groups, goods("书包", "0"));
        groups = OrderGoodsItem.addGoodsInfo(groups, goods("园服", "2"));
        groups = OrderGoodsItem.addGoodsInfo(groups, goods("水杯", "0"));

        assertEquals(2, groups.size());
        assertEquals("0", groups.get(0).getmType());
        assertEquals(2, OrderGoodsItem.getItemGoodsInfo(groups, "0").size());
        assertEquals("园服", OrderGoodsItem.getItemGoodsInfo(groups, "2").get(0).getGoodsTitle());

        AddressInfo address = new AddressInfo();
        address.setAddressID("a1");
        OrderGoodsItem.setTargetAddress(groups, "2", address);
        OrderGoodsItem.setTargetSelectedPostType(groups, "2", "1");
        assertSame(address, OrderGoodsItem.getTargetAddress(groups, "2"));
        // Setting group "2"'s address leaves group "0" without one.
        assertNull(OrderGoodsItem.getTargetAddress(groups, "0"));
        assertEquals("1", OrderGoodsItem.getTargetSelectPostType(groups, "2"));
        // 没有这种配送方式的组时什么也不做
        OrderGoodsItem.setTargetAddress(groups, "4", address);
        // A post type that no group has gives null, not an empty list, and the earlier
        // `setTargetAddress` call created no group.
        assertNull(OrderGoodsItem.getItemGoodsInfo(groups, "4"));
    }
}
