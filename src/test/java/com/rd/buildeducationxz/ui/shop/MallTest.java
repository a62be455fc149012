/*
 * Drives the mall end to end, each test starting from login as the seeded parent against
 * SchoolServer, which is started before and stopped after every test. Taps, list rows, toasts and
 * screen results go through ShopScreens. open picks up the activity another one started, and
 * callPage calls a web page's JavaScript bridge method as the page itself would. Prices, counts
 * and names come from the server's seeded cart, goods, orders and addresses, so totals such as
 * 404.70 follow from them. The h1000dp qualifier makes the screen tall enough for row() to find
 * each of the confirm-order rows on screen. Outside links go through link(), which also checks
 * that the manifest routes them to FilterActivity.
 */
package com.rd.buildeducationxz.ui.shop;

import static com.rd.buildeducationxz.AppTestSupport.callPage;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.pressAction;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.start;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.AppTestSupport.windows;
import static com.rd.buildeducationxz.ui.shop.ShopScreens.assertShown;
import static com.rd.buildeducationxz.ui.shop.ShopScreens.lastToast;
import static com.rd.buildeducationxz.ui.shop.ShopScreens.logInAsParent;
import static com.rd.buildeducationxz.ui.shop.ShopScreens.returnResult;
import static com.rd.buildeducationxz.ui.shop.ShopScreens.row;
import static com.rd.buildeducationxz.ui.shop.ShopScreens.rowTexts;
import static com.rd.buildeducationxz.ui.shop.ShopScreens.screen;
import static com.rd.buildeducationxz.ui.shop.ShopScreens.touch;
import static com.rd.buildeducationxz.ui.shop.ShopScreens.touchDialog;
import static com.rd.buildeducationxz.ui.shop.ShopScreens.waitForText;
import static com.rd.buildeducationxz.ui.shop.ShopScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.android.baseline.widget.AppCacheWebView;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.FilterActivity;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.center.AddAddressActivity;
import com.rd.buildeducationxz.ui.center.ManageAddressActivity;
import com.rd.buildeducationxz.ui.center.MyOrderActivity;
import com.rd.buildeducationxz.ui.center.MyOrderDetailActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.main.activity.PayH5WebViewActivity;
import com.rd.buildeducationxz.ui.main.activity.SchoolMatchActivity;
import com.rd.buildeducationxz.ui.main.activity.WebViewActivity;
import com.rd.buildeducationxz.ui.pay.activity.PaymentMethodActivity;
import com.rd.buildeducationxz.ui.shop.activity.ConfirmOrderActivityNew;
import com.rd.buildeducationxz.ui.shop.activity.SearchActivity;
import com.rd.buildeducationxz.ui.shop.activity.ShopCartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.SchoolServer;

