/*
 * Logs in, then starts the activity-notice screen from a push intent and waits for the three
 * seeded notices. 删除 must stay hidden until 管理 is tapped; choosing one notice and deleting it must
 * remove only that notice and bring 管理 back. Tapping another notice then opens the detail screen,
 * whose web view must hold that notice's text.
 */
package com.rd.buildeducationxz.ui.messagenew;

import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.start;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.main.fragment.HomeScreens.page;
import static com.rd.buildeducationxz.ui.main.fragment.HomeScreens.tapPush;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 活动通知, opened from its push: the school's activity notices, deleted by choice, one read. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theActivityNoticesAreListedOneIsDeletedAndAnotherRead() throws Exception {
        logIn(openLoginScreen());
        // tapPush builds the intent from type "8" and an empty JSON payload, and start launches
        // it; the cast only holds when that intent opens this screen.
        MessageActivityActivity notices = (MessageActivityActivity) start(tapPush("8", "{}"));
        View screen = notices.getWindow().getDecorView();
        waitUntil("the notices", () -> visibleTexts(screen).containsAll(List.of("新年亲子游园会", "周末绘本故事会", "学校图书室")));
        // Before 管理 is tapped, the delete action must not be on screen at all.
        assertFalse("删除 before 管理", visibleTexts(screen).contains("删除"));

        tap(screen, "管理");
        tap(screen, "周末绘本故事会");
        tap(screen, "删除");
        waitUntil("the notice deleted", () -> !visibleTexts(screen).contains("周末绘本故事会"));
        // Once the delete is done the screen is back out of managing, which is why 管理 shows again.
        assertTrue(visibleTexts(screen).contains("管理"));

        tap(screen, "新年亲子游园会");
        MessageActivityDetailActivity notice = open(notices, MessageActivityDetailActivity.class);
        // page() reads what the XWebView holds, and only a fragment of the notice body is matched.
        assertTrue(page(notice.findViewById(R.id.xWebView)).contains("新年亲子游园会设有套圈"));
    }
}
