/*
 * Walks the forgot-password screen from login: it requests an SMS code, tries a wrong code, then
 * the real one, and checks the reset by logging in with the old and the new password. The server
 * records each code it sends, and the test reads it through SchoolServer.smsCode. Toast counts and
 * the latest toast text tell one answer from the next, because the same screens stay open across
 * attempts.
 */
package com.rd.buildeducationxz.ui.user;

import static com.rd.buildeducationxz.AppTestSupport.PASSWORD;
import static com.rd.buildeducationxz.AppTestSupport.PHONE;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.user.AccountScreens.lastToast;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.ui.user.AccountScreens.press;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.ui.user.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/** A forgotten password is reset by SMS; then the new one logs in and the old one doesn't. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassWordActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void resetBySmsCodeThenOnlyTheNewPasswordLogsIn() {
        LoginNewActivity login = openLoginScreen();
        press(login, R.id.tv_forget_password);
        ForgetPassWordActivity forget = open(login, ForgetPassWordActivity.class);
        type(forget, R.id.phone_edit, PHONE);
        press(forget, R.id.auth_code_tv);
        // The code exists once the server has handled the send request.
        waitUntil("the SMS code", () -> SchoolServer.smsCode(PHONE) != null);
        type(forget, R.id.password_edit, "newpass1");

        // Picks a code that is sure to differ from the sent one: if the server sent 000000 it
        // types 111111, otherwise 000000.
        type(forget, R.id.auth_code_edit, "000000".equals(SchoolServer.smsCode(PHONE)) ? "111111" : "000000");
        // Until the code request's answer reaches the screen, a press gives the auto_code_again
        // toast, so the press is repeated until another message shows.
        waitUntil("the code to reach the screen", () -> {
            press(forget, R.id.forget_pwd_btn);
            return !forget.getString(R.string.auto_code_again).equals(lastToast());
        });
        assertEquals(forget.getString(R.string.auto_code_error), lastToast());

        type(forget, R.id.auth_code_edit, SchoolServer.smsCode(PHONE));
        press(forget, R.id.forget_pwd_btn);
        // The screen finishes itself on success, which leaves the login screen underneath.
        waitUntil("the reset", forget::isFinishing);
        assertEquals("密码重置成功", lastToast());

        // The login screen from the start is still open, so the test types into it directly.
        type(login, R.id.account_edit, PHONE);
        type(login, R.id.password_edit, PASSWORD);
        // Counting toasts first lets the wait see a new toast even when its text matches an
        // earlier one.
        int before = ShadowToast.shownToastCount();
        press(login, R.id.login_btn);
        waitUntil("the old password's answer", () -> ShadowToast.shownToastCount() > before);
        assertEquals("密码错误", lastToast());

        type(login, R.id.password_edit, "newpass1");
        press(login, R.id.login_btn);
        waitForStarted(login, MainManageActivity.class);
        assertTrue(login.isFinishing());
    }
}
