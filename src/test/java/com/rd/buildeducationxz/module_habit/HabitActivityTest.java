/*
 * Drives the habit home screen and the child's track record through the UI against the test
 * server. Each test first goes through `HabitScreens`, logging in, closing the invitation and
 * walking the first-use guide. One test checks which tasks, classrooms and ad the home shows, and
 * that taps open a task's setting screen and a classroom's habit list. The other opens 习惯记录,
 * checks the record's wall and punches, then opens a task's punch calendar. Screens fill from
 * server replies, so each check waits for its text first.
 */
package com.rd.buildeducationxz.module_habit;

import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.module_habit.HabitScreens.logInToInvitation;
import static com.rd.buildeducationxz.module_habit.HabitScreens.openHabitHome;
import static com.rd.buildeducationxz.module_habit.HabitScreens.waitForText;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitClassroomListActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskClockCalendarActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskSettingActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTrackTRecordActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The habit home (养成课程 on the home tab) and the child's habit track record. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class HabitActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theHomeShowsTheRunningTasksTheClassroomsAndTheAdAfterTheGuide() {
        HabitActivity home = openHabitHome(logInToInvitation());
        // After the guide's four taps in `openHabitHome`, `APKUtil.isHabitGuide` must report true.
        assertTrue("the guide is shown once", APKUtil.isHabitGuide());
        waitForText(home, "自己穿衣");
        waitForText(home, "爱上阅读");
        // Waiting for one task from each list first means both lists are filled before all texts
        // are read in one pass.
        List<String> texts = visibleTexts(screen(home));
        assertTrue(texts.toString(), texts.containsAll(List.of("早睡早起好习惯", "爱上阅读", "每日阅读", "未添加", "自己穿衣", "未打卡")));
        // `List.contains` compares whole strings, so the class name "早睡早起好习惯" does not match the
        // finished task "早睡早起".
        assertFalse("the finished task", texts.contains("早睡早起"));
        // The banner's first child is its `ViewPager`; the ad has loaded once the adapter exists
        // and holds exactly one page.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_advertise)).getChildAt(0);
        waitUntil("the habit ad", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);

        // "每日阅读" is listed as "未添加", and tapping it opens its setting screen with "开始任务"; tapping
        // the classroom "早睡早起好习惯" opens its habit list.
        tap(screen(home), "每日阅读");
        waitForText(open(home, HabitTaskSettingActivity.class), "开始任务");
        tap(screen(home), "早睡早起好习惯");
        waitForText(open(home, HabitClassroomListActivity.class), "饭前洗手");
    }

    @Test
    public void theTrackRecordShowsTheWallThePunchesAndTheTasksByYear() {
        HabitActivity home = openHabitHome(logInToInvitation());
        // The record waits for both the publisher line and a punch's text, since they arrive
        // separately.
        tap(screen(home), "习惯记录");
        HabitTrackTRecordActivity record = open(home, HabitTrackTRecordActivity.class);
        waitForText(record, "发布人：张老师");
        waitForText(record, "八点半就上床了");
        List<String> texts = visibleTexts(screen(record));
        // The expected texts include the child's name, the count "6个", a title, a certificate, a
        // punch and two task names.
        assertTrue(texts.toString(), texts.containsAll(List.of("王小明", "6个", "作息小达人", "早睡早起证书", "八点半就上床了", "自己穿衣", "早睡早起")));

        // A task tapped in the record opens the same punch calendar the home opens.
        tap(screen(record), "自己穿衣");
        HabitTaskClockCalendarActivity calendar = open(record, HabitTaskClockCalendarActivity.class);
        waitForText(calendar, "坚持天数");
    }
}
