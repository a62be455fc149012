/*
 * Drives the system-notice flow against a local server that is started before and stopped after
 * each test. The messages tab opens the notice list, which must clear the notice badge once
 * loaded. Tapping a notice must start the web screen with that notice's detail URL, and a long
 * press with confirmation deletes another. The settings screen, reached from the title's right
 * button, then saves the alert switch and clears every notice, and a freshly started settings
 * screen must show the switch as saved. All steps read the same list view, so their order matters:
 * the clear-all check relies on the notice left after the deletion.
 */
package com.rd.buildeducationxz.ui.message.activity;

import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.ui.message.MessageScreens.waitUntil;
import static com.rd.buildeducationxz.ui.message.MessageScreens.answerDialog;
import static com.rd.buildeducationxz.ui.message.MessageScreens.toastShown;
import static com.rd.buildeducationxz.ui.message.MessageScreens.longPress;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openMessagesTab;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openRouted;
import static com.rd.buildeducationxz.ui.message.MessageScreens.press;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static com.rd.buildeducationxz.ui.message.MessageScreens.waitForLoading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;
import com.rd.buildeducationxz.ui.main.activity.WebViewActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** 消息 → 系统通知: the list, opening one, read all, deleting one; the alert switch and clear all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class SystemNotifyActivityTest {

    /**
     * A server is started before the test and stopped after it (see stopServer), so the test
     * begins from the seeded notices.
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
    public void theParentReadsDeletesAndClearsSystemNotices() {
        MainManageActivity main = openMessagesTab();
        tap(screen(main), "系统通知");
        SystemNotifyActivity notices = openRouted(SystemNotifyActivity.class);
        View list = screen(notices);
        // The list fills after its request returns, so the titles are polled for rather than read
        // once; containsAll needs both seeded titles on screen at the same time.
        waitUntil("both notices", () -> visibleTexts(list).containsAll(List.of("您有一份新的问卷待填写", "您有一条新的班级通知")));
        waitForLoading();
        // The badge count is read from the app object only after loading ends, and must reach 0
        // just from the list being shown.
        waitUntil("opening the list reads them all", () -> MyDroid.getsInstance().getSystemNotifyBadgeCount() == 0);

        tap(list, "您有一条新的班级通知");
        // The tap does not run the web screen: Robolectric records the started intent, which is
        // taken here so its target class and extras can be checked.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("通知详情", page.getStringExtra("title"));
        // The URL is passed as the assertion message so a failure prints it, and only its ending
        // is matched, so the host part may vary.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("h5/notice/8002"));

        // Deleting takes a long press and then the 确定 answer in the dialog; only the questionnaire
        // must go, and the class notice must stay.
        longPress(list, "您有一份新的问卷待填写");
        answerDialog("确定");
        waitUntil("the deleted notice to go", () -> !visibleTexts(list).contains("您有一份新的问卷待填写"));
        assertTrue(visibleTexts(list).contains("您有一条新的班级通知"));

        press(notices.findViewById(R.id.title_right_btn));
        SystemNotifySettingActivity settings = open(notices, SystemNotifySettingActivity.class);
        waitForLoading();
        Switch alerts = settings.findViewById(R.id.message_notice_switch);
        // The message prints only when the switch is already checked, so the seed must start with
        // alerts off.
        assertFalse("alerts are on", alerts.isChecked());
        press(alerts);
        waitUntil("the switch saved", () -> toastShown("设置成功"));
        press(settings.findViewById(R.id.clear_system_notify_view));
        // Clearing is done from the settings screen, but the check below reads the list view of
        // the notice screen opened earlier, so that screen must show the change.
        waitUntil("the notices cleared", () -> toastShown("已清空"));
        waitUntil("the list emptied", () -> !visibleTexts(list).contains("您有一条新的班级通知"));

        // A new settings screen loads the switch again, so a checked switch here shows the earlier
        // press was saved, not just toggled on screen.
        SystemNotifySettingActivity again = (SystemNotifySettingActivity) AppTestSupport.start(new Intent(notices, SystemNotifySettingActivity.class));
        waitForLoading();
        assertTrue("the switch as saved", ((Switch) again.findViewById(R.id.message_notice_switch)).isChecked());
    }
}
