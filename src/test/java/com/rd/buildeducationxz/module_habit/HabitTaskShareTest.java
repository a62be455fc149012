/*
 * Robolectric test that opens a habit task's clock calendar after logging in through the
 * invitation, opens the task's share card, and forwards the latest punch through the class circle.
 * It then sends a message and checks that this text appears among the backend's stored
 * class-circle rows. The backend is started before and stopped after each test, so every run
 * begins from a fresh server.
 */
package com.rd.buildeducationxz.module_habit;

import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.module_habit.HabitScreens.logInToInvitation;
import static com.rd.buildeducationxz.module_habit.HabitScreens.openHabitHome;
import static com.rd.buildeducationxz.module_habit.HabitScreens.waitForText;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.dialogShowing;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskClockCalendarActivity;
import com.rd.buildeducationxz.ui.classmoments.activity.TransparentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Stored;

/** A habit task's share card (HabitTaskShareView) sends its latest punch to the class circle. */
@RunWith(RobolectricTestRunner.class)
public class HabitTaskShareTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theShareCardForwardsThePunchToTheClassCircle() {
        HabitActivity home = openHabitHome(logInToInvitation());
        waitForText(home, "自己穿衣");
        tap(screen(home), "自己穿衣");
        HabitTaskClockCalendarActivity calendar = open(home, HabitTaskClockCalendarActivity.class);
        waitForText(calendar, "坚持天数");
        // Each attempt opens the share card from the title bar's second button and taps the
        // class-circle icon. It succeeds once the calendar has started another activity; otherwise
        // it closes the card, so the next attempt opens a new one.
        waitUntil("the forward screen", () -> { // a card opened before the calendar had its latest punch holds none
            AppTestSupport.click(find(screen(calendar), "#title_right_second_btn"));
            View card = dialogShowing("坚持第2天").getWindow().getDecorView();
            AppTestSupport.click(find(card, "#iv_class_circle"));
            // peekNextStartedActivity leaves the started intent in place, so open() can still take
            // it when the loop ends.
            if (shadowOf(calendar).peekNextStartedActivity() != null) {
                return true;
            }
            AppTestSupport.click(find(card, "#iv_habit_task_win_close"));
            return false;
        });
        // The activity the class-circle icon started is the forward screen, where the message is
        // typed and sent.
        TransparentActivity forward = open(calendar, TransparentActivity.class);
        type(screen(forward), "请输入内容输入框", "一起坚持自己穿衣");
        tap(screen(forward), "发送");
        // Finishing marks the send as done, so the stored rows are read only after the post has
        // been made.
        waitUntil("the forward", forward::isFinishing);
        // A row counts as the post when its text contains the message typed above.
        assertTrue(Stored.rows("classCircles").stream().anyMatch(post -> post.toString().contains("一起坚持自己穿衣")));
    }
}
