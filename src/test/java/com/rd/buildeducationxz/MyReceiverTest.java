/*
 * Checks that tapping a push notification opens the screen for its kind code, or the login screen
 * when nobody is logged in. The test opens the login screen and taps a push while logged out. It
 * then logs in and taps each kind in a table, comparing the class named by each intent `tapPush`
 * returns, and kinds that open nothing return null. Last, it starts a notice whose page URL sits
 * on `SchoolServer` and reads the page its web view loads.
 */
package com.rd.buildeducationxz;

import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.start;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.main.fragment.HomeScreens.page;
import static com.rd.buildeducationxz.ui.main.fragment.HomeScreens.tapPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.ui.attend.OffWorkDetailActivity;
import com.rd.buildeducationxz.ui.center.MyOrderDetailActivity;
import com.rd.buildeducationxz.ui.center.UpdatePwdActivity;
import com.rd.buildeducationxz.ui.classmomentnew.ClassMomentNewActivity;
import com.rd.buildeducationxz.ui.cookbook.CookBookActivity;
import com.rd.buildeducationxz.ui.growthrecordnew.GrowthRecordHomeActivity;
import com.rd.buildeducationxz.ui.main.activity.HeaderMasterMailBoxListActivity;
import com.rd.buildeducationxz.ui.messagenew.MessageActivityActivity;
import com.rd.buildeducationxz.ui.messagenew.MessageDetailActivity;
import com.rd.buildeducationxz.ui.pay.activity.PaymentRecordActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** A tapped push notification, handed to the app's receiver as the push SDK hands it on. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void aTappedPushOpensTheScreenOfItsKindOrTheLoginScreenWhenLoggedOut() throws Exception {
        LoginNewActivity login = openLoginScreen();
        // Kind "0" opens the class moments screen once logged in, but before logging in it leads
        // to the login screen.
        Intent loggedOut = tapPush("0", "{}");
        assertEquals(LoginNewActivity.class.getName(), loggedOut.getComponent().getClassName());
        // The push is handled outside any activity, so the login intent must carry
        // `FLAG_ACTIVITY_NEW_TASK`; the bitwise AND is non-zero only when that flag is set.
        assertTrue((loggedOut.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        logIn(login);
        // Each row is a kind code, the push's JSON extras and the expected screen class; kinds 2
        // and 11 both lead to `MessageDetailActivity`, each with a `notifyDetailUrl` among its
        // extras.
        Object[][] kinds = {{"0", "{}", ClassMomentNewActivity.class}, {"3", "{\"orderID\":\"5901\"}", MyOrderDetailActivity.class},
                {"4", "{}", PaymentRecordActivity.class}, {"7", "{}", HabitActivity.class}, {"8", "{}", MessageActivityActivity.class},
                {"9", "{\"id\":\"4601\"}", OffWorkDetailActivity.class}, {"13", "{}", HeaderMasterMailBoxListActivity.class},
                {"20", "{}", GrowthRecordHomeActivity.class}, {"21", "{}", CookBookActivity.class}, {"22", "{}", UpdatePwdActivity.class},
                {"2", "{\"notifyID\":\"8101\",\"notifyDetailUrl\":\"h5/notice/8101\",\"child\":{\"childID\":\"20001\"}}", MessageDetailActivity.class},
                {"11", "{\"adInfoId\":\"7002\",\"title\":\"冬令营报名\",\"notifyDetailUrl\":\"h5/activity/8601\"}", MessageDetailActivity.class}};
        for (Object[] kind : kinds) {
            Intent opened = tapPush((String) kind[0], (String) kind[1]);
            // The kind goes into the failure message so a failing row names its push.
            assertEquals("push " + kind[0], ((Class<?>) kind[2]).getName(), opened.getComponent().getClassName());
        }
        // Kind 9 hands its JSON "id" on as the "leaveId" extra, here "4601".
        assertEquals("4601", tapPush("9", "{\"id\":\"4601\"}").getStringExtra("leaveId"));
        // Kind 1 with only a `notifyID` opens nothing; the same kind with a `notifyDetailUrl`
        // does, below.
        assertNull("a notice without its page", tapPush("1", "{\"notifyID\":\"8001\"}"));
        assertNull("a kind the app doesn't know", tapPush("99", "{}"));
        assertNull("a sign-out notice, which opens nothing", tapPush("10", "{}"));

        // The page URL is absolute on `SchoolServer.baseUrl()`, so the web view fetches it from
        // the test server.
        Intent notice = tapPush("1", "{\"notifyID\":\"8001\",\"notifyTitle\":\"元旦放假通知\",\"notifyDetailUrl\":\""
                + SchoolServer.baseUrl() + "h5/notice/8001\"}");
        MessageDetailActivity detail = (MessageDetailActivity) start(notice);
        WebView view = detail.findViewById(R.id.xWebView);
        // The page loads asynchronously, so the test waits for a last loaded URL before reading
        // the page's text.
        waitUntil("the notice's page", () -> shadowOf(view).getLastLoadedUrl() != null);
        assertTrue(page(view).contains("元旦假期为1月1日至1月3日"));
    }
}
