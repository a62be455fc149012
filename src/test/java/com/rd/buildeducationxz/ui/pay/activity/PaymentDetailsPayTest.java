/*
 * Logs in, opens 缴费 from the home menu, picks the bill 2025年春季保育费, taps 支付 and expects the
 * pay-method screen to list 微信支付. Each step waits for its text because the screens fill in from
 * the server started before the test, so a tap made too early finds nothing.
 */
package com.rd.buildeducationxz.ui.pay.activity;

import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;

import android.view.View;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 缴费 → an unpaid bill → 支付 (the listeners the screen sets once its data is set). */
@RunWith(RobolectricTestRunner.class)
public class PaymentDetailsPayTest {

    /**
     * The server runs for one test only: it starts here and stops in stopServer, so no test leaves
     * it running for the next.
     */
    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void payingABillOpensThePayMethods() {
        MainManageActivity main = logIn(openLoginScreen());
        waitUntil("the home menu", () -> visibleTexts(main.getWindow().getDecorView()).contains("缴费"));
        tap(main.getWindow().getDecorView(), "缴费");
        // open hands back the activity that the tap on the menu started from main; the bills list
        // belongs to that activity, not to main.
        PaymentRecordActivity bills = open(main, PaymentRecordActivity.class);
        waitUntil("the bills", () -> visibleTexts(bills.getWindow().getDecorView()).contains("2025年春季保育费"));
        tap(bills.getWindow().getDecorView(), "2025年春季保育费");
        PaymentDetailsActivity bill = open(bills, PaymentDetailsActivity.class);
        // The detail's decor view is fetched once and shared by the wait and the tap.
        View detail = bill.getWindow().getDecorView();
        waitUntil("the bill", () -> visibleTexts(detail).contains("支付"));

        tap(detail, "支付");
        // The pay methods come from the activity that 支付 started; the test ends once 微信支付 is shown
        // there.
        View methods = open(bill, TuitionPaymentMethodActivity.class).getWindow().getDecorView();
        waitUntil("the school's pay channels", () -> visibleTexts(methods).contains("微信支付"));
    }
}
