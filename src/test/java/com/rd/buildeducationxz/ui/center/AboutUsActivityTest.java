/*
 * Logs in, opens 关于我们 and 使用帮助 from the 我的 tab, and checks each screen's page for an expected
 * sentence. The page is read by fetching, over HTTP, the URL that the screen's web view last
 * loaded, so the check sees what the backend serves for that address.
 */
package com.rd.buildeducationxz.ui.center;

import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.ui.center.MeScreens.meTab;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** 关于我们 and 使用帮助 load the pages the user's details name, which the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void aboutUsAndUseHelpShowTheirPages() throws IOException {
        MainManageActivity main = logIn(openLoginScreen());
        View me = meTab(main);
        tap(me, "关于我们");
        // Each row opens its screen from the main activity, so open() takes that screen from main.
        assertTrue(page(open(main, AboutUsActivity.class)).contains("家校共育，让每一个孩子快乐成长。"));
        tap(me, "使用帮助");
        assertTrue(page(open(main, UseHelpActivity.class)).contains("在“我的”页面管理孩子信息和收货地址"));
    }

    /** The page the screen's web view loaded, as the backend serves it. */
    private static String page(Activity screen) throws IOException {
        // Robolectric's web view does not render pages, so the last loaded URL is fetched again
        // and its bytes are decoded as UTF-8. try-with-resources closes the stream.
        try (InputStream in = new URL(shadowOf(webView(screen.getWindow().getDecorView())).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Depth-first search that returns the first WebView found, or null if the tree holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof check in the loop condition skips the loop for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
