/*
 * Stand-in for the school backend: the mall paths of the backend stand-in (see SchoolServer): columns and goods,
 * collected goods, the shopping cart, confirming and submitting an order (grouped by how the goods are drawn),
 * the orders and their after-sale steps, express tracking, delivery addresses and pickup points.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.SchoolServer.route;

final class Mall {
    /** Order states, as the tabs of MyOrderActivity ask for them (orderType; 0 all, 3 goods returned). */
    static final String UNPAID = "4";
    static final String PAID = "6";
    static final String SHIPPED = "5";
    static final String DONE = "1";
    static final String CANCELLED = "2";
    /** After-sale states of a goods item (Constants.GOOD_STUTAS_TYPE ordinals): normal, returning, returned, refused. */
    static final String RETURNING = "1";

    /** drawType of a goods item -> the group of MyConfirmInfo it goes to. */
    private static final String[][] DRAW_GROUPS = {{"0", "drawByRegular"}, {"1", "drawByOwner"},
            {"2", "drawByVariable"}, {"3", "drawBySchool"}, {"4", "drawBySchoolAndRegular"}};

    private Mall() {
    }

    static void register() {
        route(r -> Store.array(Store.all("mallColumns")), "get/appDetail/shoppingMallColumnData", "mall/front/html/shoppingMallColumnData");
        route(Mall::searchGoods, "mall/front/shop/searchGoodsList");
        route(r -> collectGoods(r, true), "get/shop/collectGoods", "comment/front/common/collectGoods");
        route(r -> collectGoods(r, false), "get/shop/cancelCollectGoods", "comment/front/common/cancelCollectGoods");
        route(Mall::collectedGoods, "get/common/myCollectionGoods", "comment/front/common/myCollectionGoods");
        route(Mall::cart, "mall/front/shop/shoppingCartList");
        route(r -> Store.object("shoppingCartCount", String.valueOf(cartCount(r))), "mall/front/shop/shoppingCartCount");
        route(Mall::addToCart, "get/shop/addShoppingCar", "mall/front/shop/addShoppingCar");
        route(Mall::editCart, "get/shop/editShoppingCar", "mall/front/shop/editShoppingCar");
        route(Mall::removeFromCart, "get/shop/deleteGoods", "mall/front/shop/deleteGoods");
        route(Mall::confirm, "get/shop/confirmOrderDetailInfor", "mall/front/shop/confirmOrderDetailInfor");
        route(Mall::submit, "get/shop/submitOrder", "mall/front/shop/submitOrder");
        route(Mall::orders, "mall/front/shop/myOrderList");
        route(r -> order(r, ownOrder(r)), "mall/front/shop/orderDetailInfor");
        route(Mall::cancel, "mall/front/shop/cancelOrder", "get/shop/cancelOrder");
        route(Mall::delete, "mall/front/shop/deleteOrder", "get/shop/deleteOrder");
        route(Mall::received, "mall/front/shop/confirmReceivedGoods");
        route(Mall::buyAgain, "mall/front/shop/buyOrderAgain", "get/shop/buyOrderAgain");
        route(Mall::applyAfterSale, "mall/front/shop/applyBackMoney", "get/shop/applyBackMoney", "mall/front/shop/applyAfterSale");
        route(Mall::cancelAfterSale, "mall/front/shop/cancelAfterSale");
        route(Mall::express, "mall/front/shop/expressInfor", "get/common/expressInfor");
        route(Mall::addresses, "mall/front/shop/deliveryAddressList");
        route(Mall::manageAddress, "mall/front/shop/manageDeliveryAddress");
        route(Mall::pickupPoints, "mall/front/shop/replaceList");
    }

    // ---- goods ----

    static JsonObject goods(Request r, JsonObject row) {
        JsonObject shown = Store.without(row, "columnId", "keywords");
        shown.addProperty("goodsImageUrl", r.fileUrl(Store.text(row, "goodsImageUrl")));
        shown.addProperty("goodsDetailUrl", r.host() + "h5/goods/" + Store.text(row, "goodsID"));
        return shown;
    }

    private static Object searchGoods(Request r) {
        String text = r.text("searchContent");
        String column = r.text("columnId");
        List<JsonObject> found = Store.where("goods", row -> (column.isEmpty() || Store.text(row, "columnId").equals(column)
                || Store.find("mallColumns", "id", column) == null)
                && (text.isEmpty() || Store.text(row, "goodsTitle").contains(text) || Store.text(row, "keywords").contains(text)));
        JsonArray list = new JsonArray();
        for (JsonObject row : r.page(found)) {
            list.add(goods(r, row));
        }
        return list;
    }

    private static JsonObject goodsRow(String goodsId) {
        return Store.get("goods", "goodsID", goodsId, "商品不存在或已下架");
    }

    private static Object collectGoods(Request r, boolean on) {
        String userId = Store.text(r.user(), "userID");
        String goodsId = Store.text(goodsRow(r.required("goodsID", "缺少商品")), "goodsID");
        boolean collected = !Store.where("goodsCollections", row -> Store.text(row, "userID").equals(userId)
                && Store.text(row, "goodsID").equals(goodsId)).isEmpty();
        if (on && collected) {
            throw ApiError.failed("已经收藏过了");
        }
        if (on) {
            Store.insert("goodsCollections", Store.object("userID", userId, "goodsID", goodsId, "time", Store.now()));
        } else {
            Store.remove("goodsCollections", row -> Store.text(row, "userID").equals(userId) && Store.text(row, "goodsID").equals(goodsId));
        }
        r.desc = on ? "收藏成功" : "已取消收藏";
        return null;
    }

    private static Object collectedGoods(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject row : r.page(Store.newestFirst(Store.where("goodsCollections", "userID", Store.text(r.user(), "userID")), "time"))) {
            JsonObject goods = Store.find("goods", "goodsID", Store.text(row, "goodsID"));
            if (goods != null) {
                list.add(goods(r, goods));
            }
        }
        return list;
    }

    // ---- cart ----

    private static List<JsonObject> cartRows(String userId) {
        return Store.where("cart", "userID", userId);
    }

    private static int cartCount(Request r) {
        int count = 0;
        for (JsonObject row : cartRows(Store.text(r.user(), "userID"))) {
            count += Store.number(row, "goodsCount");
        }
        return count;
    }

    /** The goods with the cart's count, package and id. */
    private static JsonObject cartGoods(Request r, JsonObject row) {
        JsonObject shown = goods(r, goodsRow(Store.text(row, "goodsID")));
        shown.addProperty("goodsCount", Store.text(row, "goodsCount"));
        shown.addProperty("goodsPackageID", Store.text(row, "goodsPackageID"));
        shown.addProperty("shoppingCarID", Store.text(row, "shoppingCarID"));
        return shown;
    }

    private static Object cart(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject row : Store.newestFirst(cartRows(Store.text(r.user(), "userID")), "time")) {
            list.add(cartGoods(r, row));
        }
        return list;
    }

    private static Object addToCart(Request r) {
        String userId = Store.text(r.user(), "userID");
        JsonObject goods = goodsRow(r.required("goodsID", "缺少商品"));
        int count = Math.max(1, r.number("goodsCount", 1));
        String goodsPackage = r.text("goodsPackageID");
        for (JsonObject row : cartRows(userId)) {
            if (Store.text(row, "goodsID").equals(Store.text(goods, "goodsID")) && Store.text(row, "goodsPackageID").equals(goodsPackage)) {
                count += Store.number(row, "goodsCount");
                checkStock(goods, count);
                row.addProperty("goodsCount", String.valueOf(count));
                r.desc = "已加入购物车";
                return Store.object("shoppingCartCount", String.valueOf(cartCount(r)));
            }
        }
        checkStock(goods, count);
        Store.insert("cart", Store.object("shoppingCarID", Store.newId(), "userID", userId, "goodsID", Store.text(goods, "goodsID"),
                "goodsPackageID", goodsPackage, "goodsCount", String.valueOf(count), "time", Store.now()));
        r.desc = "已加入购物车";
        return Store.object("shoppingCartCount", String.valueOf(cartCount(r)));
    }

    private static void checkStock(JsonObject goods, int count) {
        if (count > Store.number(goods, "goodsRepertoryCount")) {
            throw ApiError.failed("库存不足");
        }
    }

    /** The goods list the app sends (GoodsInfo JSON in the goodsList parameter). */
    private static List<JsonObject> goodsList(Request r) {
        List<JsonObject> items = new ArrayList<>();
        JsonElement list = r.json("goodsList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement item : list.getAsJsonArray()) {
                items.add(item.getAsJsonObject());
            }
        }
        if (items.isEmpty()) {
            throw ApiError.failed("请选择商品");
        }
        return items;
    }

    private static JsonObject cartRow(String userId, JsonObject item) {
        String id = Store.text(item, "shoppingCarID");
        for (JsonObject row : cartRows(userId)) {
            if (Store.text(row, "shoppingCarID").equals(id)) {
                return row;
            }
        }
        throw ApiError.failed("购物车中没有该商品");
    }

    private static Object editCart(Request r) {
        String userId = Store.text(r.user(), "userID");
        for (JsonObject item : goodsList(r)) {
            JsonObject row = cartRow(userId, item);
            int count = Store.number(item, "goodsCount");
            if (count <= 0) {
                throw ApiError.failed("商品数量至少为1");
            }
            checkStock(goodsRow(Store.text(row, "goodsID")), count);
            row.addProperty("goodsCount", String.valueOf(count));
            if (!Store.text(item, "goodsPackageID").isEmpty()) {
                row.addProperty("goodsPackageID", Store.text(item, "goodsPackageID"));
            }
        }
        r.desc = "修改成功";
        return null;
    }

    private static Object removeFromCart(Request r) {
        String userId = Store.text(r.user(), "userID");
        for (JsonObject item : goodsList(r)) {
            JsonObject row = cartRow(userId, item);
            Store.remove("cart", "shoppingCarID", Store.text(row, "shoppingCarID"));
        }
        r.desc = "删除成功";
        return null;
    }

    // ---- confirming and submitting ----

    private static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.isEmpty() ? "0" : text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static JsonObject address(String userId, String addressId) {
        List<JsonObject> mine = Store.where("addresses", "userID", userId);
        for (JsonObject row : mine) {
            if (addressId.isEmpty() ? Store.text(row, "normalStatus").equals("1") : Store.text(row, "addressID").equals(addressId)) {
                return Store.without(row, "userID");
            }
        }
        return addressId.isEmpty() && !mine.isEmpty() ? Store.without(mine.get(0), "userID") : null;
    }

    /**
     * MyConfirmInfo: the chosen goods grouped by drawType, each group with its total and the address; the delivery
     * way of a group (selectedDrawType) is left empty for the buyer to choose.
     */
    private static Object confirm(Request r) {
        String userId = Store.text(r.user(), "userID");
        JsonObject address = address(userId, r.text("addressID"));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject item : goodsList(r)) {
            JsonObject goods = goodsRow(Store.text(item, "goodsID"));
            int count = Math.max(1, Store.number(item, "goodsCount"));
            checkStock(goods, count);
            JsonObject shown = goods(r, goods);
            shown.addProperty("goodsCount", String.valueOf(count));
            shown.addProperty("goodsPackageID", Store.text(item, "goodsPackageID"));
            shown.addProperty("shoppingCarID", Store.text(item, "shoppingCarID"));
            String group = groupOf(Store.text(goods, "drawType"));
            JsonObject draw = groups.computeIfAbsent(group, key -> Store.object("selectedDrawType", "",
                    "postType", Store.text(goods, "postType"), "leaveMessage", "", "hasDiscounts", "0", "needIntegral", "0",
                    "discountPrice", "0", "totalMoney", "0", "buyGoodsList", new JsonArray()));
            draw.getAsJsonArray("buyGoodsList").add(shown);
            draw.addProperty("totalMoney", money(Store.text(draw, "totalMoney"))
                    .add(money(Store.text(goods, "goodsPrice")).multiply(BigDecimal.valueOf(count))).toPlainString());
            if (address != null) {
                draw.add("addressInfo", address);
                draw.addProperty("addressID", Store.text(address, "addressID"));
                draw.addProperty("addressName", Store.text(address, "addressName"));
                draw.addProperty("addressUserName", Store.text(address, "addressUserName"));
            }
        }
        JsonObject confirm = new JsonObject();
        for (Map.Entry<String, JsonObject> group : groups.entrySet()) {
            confirm.add(group.getKey(), group.getValue());
        }
        return confirm;
    }

    private static String groupOf(String drawType) {
        for (String[] group : DRAW_GROUPS) {
            if (group[0].equals(drawType)) {
                return group[1];
            }
        }
        return "drawByVariable";
    }

    /** One order of all the groups sent; the goods leave the cart and the stock. Answers the orderID. */
    private static Object submit(Request r) {
        JsonObject user = r.user();
        String userId = Store.text(user, "userID");
        JsonArray goodsOfOrder = new JsonArray();
        JsonObject groups = new JsonObject();
        BigDecimal total = BigDecimal.ZERO;
        for (String[] group : DRAW_GROUPS) {
            JsonElement given = r.json(group[1]);
            if (given == null || !given.isJsonObject()) {
                continue;
            }
            JsonObject draw = given.getAsJsonObject();
            for (JsonElement element : Store.array(draw, "buyGoodsList")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject goods = goodsRow(Store.text(item, "goodsID"));
                int count = Math.max(1, Store.number(item, "goodsCount"));
                checkStock(goods, count);
                total = total.add(money(Store.text(goods, "goodsPrice")).multiply(BigDecimal.valueOf(count)));
                JsonObject line = goods(r, goods);
                line.addProperty("goodsCount", String.valueOf(count));
                line.addProperty("goodsPackageID", Store.text(item, "goodsPackageID"));
                line.addProperty("afterSaleStatus", "0");
                line.addProperty("drawGroup", group[1]);
                goodsOfOrder.add(line);
            }
            groups.add(group[1], Store.only(draw, "selectedDrawType", "postType", "leaveMessage", "addressID", "addressInfo"));
        }
        if (goodsOfOrder.size() == 0) {
            throw ApiError.failed("请选择商品");
        }
        BigDecimal postage = money(r.text("variablePostage")).add(money(r.text("regularPostage")))
                .add(money(r.text("schoolAndRegularPostage")));
        for (JsonElement element : goodsOfOrder) {
            JsonObject line = element.getAsJsonObject();
            JsonObject goods = goodsRow(Store.text(line, "goodsID"));
            int count = Store.number(line, "goodsCount");
            goods.addProperty("goodsRepertoryCount", String.valueOf(Store.number(goods, "goodsRepertoryCount") - count));
            goods.addProperty("goodsPurchasedCount", String.valueOf(Store.number(goods, "goodsPurchasedCount") + count));
            Store.remove("cart", row -> Store.text(row, "userID").equals(userId)
                    && Store.text(row, "goodsID").equals(Store.text(line, "goodsID")));
        }
        String orderId = Store.newId();
        Store.insert("orders", Store.object("orderID", orderId, "orderNO", "M" + orderId, "userID", userId,
                "schoolId", r.text("schoolId"), "classId", r.text("classId"), "orderStatus", UNPAID,
                "orderAllPrice", total.add(postage).toPlainString(), "postage", postage.toPlainString(),
                "goodsList", goodsOfOrder, "draws", groups, "orderTime", Store.now(), "deleted", false));
        Messages.systemNotice(userId, "3", "您的订单已提交，请尽快完成支付", Store.object("orderID", orderId));
        r.desc = "订单提交成功";
        return Store.object("orderID", orderId, "orderNO", "M" + orderId, "orderAllPrice", total.add(postage).toPlainString());
    }

    // ---- orders ----

    /** OrderInfo: with its price, the address of its first group that has one and the express steps. */
    static JsonObject order(Request r, JsonObject row) {
        JsonObject shown = Store.without(row, "userID", "deleted");
        shown.addProperty("orderStatusName", statusName(Store.text(row, "orderStatus")));
        shown.addProperty("orderPrice", Store.text(row, "orderAllPrice"));
        for (Map.Entry<String, JsonElement> draw : Store.object(row, "draws").entrySet()) {
            JsonObject group = draw.getValue().getAsJsonObject();
            JsonObject address = group.has("addressInfo") && group.get("addressInfo").isJsonObject()
                    ? group.getAsJsonObject("addressInfo") : Store.find("addresses", "addressID", Store.text(group, "addressID"));
            if (address != null) {
                shown.add("addressInfo", Store.without(address, "userID"));
                break;
            }
        }
        shown.add("expressProcessList", Store.array(row, "expressProcess").deepCopy());
        return shown;
    }

    private static String statusName(String status) {
        switch (status) {
            case UNPAID:
                return "待付款";
            case PAID:
                return "待发货";
            case SHIPPED:
                return "待收货";
            case DONE:
                return "已完成";
            default:
                return "已取消";
        }
    }

    private static JsonObject ownOrder(Request r) {
        String userId = Store.text(r.user(), "userID");
        JsonObject order = Store.get("orders", "orderID", r.required(r.text("orderID").isEmpty() ? "orderId" : "orderID", "缺少订单编号"),
                "订单不存在");
        if (!Store.text(order, "userID").equals(userId) || Store.flag(order, "deleted")) {
            throw ApiError.failed("订单不存在");
        }
        return order;
    }

    /** orderType (the tab): the state wanted, 0 all, 3 those with goods returned or being returned. */
    private static Object orders(Request r) {
        String userId = Store.text(r.user(), "userID");
        String type = r.text("orderType", "orderStatus");
        String status = type.equals("0") || type.equals("3") ? "" : type;
        List<JsonObject> rows = Store.where("orders", row -> Store.text(row, "userID").equals(userId) && !Store.flag(row, "deleted")
                && (status.isEmpty() || Store.text(row, "orderStatus").equals(status))
                && (!type.equals("3") || afterSale(row)));
        JsonArray list = new JsonArray();
        for (JsonObject row : r.page(Store.newestFirst(rows, "orderTime"))) {
            list.add(order(r, row));
        }
        return list;
    }

    private static boolean afterSale(JsonObject order) {
        for (JsonElement line : Store.array(order, "goodsList")) {
            if (!Store.text(line.getAsJsonObject(), "afterSaleStatus").matches("0?")) {
                return true;
            }
        }
        return false;
    }

    private static Object cancel(Request r) {
        JsonObject order = ownOrder(r);
        if (!Store.text(order, "orderStatus").equals(UNPAID)) {
            throw ApiError.failed("只能取消待付款的订单");
        }
        order.addProperty("orderStatus", CANCELLED);
        for (JsonElement element : order.getAsJsonArray("goodsList")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject goods = Store.find("goods", "goodsID", Store.text(line, "goodsID"));
            if (goods != null) {
                goods.addProperty("goodsRepertoryCount", String.valueOf(Store.number(goods, "goodsRepertoryCount")
                        + Store.number(line, "goodsCount")));
            }
        }
        r.desc = "订单已取消";
        return null;
    }

    private static Object delete(Request r) {
        JsonObject order = ownOrder(r);
        String status = Store.text(order, "orderStatus");
        if (!status.equals(DONE) && !status.equals(CANCELLED)) {
            throw ApiError.failed("只能删除已完成或已取消的订单");
        }
        order.addProperty("deleted", true);
        r.desc = "删除成功";
        return null;
    }

    private static Object received(Request r) {
        JsonObject order = ownOrder(r);
        if (!Store.text(order, "orderStatus").equals(SHIPPED)) {
            throw ApiError.failed("订单尚未发货");
        }
        order.addProperty("orderStatus", DONE);
        order.addProperty("finishTime", Store.now());
        r.desc = "已确认收货";
        return null;
    }

    /** Puts the goods of an order into the cart again. */
    private static Object buyAgain(Request r) {
        JsonObject order = ownOrder(r);
        String userId = Store.text(r.user(), "userID");
        for (JsonElement element : order.getAsJsonArray("goodsList")) {
            JsonObject line = element.getAsJsonObject();
            if (Store.find("goods", "goodsID", Store.text(line, "goodsID")) != null) {
                Store.insert("cart", Store.object("shoppingCarID", Store.newId(), "userID", userId,
                        "goodsID", Store.text(line, "goodsID"), "goodsPackageID", Store.text(line, "goodsPackageID"),
                        "goodsCount", Store.text(line, "goodsCount"), "time", Store.now()));
            }
        }
        r.desc = "已加入购物车";
        return Store.object("shoppingCartCount", String.valueOf(cartCount(r)));
    }

    private static JsonObject orderLine(JsonObject order, String goodsId) {
        for (JsonElement element : order.getAsJsonArray("goodsList")) {
            if (goodsId.isEmpty() || Store.text(element.getAsJsonObject(), "goodsID").equals(goodsId)) {
                return element.getAsJsonObject();
            }
        }
        throw ApiError.failed("订单中没有该商品");
    }

    private static Object applyAfterSale(Request r) {
        JsonObject order = ownOrder(r);
        if (Store.text(order, "orderStatus").equals(UNPAID) || Store.text(order, "orderStatus").equals(CANCELLED)) {
            throw ApiError.failed("该订单不能申请售后");
        }
        JsonObject line = orderLine(order, r.text("goodsID"));
        line.addProperty("afterSaleStatus", RETURNING);
        line.addProperty("afterSaleReason", r.text("reason", "afterSaleReason", "content"));
        r.desc = "售后申请已提交";
        return null;
    }

    private static Object cancelAfterSale(Request r) {
        JsonObject line = orderLine(ownOrder(r), r.text("goodsID"));
        if (!Store.text(line, "afterSaleStatus").equals(RETURNING)) {
            throw ApiError.failed("没有进行中的售后");
        }
        line.addProperty("afterSaleStatus", "0");
        r.desc = "已取消售后";
        return null;
    }

    /** Tracking of a shipped order: the steps recorded when it was shipped. */
    private static Object express(Request r) {
        JsonObject order = ownOrder(r);
        String status = Store.text(order, "orderStatus");
        if (!status.equals(SHIPPED) && !status.equals(DONE)) {
            throw ApiError.failed("订单尚未发货");
        }
        return Store.object("expressCompany", Store.text(order, "expressCompany"), "expressNO", Store.text(order, "expressNO"),
                "expressProcessList", Store.array(order, "expressProcess").deepCopy());
    }

    // ---- addresses ----

    /** postType "0" (sent to the address) lists the delivery addresses, "1" (picked up) the pickup points; else all. */
    private static Object addresses(Request r) {
        String postType = r.text("postType");
        JsonArray list = new JsonArray();
        for (JsonObject row : Store.where("addresses", "userID", Store.text(r.user(), "userID"))) {
            if (!postType.matches("[01]") || Store.text(row, "replaceStatus").equals(postType)) {
                list.add(Store.without(row, "userID"));
            }
        }
        return list;
    }

    /** sType: Constants.ADDRESS_ADD "0", ADDRESS_UPDATE "1", ADDRESS_DEL "2". */
    private static Object manageAddress(Request r) {
        String userId = Store.text(r.user(), "userID");
        String type = r.required("sType", "缺少操作类型");
        String addressId = r.text("addressID", "sAddressID");
        boolean add = type.equals("0");
        boolean delete = type.equals("2");
        if (!add && !delete && !type.equals("1")) {
            throw ApiError.failed("操作类型不对");
        }
        JsonObject row = null;
        if (!add) {
            row = Store.find("addresses", "addressID", addressId);
            if (row == null || !Store.text(row, "userID").equals(userId)) {
                throw ApiError.failed("地址不存在");
            }
        }
        if (delete) {
            Store.remove("addresses", "addressID", addressId);
            r.desc = "删除成功";
            return null;
        }
        if (add) {
            row = Store.insert("addresses", Store.object("addressID", Store.newId(), "userID", userId));
        }
        putIfGiven(r, row, "addressUserName", "sName", "addressUserName");
        putIfGiven(r, row, "addressUserPhone", "sPhone", "addressUserPhone");
        putIfGiven(r, row, "addressArea", "sArea", "addressArea");
        putIfGiven(r, row, "addressDetailArea", "sDetail", "addressDetailArea");
        putIfGiven(r, row, "replaceStatus", "replaceStatus");
        putIfGiven(r, row, "replaceDetailArea", "replaceDetailArea");
        putIfGiven(r, row, "normalStatus", "normalStatus", "sNormal", "isDefault");
        if (Store.text(row, "addressUserName").isEmpty() || Store.text(row, "addressUserPhone").isEmpty()) {
            Store.remove("addresses", "addressID", Store.text(row, "addressID"));
            throw ApiError.failed("请填写收货人和电话");
        }
        row.addProperty("addressName", r.text("addressName").isEmpty()
                ? Store.text(row, "addressArea") + Store.text(row, "addressDetailArea") : r.text("addressName"));
        if (Store.text(row, "normalStatus").equals("1") || Store.where("addresses", "userID", userId).size() == 1) {
            for (JsonObject other : Store.where("addresses", "userID", userId)) {
                other.addProperty("normalStatus", other == row ? "1" : "0");
            }
        }
        r.desc = add ? "添加成功" : "修改成功";
        return Store.without(row, "userID");
    }

    private static void putIfGiven(Request r, JsonObject row, String field, String... keys) {
        String value = r.text(keys);
        if (!value.isEmpty()) {
            row.addProperty(field, value);
        } else if (!row.has(field)) {
            row.addProperty(field, "");
        }
    }

    /** Pickup points, nearest first when the caller gives its position. */
    private static Object pickupPoints(Request r) {
        double longitude = parse(r.text("sLongitude", "longitude"));
        double latitude = parse(r.text("sLatitude", "latitude"));
        List<JsonObject> points = new ArrayList<>(Store.all("pickupPoints"));
        points.sort((a, b) -> Double.compare(distance(a, longitude, latitude), distance(b, longitude, latitude)));
        JsonArray list = new JsonArray();
        for (JsonObject point : points) {
            list.add(Store.without(point, "longitude", "latitude"));
        }
        return list;
    }

    private static double parse(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double distance(JsonObject point, double longitude, double latitude) {
        double dx = Store.decimal(point, "longitude") - longitude;
        double dy = Store.decimal(point, "latitude") - latitude;
        return dx * dx + dy * dy;
    }
}
