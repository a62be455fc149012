/*
 * Wraps the shop's server calls: cart count and list, cart edits and deletes, order confirm and
 * submit, goods search, favorites, bank payment address, and mall column data. Each public method
 * fills a string map of parameters and calls a highwayApi or highWayNewApi endpoint. Most calls
 * wrap the map with getBodyWithHashMap first; getBankPayAddress and shoppingMallColumnData pass
 * the map directly. The call then goes to sendRequest or sendRequestCache, tagged with an R.id
 * value that identifies the request. Lists and DrawByVariableInfo objects are turned into Gson
 * JSON strings and stored as single map values.
 */
package com.rd.buildeducationxz.logic.shop;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.aop.CheckLogin;
import com.rd.buildeducationxz.basic.MyBaseLogic;
import com.rd.buildeducationxz.model.DrawByVariableInfo;
import com.rd.buildeducationxz.model.GoodsInfo;
import com.rd.buildeducationxz.model.ShopCardInfo;
import com.rd.buildeducationxz.model.TabShopLayoutInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 商城Logic
 */
public class ShopLogic extends MyBaseLogic {
    /**
     * Passes both arguments unchanged to MyBaseLogic, which keeps them for the request helpers
     * used below.
     */
    public ShopLogic(Object object, Context context) {
        super(object, context);
    }

    @CheckLogin
    public void shoppingCartCount(boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        // The anonymous TypeToken subclass keeps the full generic type InfoResult<ShopCardInfo>,
        // which erasure would otherwise drop. sendRequestCache receives it along with a path
        // string, the same map and the refresh flag.
        Type type = new TypeToken<InfoResult<ShopCardInfo>>() {
        }.getType();
        sendRequestCache(highwayApi.shoppingCartCount(getBodyWithHashMap(map)), R.id.shoppingCartCount
                , "mall/front/shop/shoppingCartCount", map, type, isRefresh);
    }

    @CheckLogin
    public void shoppingCartList(boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();

        Type type = new TypeToken<InfoResult<List<GoodsInfo>>>() {
        }.getType();
        // The cart list is the only request here that goes through highWayNewApi; every other
        // method uses highwayApi.
        sendRequestCache(highWayNewApi.shoppingCartList(getBodyWithHashMap(map)), R.id.shoppingCartList
                , "mall/front/shop/shoppingCartList", map, type, isRefresh);
    }

    @CheckLogin
    public void editShoppingCar(List<GoodsInfo> goodsList) {
        Gson gson = new Gson();

        Map<String, String> map = getHashMapWithUser();
        // When goodsList is null, no goodsList key is sent at all. An empty list is still sent, as
        // the JSON text "[]".
        if (goodsList != null) {
            map.put("goodsList", gson.toJson(goodsList));
        }
        sendRequest(highwayApi.editShoppingCar(getBodyWithHashMap(map)), R.id.editShoppingCar);
    }

    @CheckLogin
    public void deleteGoods(List<GoodsInfo> goodsList) {
        Gson gson = new Gson();
        Map<String, String> map = getHashMapWithUser();

        // Works the same way as editShoppingCar; only the endpoint and the R.id tag differ.
        if (goodsList != null) {
            map.put("goodsList", gson.toJson(goodsList));
        }
        sendRequest(highwayApi.deleteGoods(getBodyWithHashMap(map)), R.id.deleteGoods);
    }

    @CheckLogin
    public void submitOrder(DrawByVariableInfo drawByVariable, DrawByVariableInfo drawByRegular, DrawByVariableInfo drawByOwner, DrawByVariableInfo drawBySchool, DrawByVariableInfo drawBySchoolAndRegular,
                            String orderAllPrice, String variablePostage, String regularPostage, String schoolAndRegularPostage) {
        Gson gson = new Gson();
        Map<String, String> map = getHashMapWithUser();
        // The total is left out when it is null or empty, while the postage fields below are
        // always sent.
        if (!TextUtils.isEmpty(orderAllPrice)) {
            map.put("orderAllPrice", orderAllPrice);
        }
        // A missing postage becomes "0". For example, a null variablePostage is sent as "0", and
        // "12.5" is sent as given.
        map.put("variablePostage", TextUtils.isEmpty(variablePostage) ? "0" : variablePostage);
        map.put("regularPostage", TextUtils.isEmpty(regularPostage) ? "0" : regularPostage);
        map.put("schoolAndRegularPostage", TextUtils.isEmpty(schoolAndRegularPostage) ? "0" : schoolAndRegularPostage);


        // Each delivery object is added as its own JSON-string entry only when it is non-null, so
        // the five keys are independent.
        if (drawByOwner != null) {
            String drawByOwnerJson = gson.toJson(drawByOwner);
            map.put("drawByOwner", drawByOwnerJson);
        }
        if (drawByVariable != null) {
            String drawByVariableJson = gson.toJson(drawByVariable);
            map.put("drawByVariable", drawByVariableJson);
        }
        if (drawByRegular != null) {
            String drawByRegularJson = gson.toJson(drawByRegular);
            map.put("drawByRegular", drawByRegularJson);
        }
        if (drawBySchool != null) {
            String drawBySchoolJson = gson.toJson(drawBySchool);
            map.put("drawBySchool", drawBySchoolJson);
        }
        if (drawBySchoolAndRegular != null) {
            String drawBySchoolAndRegularJson = gson.toJson(drawBySchoolAndRegular);
            map.put("drawBySchoolAndRegular", drawBySchoolAndRegularJson);
        }
        // These chained getters throw NullPointerException if the current school child, its school
        // or its class is null.
        map.put("schoolId", MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID());
        map.put("classId", MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildClass().getClassID());

        sendRequest(highwayApi.submitOrder(getBodyWithHashMap(map)), R.id.submitOrder);
    }

