/*
 * Covers the bill and payment screens, and each test starts its own server with the plain seed or
 * with one seed text replaced through AttendPayScreens.startServerWith. The @After method stops
 * it. Most tests log in and go through openBills and openPayMethods to the unpaid 2025年春季保育费 bill,
 * then drive one channel, card or password flow. They read the outcome from toasts with toastOf,
 * from dialogs with dialogShowing, or from text on screen. Swipe rows are found by climbing from a
 * text to its EasySwipeMenuLayout, and opened with made-up touch events. Where a screen must see
 * changes made on a later screen, its ActivityController is kept and paused and resumed so it
 * loads again.
 */
package com.rd.buildeducationxz.ui.pay;

import static com.rd.buildeducationxz.AppTestSupport.PHONE;
import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.findByText;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.dialogShowing;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.toastOf;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.openResumable;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.press;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.shows;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.touch;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.util.MD5;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PayEvent;
import com.rd.buildeducationxz.ui.center.SettingActivity;
import com.rd.buildeducationxz.ui.invoice.InvoiceActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.main.activity.PayH5WebViewActivity;
import com.rd.buildeducationxz.ui.pay.activity.AddBankCardActivity;
import com.rd.buildeducationxz.ui.pay.activity.AllInCardPayListActivity;
import com.rd.buildeducationxz.ui.pay.activity.AllInPayConfirmActivity;
import com.rd.buildeducationxz.ui.pay.activity.AllinMobilePaymentBankActivity;
import com.rd.buildeducationxz.ui.pay.activity.AuthenticationActivity;
import com.rd.buildeducationxz.ui.pay.activity.CmbPayResultWebViewActivity;
import com.rd.buildeducationxz.ui.pay.activity.InputBankCardDetailsActivity;
import com.rd.buildeducationxz.ui.pay.activity.PaymentDetailsActivity;
import com.rd.buildeducationxz.ui.pay.activity.PaymentRecordActivity;
import com.rd.buildeducationxz.ui.pay.activity.SetPayPassWordActivity;
import com.rd.buildeducationxz.ui.pay.activity.TuitionPaymentMethodActivity;
import com.rd.buildeducationxz.ui.pay.activity.XingyePayChoseCardActivity;
import com.rd.buildeducationxz.ui.view.EasySwipeMenuLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.SchoolServer;

