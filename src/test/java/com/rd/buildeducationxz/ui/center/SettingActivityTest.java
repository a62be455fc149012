/*
 * Three runs through 设置, each reached from the 我的 tab with openSettings. The first binds a new
 * phone: an empty field and a wrong code are refused, the code the server recorded is accepted,
 * and 我的 then shows the number. The second checks for updates, clears a seeded cache file, opens
 * the system page for the app, saves the alert switch and changes the password in the server's
 * users store. The third withdraws consent, logs in again, deletes the account and sees the next
 * login refused.
 */
package com.rd.buildeducationxz.ui.center;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.center.MeScreens.openSettings;
import static com.rd.buildeducationxz.ui.center.MeScreens.showMeAgain;
import static com.rd.buildeducationxz.ui.user.AccountScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.message.activity.SystemNotifySettingActivity;
import com.rd.buildeducationxz.ui.splash.SplashActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import server.SchoolServer;
import server.Stored;

/** 设置 from the 我的 tab: the bound phone, the app's settings, leaving the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    /** A new phone bound with the SMS code sent to it (a wrong code is refused); 我的 shows it. */
    @Test
    public void theNewPhoneIsBoundWithItsSmsCode() {
        MainManageActivity main = logIn(openLoginScreen());
        SettingActivity settings = openSettings(main);
        tap(settings.getWindow().getDecorView(), "更换手机号");
        ChangePhoneActivity change = open(settings, ChangePhoneActivity.class);
        View screen = change.getWindow().getDecorView();
        tap(screen, "确定");
        // 确定 with nothing typed must be refused before any code is asked for.
        waitUntil("the empty check", () -> "请输入新手机号".equals(lastToast()));
        type(screen, "请输入更换手机号", "13900000077");
        tap(screen, "验证码");
        // The server records the SMS code it sends for the phone; the test waits until that code
        // is there.
        waitUntil("the SMS code", () -> SchoolServer.smsCode("13900000077") != null);
        // A code that is sure to be wrong: if the server sent 000000, 111111 is typed, otherwise
        // 000000.
        type(screen, "请输入验证码", "000000".equals(SchoolServer.smsCode("13900000077")) ? "111111" : "000000");
        // 确定 is pressed again on each poll until the wrong-code toast comes back.
        waitUntil("the code's check", () -> {
            tap(screen, "确定");
            return "验证码错误".equals(lastToast());
        });
        // Now the recorded code itself, which must bind the phone and close the screen.
        type(screen, "请输入验证码", SchoolServer.smsCode("13900000077"));
        tap(screen, "确定");
        waitUntil("the new phone", change::isFinishing);
        assertEquals("手机号修改成功", lastToast());
        // 我的 is refreshed until it shows the new number.
        showMeAgain(main, "13900000077");
    }

    /** Update check, cache cleared, the system's page for the app, message alerts, a new login password. */
    @Test
    public void settingsCheckClearOpenAlertAndChangeThePassword() throws IOException {
        MainManageActivity main = logIn(openLoginScreen());
        SettingActivity settings = openSettings(main);
        View screen = settings.getWindow().getDecorView();
        tap(screen, "检查更新");
        waitUntil("the update check", () -> "当前已经是最新版本".equals(lastToast()));
        // A 2048-byte file in the cache directory gives 清除缓存 something to remove before the size
        // must read 0B.
        Files.write(new File(settings.getCacheDir(), "picture.jpg").toPath(), new byte[2048]); // what the screens cached
        tap(screen, "清除缓存");
        tap(shownDialog().getWindow().getDecorView(), "确定");
        assertEquals("清除成功", lastToast());
        assertTrue(visibleTexts(screen).contains("0B"));
        tap(screen, "权限设置");
        // 权限设置 must start the system's app details page for this package.
        Intent system = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", system.getAction());
        assertEquals("package:" + settings.getPackageName(), system.getDataString());

        tap(screen, "消息提醒");
        SystemNotifySettingActivity alerts = open(settings, SystemNotifySettingActivity.class);
        waitUntil("the alert settings", () -> shownDialog() == null); // loaded: the switch saves from now on
        click(find(alerts.getWindow().getDecorView(), "#message_notice_switch"));
        waitUntil("the alert saved", () -> "设置成功".equals(lastToast()));

        tap(screen, "修改密码");
        UpdatePwdActivity password = open(settings, UpdatePwdActivity.class);
        View form = password.getWindow().getDecorView();
        tap(form, "确定");
        // Empty fields are refused at once, with no wait.
        assertEquals("请输入密码", lastToast());
        type(form, "请输入新密码(6-20位)", "654321");
        type(form, "请再次输入新密码", "654321");
        tap(form, "确定");
        waitUntil("the new password", password::isFinishing);
        assertEquals("密码修改成功", lastToast());
        // The server's users row for user 10001 must now hold the new password.
        assertEquals("654321", user().get("password").getAsString());
    }

    /** Consent withdrawn (back to the privacy dialog), the account deleted: its next login is refused. */
    @Test
    public void withdrawConsentThenDeleteTheAccount() {
        MainManageActivity main = logIn(openLoginScreen());
        SettingActivity settings = openSettings(main);
        tap(settings.getWindow().getDecorView(), "撤回同意");
        tap(shownDialog().getWindow().getDecorView(), "确定");
        assertEquals("已撤回同意", lastToast());
        // Withdrawing consent leads back to the splash screen, but the account is kept: the login
        // below succeeds.
        waitForStarted(settings, SplashActivity.class);

        main = logIn(openLoginScreen());
        settings = openSettings(main);
        tap(settings.getWindow().getDecorView(), "注销账号");
        tap(shownDialog().getWindow().getDecorView(), "确定");
        LoginNewActivity login = open(settings, LoginNewActivity.class);
        assertEquals("您的账号已注销", lastToast());
        // Toasts are counted first so the wait below sees the login's own answer and not the
        // 您的账号已注销 toast still on record.
        int before = ShadowToast.shownToastCount();
        logInFails(login);
        waitUntil("the login's answer", () -> ShadowToast.shownToastCount() > before);
        assertEquals("该手机号未注册", lastToast());
    }

    /**
     * Types the standard test phone and password and presses 登录; the caller checks the refusal.
     */
    private static void logInFails(LoginNewActivity login) {
        View screen = login.getWindow().getDecorView();
        type(screen, "请输入手机号", AppTestSupport.PHONE);
        type(screen, "请输入密码", AppTestSupport.PASSWORD);
        tap(screen, "登录");
    }

    private static JsonObject user() {
        // The users row with userID 10001, the account whose stored password the second test
        // checks.
        return Stored.rows("users").stream().filter(u -> "10001".equals(u.get("userID").getAsString())).findFirst().get();
    }
}
