/*
 * Handles a link opened from outside the app. After a sign-in check, it reads the link's "type"
 * query parameter and does one of three things: adds goods to the shopping cart, opens order
 * confirmation directly, or opens a goods page in the in-app web view. Every branch closes this
 * screen. The cart branch first waits for the server's answer, which arrives in onResponse after
 * doAddShopCar sends the request. Any exception while parsing or decoding the link also closes the
 * screen.
 */
package com.rd.buildeducationxz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxz.logic.shop.ShopLogic;
import com.rd.buildeducationxz.model.GoodsInfo;
import com.rd.buildeducationxz.ui.shop.activity.ConfirmOrderActivityNew;
import com.rd.buildeducationxz.ui.shop.activity.ShopCartActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.util.MethodUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方跳转本项目
 */
public class FilterActivity extends BasicActivity {

    /**
     * Accepted values of the "type" query parameter; any other value, or none at all, just closes
     * the screen.
     */
    private static final String TYPE_ADD_SHOP_CAR = "1";
    private static final String TYPE_BUY_NOW = "2";
    private static final String TYPE_GO_SHOP_DETAIL = "3";

    private ShopLogic shopLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A signed-out user is sent to the login screen and the incoming link is dropped, not
        // resumed after login.
        if (!MyDroid.getsInstance().isLogined()) {
            //未登陆
            startActivity(new Intent(FilterActivity.this, LoginNewActivity.class));
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // scheme, host, port 和 path组成了URI的信息
            Uri uri = intent.getData();
            if (uri == null) {
                finish();
                return;
            }
            String scheme = uri.getPath() + ":" + uri.getPort();

            try {
                // 参数值type 1 加入购物车 2 立即购买 3 直接跳转到商品详情页面

                String type = uri.getQueryParameter("type");
                // For example "?type=1&jsonData={...}" adds to the cart; an empty or missing
                // jsonData closes the screen without any request.
                if (TYPE_ADD_SHOP_CAR.equals(type)) {
                    String jsonData = uri.getQueryParameter("jsonData");
                    if (TextUtils.isEmpty(jsonData)) {
                        finish();
                    } else {
                        doAddShopCar(jsonData);
                    }
                } else if (TYPE_BUY_NOW.equals(type)) {
                    String jsonData = uri.getQueryParameter("jsonData");
                    if (TextUtils.isEmpty(jsonData)) {
                        finish();
                    } else {
                        requestJsBuy(jsonData);
                    }
                } else if (TYPE_GO_SHOP_DETAIL.equals(type)) {
                    // Users with no child entries cannot shop, so the detail page is not opened
                    // for them.
                    if (MyDroid.getsInstance().getUserInfo().getChildList().size() == 0) {
                        // 未开通学生购物流程 未创建宝宝
                        finish();
                        return;
                    }
                    String param = uri.getQueryParameter("url");
                    if (TextUtils.isEmpty(param)) {
                        finish();
                    } else {
                        // The url parameter arrives percent-encoded, so it is decoded before its
                        // scheme and authority are compared.
                        param = URLDecoder.decode(param, "utf-8");
                        // Only a page of the app's own server opens in the signed-in web view.
                        Uri server = Uri.parse(APKUtil.getServerSetting("base.url"));
                        Uri page = Uri.parse(param);
                        // Both the scheme and the authority (host plus any port) must match the
                        // server setting; otherwise nothing opens, though the screen still closes.
                        if (server.getScheme().equals(page.getScheme()) && server.getEncodedAuthority().equals(page.getEncodedAuthority())) {
                            ActivityHelper.startWebView(param, getString(R.string.shop_detail), "shop");
                        }
                        finish();
                    }
                } else {
                    finish();
                }

            } catch (Exception e) {
                // Also catches an invalid encoding from URLDecoder and runtime errors raised by
                // the checks above.
                e.printStackTrace();
                finish();
            }

        }
    }

    /**
     * 加入购物车
     */
    private void doAddShopCar(String jsonString) {
        try {
            // The progress dialog stays up until onResponse hides it or JSON parsing fails below.
            showProgress("正在加入购物车...");
            shopLogic = new ShopLogic(this, this);
            new LogicHelper().registLogic(shopLogic);
            JSONObject jsonObject = new JSONObject(jsonString);
            //商品id
            String goodsID = jsonObject.optString("goodsID");
            // 商品规格id
            String goodsPackageID = jsonObject.optString("goodsPackageID");
            // 商品数量
            String goodsCount = jsonObject.optString("goodsCount");
            // The result comes back later in onResponse under R.id.addShoppingCar, so the screen
            // is not finished here.
            shopLogic.addShoppingCar(goodsID, goodsPackageID, goodsCount);
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgress();
            finish();
        }
    }

    /**
     * 立即购买
     */
    private void requestJsBuy(String jsonString) {
        try {
            // No server call happens here; the goods come entirely from the link's JSON and are
            // passed straight to the order screen.
            JSONObject jsonObject = new JSONObject(jsonString);
            //商品id
            String goodsID = jsonObject.optString("goodsID");
            // 商品规格id
            String goodsPackageID = jsonObject.optString("goodsPackageID");
            // 商品数量
            String goodsCount = jsonObject.optString("goodsCount");
            // 商品图片路径
            String imgUrl = jsonObject.optString("imgUrl");
            // 商品规格名称
            String sizeName = jsonObject.optString("sizeName");
            // 商品价格
            String price = jsonObject.optString("price");
            String drawType = jsonObject.optString("drawType");
            //商品名称
            String fullName = jsonObject.optString("fullName");
            Intent intent = new Intent(FilterActivity.this, ConfirmOrderActivityNew.class);
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setGoodsID(goodsID);
            goodsInfo.setGoodsPackageID(goodsPackageID);
            goodsInfo.setGoodsCount(goodsCount);
            goodsInfo.setGoodsImageUrl(imgUrl);
            goodsInfo.setGoodsSize(sizeName);
            // The same sizeName fills both the size and the specification group name.
            goodsInfo.setSpecificationGroupName(sizeName);
            goodsInfo.setGoodsPrice(price);
            goodsInfo.setDrawType(drawType);
            goodsInfo.setGoodsTitle(fullName);
            // The order screen receives the goods as the "goodsInfo" extra, with the intent's
            // action set to "fromWeb".
            intent.setAction("fromWeb");
            intent.putExtra("goodsInfo", goodsInfo);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        // Only the add-to-cart reply is handled; if the check fails, the progress is hidden but
        // the screen stays open.
        if (msg.what == R.id.addShoppingCar) {
            hideProgress();
            if (MethodUtil.getInstance(this).checkResponse(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                // On success the server's description is shown and the user lands in the shopping
                // cart.
                showToast(result.getDesc());
                startActivity(new Intent(this, ShopCartActivity.class));
                finish();
            }
        }
    }
}
