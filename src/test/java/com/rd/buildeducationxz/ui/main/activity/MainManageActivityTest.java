/*
 * Checks the main screen's four tabs against the local test server started before each test and
 * stopped after it. The logged-in parent visits 首页, 消息, 商城 and 我的, and each must be the only
 * visible fragment while it shows its own data. A guest who taps 跳过 on the login screen gets 首页
 * and 商城. Tapping 消息 as a guest shows a login prompt instead of the tab; confirming it opens the
 * login screen and finishes the main screen.
 */
package com.rd.buildeducationxz.ui.main.activity;

import static com.rd.buildeducationxz.AppTestSupport.PHONE;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.fragment.HomeFragment;
import com.rd.buildeducationxz.ui.main.fragment.MyFragment;
import com.rd.buildeducationxz.ui.main.fragment.RongMessageFragment;
import com.rd.buildeducationxz.ui.main.fragment.ShopFragment;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import server.SchoolServer;

/** The main screen's tabs, for the seeded parent and for a guest who skipped the login. */
@RunWith(RobolectricTestRunner.class)
public class MainManageActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void eachTabShowsItsOwnScreenWithTheParentsData() {
        MainManageActivity main = logIn(openLoginScreen());
        View screen = main.getWindow().getDecorView();
        waitUntil("the home tab's articles", () -> visibleTexts(screen).contains("2025年秋季招生简章"));
        assertTrue("the current child", visibleTexts(screen).contains("王小明"));
        // The banner's first child is the ViewPager that holds its ads; its adapter must count
        // exactly one seeded ad.
        ViewPager banner = (ViewPager) ((ViewGroup) screen.findViewById(R.id.homeBanner)).getChildAt(0);
        waitUntil("the top banner's ad", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);
        assertShown(main, HomeFragment.class);

        tap(screen, "消息");
        waitUntil("the latest system notice", () -> visibleTexts(screen).contains("您有一份新的问卷待填写"));
        assertShown(main, RongMessageFragment.class);

        tap(screen, "商城");
        assertShown(main, ShopFragment.class);
        String mall = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The mall tab loads the server's shoppingMall.html page for userID 10001. The uRole value
        // after the prefix is not checked.
        assertTrue(mall, mall.startsWith(SchoolServer.baseUrl() + "h5/shoppingMall.html?userID=10001&uRole="));

        tap(screen, "我的");
        waitUntil("the parent's name", () -> visibleTexts(screen).contains("王芳"));
        assertTrue(visibleTexts(screen).contains(PHONE));
        assertShown(main, MyFragment.class);

        tap(screen, "首页");
        assertShown(main, HomeFragment.class);
        // Each tab's fragment is created once on its first visit and then kept, so the four visits
        // leave exactly four fragments.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aGuestWhoSkipsLoginSeesHomeAndMallAndIsAskedToLogInForMessagesAndMe() {
        LoginNewActivity login = openLoginScreen();
        tap(login.getWindow().getDecorView(), "跳过");
        MainManageActivity main = open(login, MainManageActivity.class);
        View screen = main.getWindow().getDecorView();
        // Skipping the login leaves the app not logged in, and the 我的 area offers 登录/注册 instead of
        // a name.
        assertFalse(MyDroid.getsInstance().isLogined());
        waitUntil("the school's articles", () -> visibleTexts(screen).contains("2025年秋季招生简章"));
        assertTrue(visibleTexts(screen).contains("登录/注册"));

        tap(screen, "商城");
        assertShown(main, ShopFragment.class);
        tap(screen, "消息");
        assertNotNull("the login prompt", shownDialog());
        assertTrue(visibleTexts(shownDialog().getWindow().getDecorView()).contains("欢迎加入晴天乐园,请先进行注册或登录"));
        // The refused tab switch leaves 商城 as the shown tab.
        assertShown(main, ShopFragment.class);

        tap(shownDialog().getWindow().getDecorView(), "确定");
        open(main, LoginNewActivity.class);
        // Confirming the prompt opens the login screen and finishes the main screen.
        assertTrue(main.isFinishing());
    }

    private static void assertShown(MainManageActivity main, Class<? extends Fragment> tab) {
        // Idling the main looper runs pending fragment transactions, so visibility reflects the
        // last tap. The check then demands exactly one visible fragment, of the given class.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = main.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::isVisible).map(f -> f.getClass().getSimpleName()).collect(Collectors.toList());
        assertEquals(List.of(tab.getSimpleName()), shown);
    }
}