    @CheckLogin
    public void confirmOrderDetailInfor(String addressID, List<GoodsInfo> goodsList) {
        Gson gson = new Gson();
        // Starts from getHashMap rather than getHashMapWithUser, then adds userID, uRole and
        // schoolId itself.
        Map<String, String> map = getHashMap();
        map.put("userID", getUserId());
        map.put("uRole", getUserRole());
        map.put("schoolId", MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolID());
        // A null addressID is sent as an empty string, so the key is always present.
        map.put("addressID", addressID == null ? "" : addressID);
        if (goodsList != null) {
            String goodListJson = gson.toJson(goodsList);
            map.put("goodsList", goodListJson);
        }

        sendRequest(highwayApi.confirmOrderDetailInfor(getBodyWithHashMap(map)), R.id.confirmOrderDetailInfor);
    }

    @CheckLogin
    public void searchGoodsList(String userID, String uRole, String pageIndex, String pageSize, String searchContent, boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();
        // Paging and search values are stored exactly as passed, including null, because HashMap
        // accepts null values.
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("searchContent", searchContent);
        // The goods column comes from the stored user info, not from a parameter, so results
        // follow the user's school mall column.
        map.put("columnId", MyDroid.getsInstance().getUserInfo().getSchoolMallColumnId());
        Type type = new TypeToken<InfoResult<List<GoodsInfo>>>() {
        }.getType();
        sendRequestCache(highwayApi.searchGoodsList(getBodyWithHashMap(map)), R.id.searchGoodsList
                , "mall/front/shop/searchGoodsList", map, type, isRefresh);
    }

    @CheckLogin
    public void collectGoods(String userID, String uRole, String goodsID) {
        Map<String, String> map = getHashMapWithUser();
        // The goods ID from the goodsID argument is the only field added to the map returned by
        // getHashMapWithUser.
        map.put("goodsID", goodsID);
        sendRequest(highwayApi.collectGoods(getBodyWithHashMap(map)), R.id.collectGoods);
    }

    @CheckLogin
    public void cancelCollectGoods(String userID, String uRole, String goodsID) {
        Map<String, String> map = getHashMapWithUser();
        map.put("goodsID", goodsID);
        sendRequest(highwayApi.cancelCollectGoods(getBodyWithHashMap(map)), R.id.cancelCollectGoods);
    }

    @CheckLogin
    public void addShoppingCar(String goodsID, String goodsPackageID, String goodsCount) {
        Map<String, String> map = getHashMapWithUser();
        map.put("goodsID", goodsID);
        // The package and count are optional and are left out when null or empty.
        if (!TextUtils.isEmpty(goodsPackageID)) {
            map.put("goodsPackageID", goodsPackageID);
        }
        if (!TextUtils.isEmpty(goodsCount)) {
            map.put("goodsCount", goodsCount);
        }
        sendRequest(highwayApi.addShoppingCar(getBodyWithHashMap(map)), R.id.addShoppingCar);
    }

    @CheckLogin
    public void getBankPayAddress(String orderNO) {
        Map<String, String> map = getHashMapWithUser();
        // A null order number is sent as an empty string. The map is passed to getBankPayAddress
        // without getBodyWithHashMap.
        map.put("orderNO", orderNO == null ? "" : orderNO);
        sendRequest(highwayApi.getBankPayAddress(map), R.id.bankPayAddress);
    }

    @CheckLogin
    public void shoppingMallColumnData(boolean isRefresh) {

        // A fresh empty map is used here instead of getHashMapWithUser, so no parameters are sent.
        // That same empty map also goes to sendRequestCache with the path.
        HashMap<String, String> map = new HashMap<>();
        Type type = new TypeToken<InfoResult<List<TabShopLayoutInfo>>>() {
        }.getType();
        sendRequestCache(highwayApi.shoppingMallColumnData(map), R.id.shoppingMallColumnData
                , "mall/front/html/shoppingMallColumnData", map, type, isRefresh);
    }
}
