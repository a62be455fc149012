/*
 * Drives the first start from the splash's consent dialog into the guide screen and checks the
 * guide's pager. It checks the page count, the start button's visibility as pages change in both
 * directions, and the tap that opens login. Each step idles the main looper after acting, so
 * listeners and started screens are settled before the assertions read them. The app's guide-skip
 * flag is read before and after the tap, which shows that the tap alone sets it.
 */
package com.rd.buildeducationxz.ui.splash;

import static com.rd.buildeducationxz.AppTestSupport.launch;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first start's guide: three pages, 立即体验 only on the last, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class GuidesActivityTest {

    /**
     * A server is started before and stopped after every test, so no test depends on another's
     * requests.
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
    public void theGuidePagesThroughToStartWhichOpensLoginAndIsNotShownAgain() {
        Activity splash = launch();
        tap(shownDialog().getWindow().getDecorView(), "同意");
        // open fails unless the consent tap made the splash start this screen.
        GuidesActivity guides = open(splash, GuidesActivity.class);
        ViewPager pager = guides.findViewById(R.id.guide_viewpager);
        View startButton = guides.findViewById(R.id.guide_content_button);
        assertEquals(3, pager.getAdapter().getCount());
        // On the first page the start text must not be on screen at all.
        assertFalse(visibleTexts(guides.getWindow().getDecorView()).contains("立即体验"));

        // Going to pages 1, 2, 1 and 2 again shows that the button follows the current page
        // instead of staying visible once the last page is reached.
        page(pager, 1);
        assertEquals(View.GONE, startButton.getVisibility());
        page(pager, 2);
        assertEquals(View.VISIBLE, startButton.getVisibility());
        page(pager, 1);
        assertEquals(View.GONE, startButton.getVisibility());
        page(pager, 2);
        // Reaching the last page without tapping must not mark the guide as seen.
        assertFalse(MyDroid.getsInstance().isGuidesSkip());

        tap(guides.getWindow().getDecorView(), "立即体验");
        LoginNewActivity login = open(guides, LoginNewActivity.class);
        // The guide closes itself when it opens login, so Back cannot return to it.
        assertTrue(guides.isFinishing());
        assertTrue(MyDroid.getsInstance().isGuidesSkip());
        assertTrue(visibleTexts(login.getWindow().getDecorView()).contains("登录"));
    }

    /** Where a swipe on the guide ends. */
    private static void page(ViewPager pager, int page) {
        // setCurrentItem queues the page-change callbacks; idling the main looper runs them before
        // the caller checks the button.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
