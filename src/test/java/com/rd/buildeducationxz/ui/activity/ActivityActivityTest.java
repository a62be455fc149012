/*
 * Reaches the activities page from the home screen's 更多 menu and drives the page's JavaScript
 * bridge with callPage, reading back what the app evaluates in the web view. The first test checks
 * that both of the second parent's children reach getAppChildren. The second test reads the page
 * list, loads the sign-up link for one child and takes the payment button's argument from the
 * resulting page. It passes that argument to showPaymentView, chooses WeChat on the pay-way screen
 * and pays, which ends in the app's not-installed toast.
 */
package com.rd.buildeducationxz.ui.activity;

import static com.rd.buildeducationxz.AppTestSupport.callPage;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.logInAsSecondParent;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.start;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.main.fragment.HomeScreens.page;
import static com.rd.buildeducationxz.ui.user.AccountScreens.lastToast;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.main.activity.MoreApplicationActivity;
import com.rd.buildeducationxz.ui.messagenew.ActivityPayWayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.SchoolServer;

/** 活动 (更多 › 活动): the school's activities page, a child signed up through the page's bridge, its fee paid. */
@RunWith(RobolectricTestRunner.class)
public class ActivityActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    /** The second parent's children, one of them registered outside the school (no school or class), both go to the page. */
    @Test
    public void bothChildrenOfTheSecondParentAreHandedToThePage() throws Exception {
        MainManageActivity main = logInAsSecondParent();
        // The home screen builds its menu after logging in, so the test waits until 更多 is visible
        // before tapping it.
        waitUntil("the home menu", () -> visibleTexts(main.getWindow().getDecorView()).contains("更多"));
        tap(main.getWindow().getDecorView(), "更多");
        MoreApplicationActivity more = open(main, MoreApplicationActivity.class);
        // The more-apps list fills after it opens, so the tap waits until 活动 is among its items.
        waitUntil("the apps", () -> visibleTexts(more.findViewById(R.id.rc_more_application)).contains("活动"));
        tap(more.findViewById(R.id.rc_more_application), "活动");
        ActivityActivity activities = open(more, ActivityActivity.class);
        WebView view = activities.findViewById(R.id.xWebView);

        // uploaderChildren is called with an empty argument; the app answers by evaluating
        // getAppChildren in the web view.
        callPage(activities.getWindow().getDecorView(), "uploaderChildren", "");
        // Only the last evaluated script is kept. Matching the prefix rather than checking for
        // non-null makes sure the children call is the one being read.
        waitUntil("the children handed to the page", () -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript())
                .startsWith("javascript:getAppChildren(")); // its onResume evaluated reCircleFun() before
        String children = shadowOf(view).getLastEvaluatedJavascript();
        // The second parent's two children, ids 20004 and 20005, must both be in the script, one
        // of them named 赵小兰. The failure message shows the whole script.
        assertTrue(children, children.contains("\"childID\":\"20004\"")
                && children.contains("\"childName\":\"赵小兰\"") && children.contains("\"childID\":\"20005\""));
    }

    @Test
    public void aParentSignsAChildUpThroughThePageAndPaysTheFeeWhichStaysUnpaid() throws Exception {
        MainManageActivity main = logIn(openLoginScreen());
        waitUntil("the home menu", () -> visibleTexts(main.getWindow().getDecorView()).contains("更多"));
        tap(main.getWindow().getDecorView(), "更多");
        MoreApplicationActivity more = open(main, MoreApplicationActivity.class);
        waitUntil("the apps", () -> visibleTexts(more.findViewById(R.id.rc_more_application)).contains("活动"));
        tap(more.findViewById(R.id.rc_more_application), "活动");
        ActivityActivity activities = open(more, ActivityActivity.class);
        View screen = activities.getWindow().getDecorView();
        WebView view = activities.findViewById(R.id.xWebView);
        String list = page(view);
        // The list already shows 王小明 signed up and waiting to pay the 50.00 fee, before any action
        // in this test.
        assertTrue(list, list.contains("新年亲子游园会") && list.contains("报名费 ￥50.00") && list.contains("王小明 已报名，待支付"));

        callPage(screen, "uploaderChildren", "");
        // The prefix is checked in the assertion below rather than in this wait.
        waitUntil("the children handed to the page", () -> shadowOf(view).getLastEvaluatedJavascript() != null);
        String children = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(children, children.startsWith("javascript:getAppChildren(") && children.contains("\"childName\":\"王小红\"")
                && children.contains("\"childID\":\"20002\""));
        // the link the page's script makes for 王小红 from those children, tapped
        view.loadUrl(SchoolServer.baseUrl() + "h5/activitySignup.html?id=8601&userID=10001&studentId=20002");
        // The loaded sign-up page shows that 王小红 is now signed up and waiting to pay, next to a
        // payment button.
        String signedUp = page(view);
        assertTrue(signedUp, signedUp.contains("报名成功，请支付报名费") && signedUp.contains("王小红 已报名，待支付"));

        // The pattern captures the single-quoted argument of showPaymentView in the button after
        // 王小红's status; [^']* stops at the closing quote.
        Matcher button = Pattern.compile("王小红 已报名，待支付 <button onclick=\"android.showPaymentView\\('([^']*)'\\)").matcher(signedUp);
        assertTrue(button.find());
        // The page's HTML writes the argument's double quotes as &quot;, so they are turned back
        // into real quotes before the bridge is called. For example, &quot;id&quot; becomes "id".
        callPage(screen, "showPaymentView", button.group(1).replace("&quot;", "\""));
        waitUntil("the payment sheet", () -> shownDialog() != null && visibleTexts(shownDialog().getWindow().getDecorView())
                .containsAll(List.of("新年亲子游园会", "¥50.00", "请选择付款方式 >")));
        View sheet = shownDialog().getWindow().getDecorView();
        tap(sheet, "请选择付款方式 >");
        // The pay-way screen is started by hand from the captured intent. Its result is passed
        // back with receiveResult, since Robolectric delivers no activity results by itself.
        Intent choose = waitForStarted(activities, ActivityPayWayActivity.class);
        Activity way = start(choose);
        tap(way.getWindow().getDecorView(), "微信");
        shadowOf(activities).receiveResult(choose, shadowOf(way).getResultCode(), shadowOf(way).getResultIntent());
        // After WeChat is chosen on the pay-way screen, the payment sheet shows it as the payment
        // method.
        assertTrue(visibleTexts(sheet).contains("微信支付 >"));
        tap(sheet, "立即支付");
        // The test environment has no WeChat client, so paying ends in the app's not-installed
        // toast.
        waitUntil("the payment's answer", () -> "未安装微信客户端".equals(lastToast()));
    }
}
