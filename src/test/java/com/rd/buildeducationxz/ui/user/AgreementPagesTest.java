/*
 * Opens the privacy policy and the service agreement from two places and checks the address each
 * page screen loads. One place is the register screen reached from login; the other is the
 * settings, reached after a login. Each tap is followed by assertPage, which requires that the tap
 * started the plain web page screen and reads its web view's last loaded address. The two entry
 * points are expected to load different base addresses for the same two pages.
 */
package com.rd.buildeducationxz.ui.user;

import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.ui.user.AccountScreens.openSettings;
import static com.rd.buildeducationxz.ui.user.AccountScreens.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.center.SettingActivity;
import com.rd.buildeducationxz.ui.main.activity.PureWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy policy and the service agreement open in the plain web page screen from the register screen
 * and from the settings (from the first start's privacy dialog: SplashActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {

    /**
     * The server runs for the length of each test only.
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
    public void fromTheRegisterScreen() {
        LoginNewActivity login = openLoginScreen();
        // press idles the looper after the click, so the register screen's start is already
        // recorded for open.
        press(login, R.id.tv_register);
        RegisterNewActivity register = open(login, RegisterNewActivity.class);
        // tap finds the named link text inside this one text view, so both links live in the same
        // view.
        tap(register.findViewById(R.id.privacy_agreement_tv), "《小舟同学隐私政策》");
        assertPage(register, "https://pc.app.example/html/privacyPointForParent.html");
        tap(register.findViewById(R.id.privacy_agreement_tv), "《小舟同学用户协议》");
        assertPage(register, "https://pc.app.example/html/ServiceAgreementForParent.html");
    }

    @Test
    public void fromTheSettings() {
        // logIn returns the main screen, and openSettings goes from there through 我的 and the
        // top-right button.
        SettingActivity settings = openSettings(logIn(openLoginScreen()));
        press(settings, R.id.rl_privacy);
        assertPage(settings, "https://pc.xueban.example/html/privacyPointForParent.html");
        press(settings, R.id.rl_service_agreement);
        assertPage(settings, "https://pc.xueban.example/html/ServiceAgreementForParent.html");
    }

    /** The page screen the tap opened loads this address in its web view. */
    private static void assertPage(Activity from, String url) {
        // open fails if the tap started no page screen, so a dead link fails here before the
        // address is compared.
        WebView web = open(from, PureWebViewActivity.class).findViewById(R.id.xWebView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
