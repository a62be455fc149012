/*
 * Starts the app's launcher activity in four situations: a first start with the consent dialog, a
 * declined consent, a later start after the guide, and a start with a user logged in. The dialog's
 * two links and its agree and decline buttons are tapped through AppTestSupport. The folder at
 * AppDroid.fileSdCardPath shows whether SDK setup has run. Later starts advance the main looper's
 * clock to check the two-second wait before the next screen. consentAsked and loadedUrl read the
 * dialog and the web view that the taps lead to.
 */
package com.rd.buildeducationxz.ui.splash;

import static com.rd.buildeducationxz.AppTestSupport.launch;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.android.baseline.AppDroid;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.main.activity.PureWebViewActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** The app's start from the manifest's launcher: consent on the first start, then guide, login or main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Each test runs against its own server start, which is stopped again afterwards.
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
    public void firstStartAsksForConsentShowsTheAgreementsOnRequestAndAgreeingStartsTheSdksAndTheGuide() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        View dialog = shownDialog().getWindow().getDecorView();
        // The dialog's first visible text is its title, so the title is checked by position.
        assertEquals("用户协议和隐私政策", visibleTexts(dialog).get(0));
        // The folder does not exist yet, which shows that SDK setup waits for 同意.
        assertFalse("no SDK starts before consent", new File(AppDroid.fileSdCardPath).exists());

        tap(dialog, "《用户协议》");
        // Each link opens the plain web page screen, and the address it loads is read back through
        // the web view's shadow.
        assertEquals("https://www.edu-app.example/html/ServiceAgreementForParent.html", loadedUrl(open(splash, PureWebViewActivity.class)));
        tap(dialog, "《隐私政策》");
        assertEquals("https://www.edu-app.example/html/privacyPointForParent.html", loadedUrl(open(splash, PureWebViewActivity.class)));

        tap(dialog, "同意");
        // Agreeing closes the dialog, so no dialog is left showing.
        assertNull(shownDialog());
        assertTrue("initSDK made the app's folders", new File(AppDroid.fileSdCardPath).isDirectory());
        open(splash, GuidesActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningConsentClosesTheAppAndTheNextStartAsksAgain() {
        Activity splash = launch();
        // Declining starts no screen and only finishes the splash, which is how the app closes
        // here.
        tap(shownDialog().getWindow().getDecorView(), "不同意");
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(new File(AppDroid.fileSdCardPath).exists());

        // A new launch shows the dialog again, so declining stored no consent.
        launch();
        assertTrue(visibleTexts(shownDialog().getWindow().getDecorView()).contains("同意"));
    }

    @Test
    public void afterTheGuideTheSplashWaitsTwoSecondsThenOpensLogin() {
        // openLoginScreen leaves consent given and the guide seen, so this launch takes the timed
        // path.
        openLoginScreen();
        Activity splash = launch();
        assertFalse("consent is asked once", consentAsked());
        // After 1900 ms nothing has started; the next 100 ms brings the clock to 2000 ms, and the
        // login screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        open(splash, LoginNewActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aLoggedInUserGoesFromTheSplashStraightToTheMainScreen() {
        logIn(openLoginScreen());
        Activity splash = launch();
        assertFalse(consentAsked());
        // Two seconds on the looper clock is the whole wait; after it the main screen, not login,
        // must be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainManageActivity main = open(splash, MainManageActivity.class);
        assertTrue(splash.isFinishing());
        assertTrue(MyDroid.getsInstance().isLogined());
        assertFalse(main.isFinishing());
    }

    private static boolean consentAsked() {
        // When no dialog is shown it returns false instead of reading a window.
        return shownDialog() != null && visibleTexts(shownDialog().getWindow().getDecorView()).contains("用户协议和隐私政策");
    }

    private static String loadedUrl(PureWebViewActivity page) {
        WebView web = page.findViewById(R.id.xWebView);
        return shadowOf(web).getLastLoadedUrl();
    }
}