/** The mall's jobs, each from the app's start as the seeded parent, on a phone tall enough for an order's groups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MallTest {

    /**
     * Buys goods 5003 twice at 32.80, so the confirm screen totals 2 × 32.80 = 65.60. The same
     * JSON feeds the page's RequestJsBuy call and the type=2 outside link.
     */
    private static final String BUY_5003 = "{\"goodsID\":\"5003\",\"goodsPackageID\":\"\",\"goodsCount\":\"2\",\"imgUrl\":\"\","
            + "\"sizeName\":\"\",\"price\":\"32.80\",\"drawType\":\"0\",\"fullName\":\"儿童绘本《好饿的毛毛虫》\"}";

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    /** The mall tab's page buys, its search box and cart open; 校园匹配 shows the school's column. */
    @Test
    public void theMallTabAndTheSchoolsColumnBuySearchAndOpenTheCart() throws Exception {
        MainManageActivity main = logInAsParent();
        touch(main, "商城");
        String page = shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl();
        // startsWith rather than equals, because the app adds query parameters after the page
        // path.
        assertTrue(page, page.startsWith(SchoolServer.baseUrl() + "h5/shoppingMall.html"));
        callPage(screen(main), "RequestJsBuy", BUY_5003);
        ConfirmOrderActivityNew confirm = open(main, ConfirmOrderActivityNew.class);
        // 2 × 32.80 = 65.60; the wait covers the order preview loading.
        waitForText(confirm, "合计：¥65.60");
        assertShown(confirm, "儿童绘本《好饿的毛毛虫》    ￥32.80 x2");
        // Finishing the confirm screen returns the test to main for the next tap.
        confirm.finish();
        touch(main, "#et_input");
        open(main, SearchActivity.class).finish();
        touch(main, "购物车");
        // The seeded cart holds 水彩笔24色, so seeing it means the cart's list has loaded.
        waitForText(open(main, ShopCartActivity.class), "水彩笔24色");

        touch(main, "我的");
        touch(main, "校园匹配");
        SchoolMatchActivity match = open(main, SchoolMatchActivity.class);
        // The column's URL is read only after the match screen shows its data.
        waitForText(match, "6");
        String column = shadowOf((WebView) match.findViewById(R.id.item_shop_web_view)).getLastLoadedUrl();
        // The column's URL carries school id 1 and userID 10001, the seeded parent.
        assertTrue(column, column.startsWith(SchoolServer.baseUrl() + "h5/shoppingMall.html?id=1&userID=10001"));
    }

    /** No word asks for one, a word lists its goods; a goods page adds, collects and shares. */
    @Test
    public void aSearchedGoodsPageAddsToTheCartCollectsAndShares() throws Exception {
        MainManageActivity main = logInAsParent();
        touch(main, "商城");
        touch(main, "#et_input");
        SearchActivity search = open(main, SearchActivity.class);
        // A single space is refused like an empty box: the toast asks for a keyword and no search
        // runs.
        type(screen(search), "搜索商品", " ");
        pressAction(screen(search));
        assertEquals("请输入关键字", lastToast());
        type(screen(search), "搜索商品", "校服");
        pressAction(screen(search));
        waitForText(search, "校服冬装外套");

        // A result row opens the goods page in WebViewActivity, where the bridge calls below act.
        touch(search, "校服夏装套装");
        WebViewActivity page = open(search, WebViewActivity.class);
        callPage(screen(page), "RequestJsAddShoppingCar", "{\"goodsID\":\"5001\",\"goodsPackageID\":\"\",\"goodsCount\":\"1\"}");
        // Each bridge call is waited on by its toast, because the toast may come only after the
        // request finishes.
        waitForToast("已加入购物车");
        callPage(screen(page), "RequestJsCollectGoods", "{\"goodsID\":\"5001\",\"status\":\"1\"}");
        waitForToast("收藏成功");
        callPage(screen(page), "RequestJsShare", "{\"fullName\":\"校服夏装套装\",\"Url\":\"" + SchoolServer.baseUrl()
                + "h5/goods/5001?id=5001\",\"imgUrl\":\"\",\"txtContent\":\"校服夏装套装\"}");
        waitUntil("the share sheet", () -> shownDialog() != null);
        // 微信 is tapped in the share sheet; nothing is checked afterwards, so this only requires
        // the tap to go through.
        touchDialog("微信");

        touch(page, "#title_right_btn");
        ShopCartActivity cart = open(page, ShopCartActivity.class);
        waitForText(cart, "校服夏装套装");
        // The seeded cart already has 2 of goods 5001, so adding 1 gives 3 at 128.00.
        assertEquals(List.of("校服夏装套装", "128.00", "3"), rowTexts(cart, "校服夏装套装"));
    }

    /** Nothing chosen says 请选择商品; the total follows the chosen rows; a count changes, a row is deleted. */
    @Test
    public void theCartTotalsTheChosenGoodsChangesACountAndDeletes() {
        MainManageActivity main = logInAsParent();
        ShopCartActivity cart = openCart(main);
        // With no row chosen, 结算 refuses with a toast instead of opening an order.
        touch(cart, "结算");
        assertEquals("请选择商品", lastToast());
        touch(row(cart, "水彩笔24色"), "#rb_select");
        // Only 水彩笔24色 is chosen: 3 × 19.90 = 59.70.
        assertShown(cart, "合计：￥59.70");
        touch(cart, "全选");
        // With every row chosen: 59.70 + 2 × 128.00 + 1 × 89.00 = 404.70.
        assertShown(cart, "合计：￥404.70");

        touch(cart, "编辑");
        // In edit mode each row shows ＋; one tap raises the pens from 3 to 4.
        touch(row(cart, "水彩笔24色"), "＋");
        touch(cart, "完成");
        // 完成 saves the count while a dialog is shown; the dialog closing marks the save as done.
        waitUntil("the count saved", () -> shownDialog() == null);
        cart.finish();
        // Opening the cart again reloads it, so the 4 shows that the count was saved and not only
        // drawn on screen.
        ShopCartActivity again = openCart(main);
        assertEquals(List.of("水彩笔24色", "19.90", "4"), rowTexts(again, "水彩笔24色"));
        touch(again, "编辑");
        touch(row(again, "儿童运动鞋"), "#rb_select");
        touch(again, "删除");
        // Deleting asks for confirmation first; the row goes only after 确认.
        touchDialog("确认");
        waitUntil("the row to go", () -> !visibleTexts(screen(again)).contains("儿童运动鞋"));
        // The other rows stay after one row is deleted.
        assertShown(again, "校服夏装套装");
    }

    /** The cart's goods ordered, the uniforms to the school, the shoes picked up; each channel unpaid. */
    @Test
    public void anOrderChoosesHowEachGroupIsDeliveredAndStaysUnpaid() {
        MainManageActivity main = logInAsParent();
        ShopCartActivity cart = openCart(main);
        touch(cart, "全选");
        touch(cart, "结算");
        ConfirmOrderActivityNew confirm = open(cart, ConfirmOrderActivityNew.class);
        // The order keeps the cart's total of 404.70 for the same chosen goods.
        waitForText(confirm, "合计：¥404.70");

        // Order rows are matched by name, four spaces, price and count, as the confirm screen
        // writes them.
        String uniforms = "校服夏装套装    ￥128.00 x2";
        touch(row(confirm, uniforms), "配送方式");
        // The same radio button in the delivery dialog gives each group its own way: delivery to
        // the school for the uniforms, pickup for the shoes.
        touchDialog("#rb_receive_select");
        assertTrue(visibleTexts(shownDialog().getWindow().getDecorView()).contains("配送到学校"));
        touchDialog("确认");
        // For delivery to the school, the group row shows the school's name along with the method.
        assertTrue(rowTexts(confirm, uniforms).containsAll(List.of("阳光实验学校", "配送到学校")));

        String shoes = "儿童运动鞋    ￥89.00 x1";
        touch(row(confirm, shoes), "配送方式");
        touchDialog("#rb_receive_select");
        touchDialog("确认");
        // Pickup leaves the group without an address, so the row asks for one.
        assertTrue(rowTexts(confirm, shoes).containsAll(List.of("自提", "请选择收货地址")));
        touch(confirm, "提交订单");
        // Submitting is refused while any group still lacks an address.
        assertEquals("请选择收货地址", lastToast());
        touch(row(confirm, shoes), "请选择收货地址");
        ManageAddressActivity points = open(confirm, ManageAddressActivity.class);
        waitForText(points, "北京市朝阳区阳光实验学校北门门卫室(代收点)");
        // The pickup-point list holds the school's collection point and not the parent's default
        // home address.
        assertFalse(visibleTexts(screen(points)).contains("[默认地址]北京市朝阳区阳光花园3号楼2单元501"));
        touch(points, "王芳");
        // The chosen point comes back as an activity result, which returnResult delivers to the
        // confirm screen by hand.
        returnResult(points, confirm);
        // The row shows the point's address without its (代收点) suffix.
        waitUntil("the pickup point", () -> rowTexts(confirm, shoes).contains("北京市朝阳区阳光实验学校北门门卫室"));

        touch(confirm, "提交订单");
        PaymentMethodActivity pay = open(confirm, PaymentMethodActivity.class);
        waitForText(pay, "支付宝支付");
        touch(pay, "微信支付");
        // The WeChat channel stops with a toast because no WeChat client is installed, so nothing
        // gets paid.
        waitForToast("未安装微信客户端");
        touch(pay, "支付宝支付");
        PayH5WebViewActivity cashier = open(pay, PayH5WebViewActivity.class);
        String page = shadowOf((WebView) cashier.findViewById(R.id.xWebView)).getLastLoadedUrl();
        // Alipay opens an H5 cashier whose page is served under the server's h5/pay/ path.
        assertTrue(page, page.startsWith(SchoolServer.baseUrl() + "h5/pay/"));
        touch(main, "我的");
        touch(main, "订单");
        MyOrderActivity orders = open(main, MyOrderActivity.class);
        touch(orders, "待付款");
        // The submitted order appears under 待付款 with its 404.70 total, unpaid after both attempts.
        waitUntil("the new order, unpaid", () -> visibleTexts(row(orders, "合计：￥404.70")).contains("待付款"));
    }

    /** The orders by state; a shipped order received, an unpaid one cancelled, a cancelled one deleted. */
    @Test
    public void myOrdersAreReceivedCancelledAndDeleted() {
        MainManageActivity main = logInAsParent();
        touch(main, "我的");
        touch(main, "订单");
        MyOrderActivity orders = open(main, MyOrderActivity.class);
        // The unfiltered list must load first; M5402 shows it has.
        waitUntil("all orders", () -> visibleTexts(screen(orders)).contains("订单号：M5402"));
        touch(orders, "待收货");
        // The 待收货 tab lists M5401 with that state.
        waitUntil("the shipped order", () -> rowTexts(orders, "订单号：M5401").contains("待收货"));
        touch(row(orders, "订单号：M5401"), "订单号：M5401");
        MyOrderDetailActivity detail = open(orders, MyOrderDetailActivity.class);
        waitForText(detail, "快件正在派送");
        touch(detail, "确认收货");
        // Confirming receipt moves the order to 已完成 on the same detail screen.
        waitForText(detail, "已完成");
        detail.finish();

        touch(orders, "全部");
        touch(row(orders, "订单号：M5403"), "订单号：M5403");
        MyOrderDetailActivity unpaid = open(orders, MyOrderDetailActivity.class);
        // 去付款 marks M5403 as unpaid before it is cancelled.
        waitForText(unpaid, "去付款");
        touch(unpaid, "取消订单");
        waitForText(unpaid, "已取消");
        touch(unpaid, "删除订单");
        waitForToast("删除成功");
        // Deleting the order toasts and then closes its detail screen.
        assertTrue(unpaid.isFinishing());
    }

    /** A new delivery address with the area picker, then edited in its detail only, made the default and deleted. */
    @Test
    public void deliveryAddressesAreAddedEditedMadeDefaultAndDeleted() {
        // The storage permission is granted before login, so it is already held when the address
        // screens run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainManageActivity main = logInAsParent();
        touch(main, "我的");
        touch(main, "订单");
        MyOrderActivity orders = open(main, MyOrderActivity.class);
        touch(orders, "收货地址");
        ManageAddressActivity addresses = open(orders, ManageAddressActivity.class);
        waitForText(addresses, "[默认地址]北京市朝阳区阳光花园3号楼2单元501");
        touch(addresses, "新增收货地址");
        AddAddressActivity add = open(addresses, AddAddressActivity.class);
        touch(add, "保存");
        // Saving with no area chosen is refused with a toast.
        assertEquals("请选择所在地区", lastToast());
        touch(add, "#pick_city_now_tv");
        touchDialog("确定");
        // The picker is confirmed without changes, so its first choice, 湖北省-武汉市-武昌区, becomes the
        // area.
        assertShown(add, "湖北省-武汉市-武昌区");
        type(screen(add), "请输入收货人", "王建国");
        type(screen(add), "请输入手机号", "13900001234");
        type(screen(add), "请输入详情", "中南路99号");
        touch(add, "保存");
        returnResult(add, addresses);
        // The new address comes back as a result; its row shows the area joined directly to the
        // detail.
        waitForText(addresses, "湖北省-武汉市-武昌区中南路99号");

        touch(row(addresses, "王建国"), "编辑");
        AddAddressActivity edit = open(addresses, AddAddressActivity.class);
        // Only the detail is retyped; the area stays the same in the edited row.
        type(screen(edit), "请输入详情", "中南路100号");
        touch(edit, "保存");
        returnResult(edit, addresses);
        waitForText(addresses, "湖北省-武汉市-武昌区中南路100号");

        touch(row(addresses, "王建国"), "设为默认");
        waitForText(addresses, "[默认地址]湖北省-武汉市-武昌区中南路100号");
        // Making the new address the default moves the [默认地址] prefix off the old one, which stays
        // listed without it.
        assertShown(addresses, "北京市朝阳区阳光花园3号楼2单元501");
        touch(row(addresses, "王建国"), "删除");
        // Deleting asks for confirmation with 确定; the row goes only after that.
        touchDialog("确定");
        waitUntil("the address to go", () -> !visibleTexts(screen(addresses)).contains("王建国"));
    }

    /** Links from outside (FilterActivity's intent-filter): add to the cart, buy now, open a goods page. */
    @Test
    public void linksFromOutsideAddToTheCartBuyAndOpenAGoodsPage() {
        MainManageActivity main = logInAsParent();
        // type=1 adds the URL-encoded goods JSON to the cart and confirms it with a toast.
        start(link("type=1&jsonData=" + Uri.encode("{\"goodsID\":\"5002\",\"goodsPackageID\":\"\",\"goodsCount\":\"1\"}")));
        waitForToast("已加入购物车");
        ShopCartActivity cart = open(main, ShopCartActivity.class);
        waitForText(cart, "校服冬装外套");

        start(link("type=2&jsonData=" + Uri.encode(BUY_5003)));
        // type=2 buys at once with the same goods as BUY_5003, so the total is again 65.60.
        waitForText(open(main, ConfirmOrderActivityNew.class), "合计：¥65.60");

        start(link("type=3&url=" + Uri.encode(SchoolServer.baseUrl() + "h5/goods/5004")));
        AppCacheWebView page = open(main, WebViewActivity.class).findViewById(R.id.webview);
        String loaded = shadowOf(page.getDXHWebView()).getLastLoadedUrl();
        // type=3 loads the given server URL in the web view with the parent's userID added.
        assertTrue(loaded, loaded.startsWith(SchoolServer.baseUrl() + "h5/goods/5004?userID=10001"));
    }

    /** Links from outside the app can't act on (an unknown type, a cart link whose goods aren't JSON) close their screen. */
    @Test
    public void linksFromOutsideThatTheAppCannotReadCloseTheirScreen() {
        logInAsParent();
        // type 9 is not handled, so its screen finishes.
        assertTrue("the unknown type's screen closes", start(link("type=9")).isFinishing());
        FilterActivity notJson = (FilterActivity) start(link("type=1&jsonData=abc"));
        assertTrue("the screen of goods that aren't JSON closes", notJson.isFinishing());
        // One window means the screen left no progress dialog open after failing to parse abc.
        assertEquals("no progress left over it", 1, windows(notJson).size());
        FilterActivity elsewhere = (FilterActivity) start(link("type=3&url=" + Uri.encode("https://example.com/h5/goods/5004")));
        assertTrue("a page of another server's link closes", elsewhere.isFinishing());
        // Every activity the screen started is drained, and none may be the web view, so a URL
        // from another host opens nothing.
        for (Intent next; (next = shadowOf(elsewhere).getNextStartedActivity()) != null; ) {
            assertFalse("and opens no web view", String.valueOf(next.getComponent()).contains(WebViewActivity.class.getName()));
        }
    }

    /** The link as a phone hands it to the app: the activity the manifest's intent-filter names for it. */
    private static Intent link(String query) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("buildeducationxz://shop?" + query));
        // The activity is resolved through the package manager, as the system would resolve it; if
        // nothing matches, this line throws and the test fails.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(FilterActivity.class.getName(), name);
        // The intent is made explicit to the resolved class so that start launches that activity
        // directly.
        return view.setClassName(RuntimeEnvironment.getApplication(), name);
    }

    /**
     * Opens the cart from the mall tab and waits for the seeded 水彩笔24色 row, so callers always get
     * a loaded list.
     */
    private static ShopCartActivity openCart(MainManageActivity main) {
        touch(main, "商城");
        touch(main, "购物车");
        ShopCartActivity cart = open(main, ShopCartActivity.class);
        waitForText(cart, "水彩笔24色");
        return cart;
    }
}
