package com.rd.buildeducationxz.ui.user;

import static com.rd.buildeducationxz.AppTestSupport.PASSWORD;
import static com.rd.buildeducationxz.AppTestSupport.PHONE;
import static com.rd.buildeducationxz.AppTestSupport.findByText;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.ui.user.AccountScreens.openLoginScreen;
import static com.rd.buildeducationxz.ui.user.AccountScreens.openSettings;
import static com.rd.buildeducationxz.ui.user.AccountScreens.press;
import static com.rd.buildeducationxz.ui.user.AccountScreens.start;
import static com.rd.buildeducationxz.ui.user.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.center.SettingActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.main.activity.PureWebViewActivity;
import com.rd.buildeducationxz.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the privacy policy and the service agreement open in the plain web page screen from three places. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void fromThePrivacyDialogAtTheFirstStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = (TextView) findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "欢迎使用示例应用！我们非常重视您的个人信息和隐私保护。在使用我们的服务前，请您仔细阅读《用户协议》和《隐私政策》，点击“同意”即表示您已阅读并同意全部条款。");
        tapLink(text, "《隐私政策》");
        assertPage(splash, "https://www.edu-app.example/html/privacyPointForParent.html");
        tapLink(text, "《用户协议》");
        assertPage(splash, "https://www.edu-app.example/html/ServiceAgreementForParent.html");
    }

    @Test
    public void fromTheRegisterScreen() {
        LoginNewActivity login = openLoginScreen();
        press(login, R.id.tv_register);
        RegisterNewActivity register = start(login, RegisterNewActivity.class);
        TextView text = register.findViewById(R.id.privacy_agreement_tv);
        tapLink(text, "《小舟同学隐私政策》");
        assertPage(register, "https://pc.app.example/html/privacyPointForParent.html");
        tapLink(text, "《小舟同学用户协议》");
        assertPage(register, "https://pc.app.example/html/ServiceAgreementForParent.html");
    }

    @Test
    public void fromTheSettings() {
        LoginNewActivity login = openLoginScreen();
        type(login, R.id.account_edit, PHONE);
        type(login, R.id.password_edit, PASSWORD);
        press(login, R.id.login_btn);
        SettingActivity settings = openSettings(start(login, MainManageActivity.class));
        press(settings, R.id.rl_privacy);
        assertPage(settings, "https://pc.xueban.example/html/privacyPointForParent.html");
        press(settings, R.id.rl_service_agreement);
        assertPage(settings, "https://pc.xueban.example/html/ServiceAgreementForParent.html");
    }

    /** Taps the link whose words are these, as a finger on that part of the text does. */
    private static void tapLink(TextView text, String words) {
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString().equals(words)) {
                link.onClick(text);
                return;
            }
        }
        throw new AssertionError("no link " + words + " in " + spanned);
    }

    /** The page screen the tap opened loads this address in its web view. */
    private static void assertPage(Activity from, String url) {
        PureWebViewActivity page = start(from, PureWebViewActivity.class, waitForStarted(from, PureWebViewActivity.class));
        WebView web = page.findViewById(R.id.xWebView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