/** 缴费: bills, a bill's detail and invoice, paying by each channel, bank cards, the pay password. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    private static PaymentRecordActivity openBills(MainManageActivity main) {
        // 首页 is tapped first so the menu holding 缴费 is on screen whichever tab was showing.
        tap(main.getWindow().getDecorView(), "首页");
        waitForText(main, "缴费");
        tap(main.getWindow().getDecorView(), "缴费");
        PaymentRecordActivity bills = open(main, PaymentRecordActivity.class);
        // Waiting for a seeded bill means the list has loaded before any caller taps a row.
        waitForText(bills, "2024年秋季保育费");
        return bills;
    }

    /** Bills → 2025年春季保育费 (unpaid) → 支付 → the payment methods. */
    private static TuitionPaymentMethodActivity openPayMethods(MainManageActivity main) {
        PaymentRecordActivity bills = openBills(main);
        tap(bills.findViewById(R.id.recyclerView), "2025年春季保育费");
        PaymentDetailsActivity detail = open(bills, PaymentDetailsActivity.class);
        // The pay button's container is only shown once the detail has loaded, so pressing waits
        // for it.
        waitUntil("the pay button", () -> detail.findViewById(R.id.details_pay_immediate_payment_ll).isShown());
        press(detail, R.id.details_pay_immediate_payment_tv);
        TuitionPaymentMethodActivity methods = open(detail, TuitionPaymentMethodActivity.class);
        waitForText(methods, "微信支付");
        return methods;
    }

    /** Bills by state; a paid bill's detail and its invoice; a paid bill swiped and deleted, an unpaid one not. */
    @Test
    public void billsDetailAndInvoiceThenDeleteAPaidBill() throws Exception {
        AppTestSupport.startServer();
        PaymentRecordActivity bills = openBills(logIn(openLoginScreen()));
        View list = bills.findViewById(R.id.recyclerView);
        // row narrows the search to one bill's row, so each state label is checked against its own
        // bill and not anywhere in the list.
        assertTrue(shows(row(list, "2025年春季保育费"), "未缴费"));
        assertTrue(shows(row(list, "2025年秋季伙食费"), "已缴费"));

        tap(list, "2025年秋季伙食费");
        PaymentDetailsActivity detail = open(bills, PaymentDetailsActivity.class);
        waitForText(detail, "申请电子发票");
        waitForText(detail, "2025-08-26 18:40:00");
        tap(detail.getWindow().getDecorView(), "申请电子发票");
        InvoiceActivity invoice = open(detail, InvoiceActivity.class);
        // The invoice screen loads a URL carrying the bill's order id; the page is then fetched
        // from the local server and checked for title, amount and child's name.
        String url = shadowOf((WebView) invoice.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("orderId=4704"));
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("2025年秋季伙食费（C4704）") && html.contains("¥1200.00") && html.contains("王小明"));
        }

        // For an unpaid bill the swipe must leave the row unscrolled, so no delete menu opens.
        assertFalse("an unpaid bill opens no delete", swipe(row(list, "2025年春季保育费")));
        assertTrue(swipe(row(list, "2024年秋季保育费")));
        // The row's right view is the delete action it revealed; the dialog's 确定 then confirms,
        // and the toast says the delete went through.
        click(row(list, "2024年秋季保育费").findViewById(R.id.right));
        assertEquals("删除成功", toastOf(() -> touch(shownDialog().getWindow().getDecorView(), "确定")));
        // findByText gives null once no view in the list shows the text.
        waitUntil("the bill gone", () -> findByText(list, "2024年秋季保育费") == null);
        assertTrue(shows(list, "2025年秋季伙食费"));
    }

    /** The swipe row (EasySwipeMenuLayout) holding the text. */
    private static View row(View list, String text) {
        // The text must sit inside such a row; the loop stops at its nearest EasySwipeMenuLayout
        // ancestor.
        View view = findByText(list, text);
        while (!(view instanceof EasySwipeMenuLayout)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A finger drawn from right to left over the row; true when it opened the row's menu. */
    private static boolean swipe(View row) {
        // The gesture runs from 90% to 20% of the row's width at mid-height. With a 1000-pixel
        // row, DOWN is at 900, the ten MOVEs step by 70 to 830, 760 and so on down to 200 at 10 ms
        // apart, and UP is at 200 after 110 ms.
        long down = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, row.getWidth() * (0.9f - 0.07f * i), y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, row.getWidth() * 0.2f, y, 0));
        // 300 ms are let pass and the main looper is idled so the row settles before its scroll is
        // read.
        SystemClock.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // A positive scrollX means the content moved left and showed the menu.
        return row.getScrollX() > 0;
    }

    /**
     * Each channel of an unpaid bill ends unpaid and shows that (the CMB and Alipay cashier pages say
     * 待支付); the bill stays 未缴费.
     */
    @Test
    public void payingByEachChannelEndsUnpaid() throws Exception {
        AppTestSupport.startServer();
        TuitionPaymentMethodActivity methods = openPayMethods(logIn(openLoginScreen()));
        View screen = methods.getWindow().getDecorView();
        // With no client on the test device, this channel ends in the 未安装微信客户端 toast.
        assertEquals("未安装微信客户端", toastOf(() -> tap(screen, "微信支付")));

        tap(screen, "招行支付");
        CmbPayResultWebViewActivity cmb = open(methods, CmbPayResultWebViewActivity.class);
        // This page is loaded as data with a base URL and not by URL, so the HTML given is what
        // gets checked.
        assertTrue(shadowOf((WebView) cmb.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("订单 4701 待支付"));

        tap(screen, "通联移动支付");
        AllinMobilePaymentBankActivity allin = open(methods, AllinMobilePaymentBankActivity.class);
        // shows matches by contains, so ￥3600.0 is also found inside a text such as ￥3600.00.
        waitForText(allin, "￥3600.0");
        waitForText(allin, "中国工商银行");
        // Only the start of the toast is fixed; the text after it may vary.
        assertTrue(toastOf(() -> tap(allin.findViewById(R.id.rv_bank_list), "中国工商银行")).startsWith("10001:支付未完成"));
        assertEquals("中国银行支付未完成", toastOf(() -> tap(screen, "中行支付")));

        tap(screen, "兴业银行支付");
        XingyePayChoseCardActivity xingye = open(methods, XingyePayChoseCardActivity.class);
        waitForText(xingye, "**** **** **** 6688");

        tap(screen, "支付宝支付");
        // The cashier screen is not run: its started intent is awaited, and the page named by its
        // loadurl extra is fetched over HTTP.
        Intent cashier = AppTestSupport.waitForStarted(methods, PayH5WebViewActivity.class);
        try (InputStream page = new URL(cashier.getStringExtra("loadurl")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("订单 4701 待支付"));
        }
        // After that channel the bills list is started from the methods screen, and the bill must
        // still read 未缴费.
        PaymentRecordActivity bills = open(methods, PaymentRecordActivity.class);
        waitForText(bills, "2025年春季保育费");
        assertTrue(shows(row(bills.findViewById(R.id.recyclerView), "2025年春季保育费"), "未缴费"));
    }

    /**
     * 招行支付: the paid marker in a URL the WebView requests on its own thread (twice, as a page asks again) brings
     * one pay result (1100, paid), delivered on the main thread, and closes the CMB page.
     */
    @Test
    public void theCmbPaidMarkerIsHandledOnceOnTheMainThread() throws Exception {
        AppTestSupport.startServer();
        TuitionPaymentMethodActivity methods = openPayMethods(logIn(openLoginScreen()));
        tap(methods.getWindow().getDecorView(), "招行支付");
        CmbPayResultWebViewActivity cmb = open(methods, CmbPayResultWebViewActivity.class);
        // The subscriber is registered before the requests so no event they cause is missed.
        PayResults results = new PayResults();
        EventBus.getDefault().register(results);

        // Robolectric's WebView requests nothing, so the test asks the screen's client as a WebView's request thread does
        WebView page = cmb.findViewById(R.id.web_view);
        // The client is taken from the WebView's shadow, which is the client the screen set.
        WebViewClient client = shadowOf(page).getWebViewClient();
        WebResourceRequest request = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("https://netpay.cmbchina.com/netpayment/result?orderNo=4701&jycmbpayresult=ok"); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // Both requests run on one non-main thread named WebViewRequests, and join makes sure both
        // have returned before the main looper is idled, which runs anything they posted to it.
        Thread requests = new Thread(() -> {
            client.shouldInterceptRequest(page, request);
            client.shouldInterceptRequest(page, request);
        }, "WebViewRequests");
        requests.start();
        requests.join();
        shadowOf(Looper.getMainLooper()).idle();

        // Unregistering before the check keeps later events out of the list being compared.
        EventBus.getDefault().unregister(results);
        // Exactly one entry proves the two requests gave one result. As the subscriber runs on the
        // poster's thread, the main-thread label shows the app posted it from the main looper.
        assertEquals(Collections.singletonList("1100 0 on the main thread"), results.seen);
        // The page must also be finishing once the result is handled.
        assertTrue(cmb.isFinishing());
    }

    /** The pay results posted on the app's event bus, each with the thread it was delivered on. */
    public static class PayResults {
        /**
         * The list is synchronized because entries may be added from the request thread as well as
         * the main one.
         */
        final List<String> seen = Collections.synchronizedList(new ArrayList<>());

        /**
         * POSTING delivers on whichever thread posted, so the recorded thread is the one the app
         * posted from.
         */
        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onPayEvent(PayEvent event) {
            // Each entry reads message code, error code, then thread, for example "1100 0 on the
            // main thread"; any other thread appears by its name, such as WebViewRequests.
            seen.add(event.getMsgWhat() + " " + event.getErrorCode() + " on "
                    + (Looper.myLooper() == Looper.getMainLooper() ? "the main thread" : Thread.currentThread().getName()));
        }
    }

    /**
     * 兴业银行支付: the bound card chosen opens the pay-password dialog; the password and the SMS code pay with the
     * card, which ends unpaid.
     */
    @Test
    public void payingByXingYeAsksForThePayPasswordAndEndsUnpaid() throws Exception {
        // The user's seed entry gains a payPassword field holding the MD5 hex of 123456, so a pay
        // password already exists. The seed must contain the exact text being replaced, or
        // startServerWith fails its assertion.
        AttendPayScreens.startServerWith("\"userPhone\": \"13800000001\", \"password\": \"123456\",",
                "\"userPhone\": \"13800000001\", \"password\": \"123456\", \"payPassword\": \"" + MD5.hexdigest("123456") + "\",");
        TuitionPaymentMethodActivity methods = openPayMethods(logIn(openLoginScreen()));
        tap(methods.getWindow().getDecorView(), "兴业银行支付");
        XingyePayChoseCardActivity xingye = open(methods, XingyePayChoseCardActivity.class);
        waitForText(xingye, "**** **** **** 6688");
        tap(xingye.findViewById(R.id.bank_rv), "**** **** **** 6688");
        // The pay dialog is recognised by the amount it shows, and dialogShowing searches newest
        // first.
        waitUntil("the pay dialog", () -> dialogShowing("¥3600.00") != null);
        type(dialogShowing("¥3600.00").getWindow().getDecorView(), "请输入支付密码", "123456");
        AllInPayConfirmActivity confirm = open(methods, AllInPayConfirmActivity.class);
        // smsCode reads the code the local server issued for the phone, so the right code is typed
        // without guessing.
        type(confirm.getWindow().getDecorView(), "请输入验证码", SchoolServer.smsCode(PHONE));
        // The card payment ends in processing, not paid.
        assertEquals("支付处理中，请稍后查看结果", toastOf(() -> press(confirm, R.id.next_btn)));
    }

    /** The methods screen lists the bound cards to pay with (on a phone's screen, where the list has room). */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theBoundCardIsListedAmongThePaymentMethods() throws Exception {
        // The phone-sized qualifiers above give the card list room, so isShown, which also needs
        // every ancestor visible, can hold.
        AppTestSupport.startServer();
        TuitionPaymentMethodActivity methods = openPayMethods(logIn(openLoginScreen()));
        waitForText(methods, "**** **** **** 6688");
        assertTrue(methods.findViewById(R.id.bank_rv).isShown());
    }

    /** Channel selection: the methods screen offers only the channels the school switched on. */
    @Test
    public void onlyTheSwitchedOnChannelsAreOffered() throws Exception {
        // Both channel flags are flipped to false in the seed, and the channel left on must still
        // be listed.
        AttendPayScreens.startServerWith("\"cmbPay\": true, \"bocnetPay\": true", "\"cmbPay\": false, \"bocnetPay\": false");
        View screen = openPayMethods(logIn(openLoginScreen())).getWindow().getDecorView();
        assertTrue(shows(screen, "通联移动支付"));
        assertFalse(shows(screen, "招行支付"));
        assertFalse(shows(screen, "中行支付"));
    }

    /**
     * A card bound with the checks and the SMS code joins the seeded one; paying with it asks for the pay
     * password first (a wrong one is refused), then the SMS code, and ends unpaid; unbinding removes it.
     */
    @Test
    public void bindACardPayWithItThenUnbindIt() throws Exception {
        AppTestSupport.startServer();
        TuitionPaymentMethodActivity methods = openPayMethods(logIn(openLoginScreen()));
        tap(methods.getWindow().getDecorView(), "所有银行卡");
        // The card list's controller is kept so it can later be paused and resumed as if returned
        // to.
        ActivityController<AllInCardPayListActivity> controller = openResumable(methods, AllInCardPayListActivity.class);
        AllInCardPayListActivity cards = controller.get();
        waitForText(cards, "**** **** **** 6688");
        tap(cards.getWindow().getDecorView(), "添加银行卡");
        AddBankCardActivity add = open(cards, AddBankCardActivity.class);
        // An empty card number is refused with a toast before any screen opens.
        assertEquals("请输入银行卡号", toastOf(() -> press(add, R.id.next_btn)));
        type(add.getWindow().getDecorView(), "请输入银行卡号", "6222021234567890123");
        press(add, R.id.next_btn);
        InputBankCardDetailsActivity details = open(add, InputBankCardDetailsActivity.class);
        waitForText(details, "中国工商银行");
        View form = details.getWindow().getDecorView();
        type(form, "请输入姓名", "王芳");
        type(form, "请输入身份证号", "110105198806180026");
        type(form, "请输入银行预留手机号", PHONE);
        // With the agreement unticked, the form is refused even though every field is filled.
        assertEquals("请选择服务协议", toastOf(() -> press(details, R.id.next_btn)));
        // Tapping the agreement label ticks it, and the same press then goes on to the SMS check.
        tap(form, "是否同意协议");
        press(details, R.id.next_btn);
        AuthenticationActivity verify = open(details, AuthenticationActivity.class);
        type(verify.getWindow().getDecorView(), "请输入验证码", SchoolServer.smsCode(PHONE));
        press(verify, R.id.next_btn);
        // The new card shows the last four digits of 6222021234567890123 (0123) on the list opened
        // earlier, next to the seeded 6688.
        waitForText(cards, "**** **** **** 0123");
        assertTrue(shows(cards.getWindow().getDecorView(), "**** **** **** 6688"));

        tap(cards.getWindow().getDecorView(), "**** **** **** 0123");
        // With no pay password yet, tapping the card brings a dialog whose 前往设置 leads to setting
        // one.
        touch(shownDialog().getWindow().getDecorView(), "前往设置");
        SetPayPassWordActivity password = open(cards, SetPayPassWordActivity.class);
        type(password.getWindow().getDecorView(), "请输入支付密码", "123456");
        press(password, R.id.title_right_btn);
        waitUntil("the pay password set", password::isFinishing);
        // Pausing and resuming the kept list screen makes it run its return-to-screen work, after
        // which the pay dialog for the chosen card is expected.
        controller.pause().resume();
        waitUntil("the pay dialog", () -> dialogShowing("¥3600.00") != null);
        // Typing the sixth digit submits it, and 111111 is refused with 支付密码错误.
        assertEquals("支付密码错误", toastOf(() -> type(dialogShowing("¥3600.00").getWindow().getDecorView(), "请输入支付密码", "111111")));

        // Each poll taps the card again only while no pay dialog shows, and stops once one does.
        waitUntil("the pay dialog again", () -> { // tapped again until it opens (under load a tap came while the refused one closed)
            if (dialogShowing("¥3600.00") == null) {
                tap(cards.getWindow().getDecorView(), "**** **** **** 0123");
            }
            return dialogShowing("¥3600.00") != null;
        });
        type(dialogShowing("¥3600.00").getWindow().getDecorView(), "请输入支付密码", "123456");
        AllInPayConfirmActivity confirm = open(cards, AllInPayConfirmActivity.class);
        type(confirm.getWindow().getDecorView(), "请输入验证码", SchoolServer.smsCode(PHONE));
        assertEquals("支付处理中，请稍后查看结果", toastOf(() -> press(confirm, R.id.next_btn)));

        View card = findByText(cards.findViewById(R.id.bank_rv), "**** **** **** 0123");
        // The card's unbind action is the right view of the row two levels above the card text.
        assertEquals("解绑成功", toastOf(() -> click(((View) card.getParent().getParent()).findViewById(R.id.right))));
        waitUntil("the card gone", () -> !shows(cards.getWindow().getDecorView(), "**** **** **** 0123"));
        assertTrue(shows(cards.getWindow().getDecorView(), "**** **** **** 6688"));
    }

    /**
     * The pay password set (an empty one refused), reset after the SMS code (a wrong code refused), then
     * 设置支付密码 asks for the code first; clearing the card info leaves no card to pay with.
     */
    @Test
    public void setAndResetThePayPasswordThenClearTheCards() throws Exception {
        AppTestSupport.startServer();
        MainManageActivity main = logIn(openLoginScreen());
        tap(main.getWindow().getDecorView(), "我的");
        shadowOf(Looper.getMainLooper()).idle();
        // On the 我的 tab, the right icon in the title opens settings, whose controller is kept to
        // reload it later.
        press(main, R.id.iv_right);
        ActivityController<SettingActivity> controller = openResumable(main, SettingActivity.class);
        SettingActivity settings = controller.get();
        View screen = settings.getWindow().getDecorView();
        tap(screen, "设置支付密码");
        SetPayPassWordActivity set = open(settings, SetPayPassWordActivity.class);
        // An empty pay password is refused with a toast and the screen stays open.
        assertEquals("请输入密码", toastOf(() -> press(set, R.id.title_right_btn)));
        type(set.getWindow().getDecorView(), "请输入支付密码", "123456");
        press(set, R.id.title_right_btn);
        waitUntil("the pay password set", set::isFinishing);

        tap(screen, "重置支付密码");
        AuthenticationActivity verify = open(settings, AuthenticationActivity.class);
        waitUntil("the SMS code", () -> SchoolServer.smsCode(PHONE) != null);
        // The code typed is sure to be wrong: if the issued code is 000000, 111111 is typed,
        // otherwise 000000.
        type(verify.getWindow().getDecorView(), "请输入验证码", "000000".equals(SchoolServer.smsCode(PHONE)) ? "111111" : "000000");
        assertEquals("校验码错误", toastOf(() -> press(verify, R.id.next_btn)));
        type(verify.getWindow().getDecorView(), "请输入验证码", SchoolServer.smsCode(PHONE));
        press(verify, R.id.next_btn);
        SetPayPassWordActivity reset = open(verify, SetPayPassWordActivity.class);
        type(reset.getWindow().getDecorView(), "请输入支付密码", "654321");
        assertEquals("支付密码设置成功", toastOf(() -> press(reset, R.id.title_right_btn)));

        // Resuming the settings screen reloads the status, which is read by reflection until it is
        // "1". From then on, 设置支付密码 must open the SMS check first instead of the password screen.
        controller.pause().resume();
        waitUntil("the pay password status read again", () -> "1".equals(ReflectionHelpers.getField(settings, "payPasswordStatus")));
        tap(screen, "设置支付密码");
        open(settings, AuthenticationActivity.class);

        tap(screen, "清除银行卡信息");
        // After clearing is confirmed, the card list opened through the methods screen only offers
        // adding a card, and the seeded 6688 is gone.
        assertEquals("您的银行卡信息已清空", toastOf(() -> touch(shownDialog().getWindow().getDecorView(), "确定")));
        TuitionPaymentMethodActivity methods = openPayMethods(main);
        tap(methods.getWindow().getDecorView(), "所有银行卡");
        AllInCardPayListActivity cards = open(methods, AllInCardPayListActivity.class);
        waitForText(cards, "添加银行卡");
        assertFalse(shows(cards.getWindow().getDecorView(), "**** **** **** 6688"));
    }
}
