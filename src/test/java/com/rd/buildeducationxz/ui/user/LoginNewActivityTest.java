/*
 * Drives the login screen against the server in four cases. They are a good login and what it
 * stores, the input checks that stop a login, three wrong passwords that lead to the reset offer,
 * and an expired session that logs in again with the saved phone and password. Screens are filled
 * through AccountScreens.type and press, and server answers are awaited through toast counts or
 * started intents. The expiry test rebuilds the main screen from the intent login started, so it
 * runs with the user the app has just saved.
 */
package com.rd.buildeducationxz.ui.user;

import static com.rd.buildeducationxz.AppTestSupport.PASSWORD;
import static com.rd.buildeducationxz.AppTestSupport.PHONE;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.user.AccountScreens.lastToast;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.ui.user.AccountScreens.press;
import static com.rd.buildeducationxz.ui.user.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.android.baseline.AppDroid;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.user.dialog.LoginErrorDialog;
import com.rd.buildeducationxz.util.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/** Log in with phone and password on the login screen the app opens after its start. */
@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void rightPasswordSavesTheUserAndOpensTheMainScreen() {
        LoginNewActivity login = openLoginScreen();
        type(login, R.id.account_edit, PHONE);
        type(login, R.id.password_edit, PASSWORD);
        press(login, R.id.login_btn);

        waitForStarted(login, MainManageActivity.class);
        // 10001 is the id the server gives this phone's account.
        assertEquals("10001", MyDroid.getsInstance().getUserInfo().getUserID());
        assertEquals(PHONE, Storage.getString(MyDroid.PHONE));
        assertEquals(PASSWORD, Storage.getString(MyDroid.PWD));
        // Both app singletons must hold the same token after login.
        assertEquals(MyDroid.getsInstance().getUserInfo().getToken(), AppDroid.getInstance().getAppUserInfo().getToken());
    }

    @Test
    public void checksStopTheLoginWithTheirMessages() {
        LoginNewActivity login = openLoginScreen();
        // Each row holds a phone, a password and the expected toast; the rows run in order on one
        // screen, and each row overwrites both fields.
        String[][] cases = {
                {"", PASSWORD, login.getString(R.string.please_input_phone)},
                {"12800000001", PASSWORD, login.getString(R.string.phone_error)},
                {PHONE, "", login.getString(R.string.please_input_password)},
                {PHONE, "12345", login.getString(R.string.pwd_length_error)}};
        for (String[] input : cases) {
            type(login, R.id.account_edit, input[0]);
            type(login, R.id.password_edit, input[1]);
            press(login, R.id.login_btn);
            // These checks answer at once, so the toast is read right after press with no wait.
            assertEquals(input[2], lastToast());
        }
        // None of the rows may leave the app logged in.
        assertFalse(MyDroid.getsInstance().isLogined());
    }

    @Test
    public void wrongPasswordThreeTimesOffersToResetIt() {
        LoginNewActivity login = openLoginScreen();
        type(login, R.id.account_edit, PHONE);
        for (int attempt = 1; attempt <= 3; attempt++) {
            type(login, R.id.password_edit, "654321");
            // Every attempt shows the same text, so counting toasts before the press makes each
            // wait see this attempt's own answer.
            int before = ShadowToast.shownToastCount();
            press(login, R.id.login_btn);
            waitUntil("the answer to attempt " + attempt, () -> ShadowToast.shownToastCount() > before);
            assertEquals("密码错误", lastToast());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The reset dialog must appear on the third failure and not on the first two.
            assertEquals(attempt == 3, dialog instanceof LoginErrorDialog && dialog.isShowing());
        }
        // The password field has been emptied after the failures.
        assertEquals("", ((android.widget.TextView) login.findViewById(R.id.password_edit)).getText().toString());

        // The dialog's confirm button leads to the forgot-password screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitForStarted(login, ForgetPassWordActivity.class);
    }

    @Test
    public void expiredTokenLogsInAgainWithTheSavedPassword() {
        LoginNewActivity login = openLoginScreen();
        type(login, R.id.account_edit, PHONE);
        type(login, R.id.password_edit, PASSWORD);
        press(login, R.id.login_btn);
        Intent main = waitForStarted(login, MainManageActivity.class);
        String oldToken = MyDroid.getsInstance().getUserInfo().getToken();

        // From here on the server refuses the token the app holds.
        SchoolServer.expireSessions();
        MainManageActivity home = Robolectric.buildActivity(MainManageActivity.class, main).setup().get();
        // The rebuilt main screen's refused request sends the user back to login with
        // automaticLogin set and the saved user info cleared.
        Intent again = waitForStarted(home, LoginNewActivity.class);
        assertTrue(again.getBooleanExtra("automaticLogin", false));
        assertNull(MyDroid.getsInstance().getUserInfo());

        // Each home request the expired session refuses opens the login screen again and closes the one before, as on a
        // phone: each is opened until one has logged in.
        LoginNewActivity relogin = (LoginNewActivity) AppTestSupport.start(again);
        waitUntil("MainManageActivity to start", () -> {
            Intent next;
            while ((next = shadowOf(relogin).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(MainManageActivity.class.getName())) {
                    return true;
                }
                if (next.getComponent().getClassName().equals(LoginNewActivity.class.getName())) {
                    AppTestSupport.start(next);
                }
            }
            return false;
        });
        assertEquals("10001", MyDroid.getsInstance().getUserInfo().getUserID());
        // The new login got a token that differs from the expired one.
        assertFalse(oldToken.equals(AppDroid.getInstance().getAppUserInfo().getToken()));
    }
}
