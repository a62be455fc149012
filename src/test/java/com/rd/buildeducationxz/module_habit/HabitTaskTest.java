/*
 * Covers two ways a habit task starts. A parent picks a task from the classroom list, joins it and
 * fills the setting form. A teacher's task is received from the invitation dialog after login.
 * Both flows turn on a reminder through the reminder-time screen and read the reminder text.
 * reminderOfTask then opens the running task's settings from its calendar and checks that the same
 * reminder was saved. Screens run with the phone qualifiers from MessageScreens.
 */
package com.rd.buildeducationxz.module_habit;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.registerRoutes;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.touch;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.module_habit.HabitScreens.answerFrom;
import static com.rd.buildeducationxz.module_habit.HabitScreens.logInToInvitation;
import static com.rd.buildeducationxz.module_habit.HabitScreens.openHabitHome;
import static com.rd.buildeducationxz.module_habit.HabitScreens.waitForText;
import static com.rd.buildeducationxz.ui.message.MessageScreens.answerDialog;
import static com.rd.buildeducationxz.ui.message.MessageScreens.openRouted;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static com.rd.buildeducationxz.ui.message.MessageScreens.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitClassroomListActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitGuideActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskClockCalendarActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskRemindTimeActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskSettingActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskSettingEditActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskUsualDetailActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** A parent's own habit task for the child, and the task a teacher gives the class, received from the home tab's pop-up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class HabitTaskTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void aParentAddsATaskWithItsDaysStartAndReminderAndItIsListedAsDue() {
        HabitActivity home = openHabitHome(logInToInvitation());
        tap(screen(home), "添加任务");
        HabitClassroomListActivity classroom = open(home, HabitClassroomListActivity.class);
        waitForText(classroom, "饭前洗手");
        tap(screen(classroom), "饭前洗手");
        HabitTaskUsualDetailActivity detail = open(classroom, HabitTaskUsualDetailActivity.class);
        waitForText(detail, "立即加入");
        tap(screen(detail), "立即加入");
        HabitTaskSettingEditActivity edit = open(detail, HabitTaskSettingEditActivity.class);

        // Tapping start with nothing chosen shows the days toast. Once 21天 is chosen, the same tap
        // shows the start-time toast, so the form checks the target days before the start time.
        tap(screen(edit), "开始");
        assertTrue(toastShown("请选择目标天数"));
        tap(screen(edit), "21天");
        tap(screen(edit), "开始");
        assertTrue(toastShown("请选择开始时间"));
        tap(screen(edit), "开始时间");
        // The start-time dialog is confirmed without changing it, so it keeps its default. The
        // wait below shows that this default is today.
        answerDialog("确定");
        waitForText(edit, LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")));
        // Turning the switch on leads to the reminder-time screen, which is completed with 完成 and
        // returns its time to the form.
        touch(edit.findViewById(R.id.switch_task_custom_time_remind));
        answerFrom(edit, HabitTaskRemindTimeActivity.class, remind -> tap(screen(remind), "完成"));
        String reminder = ((TextView) edit.findViewById(R.id.tv_task_custom_time_remind_content)).getText().toString();
        // The reminder is expected as two-digit hours and minutes with AM or PM, for example
        // "07:30 PM". The assertion message carries the actual text if it fails.
        assertTrue(reminder, reminder.matches("\\d\\d:\\d\\d [AP]M"));
        tap(screen(edit), "开始");

        // The welcome dialog appears after the server accepts the task. It names the child, the
        // task and the badge for punching on 90% of the days.
        waitUntil("the welcome", () -> shownDialog() != null && visibleTexts(shownDialog().getWindow().getDecorView())
                .contains("欢迎王小明小朋友加入#饭前洗手#习惯养成计划，任务期间90%的天数打卡获得卫生小卫士小勋章"));
        answerDialog("知道了");
        waitForText(home, "饭前洗手");
        tap(screen(home), "饭前洗手");
        HabitTaskClockCalendarActivity calendar = open(home, HabitTaskClockCalendarActivity.class);
        // A 21-day task that starts today ends 20 days later, because the start day counts as day
        // 1. If today is the 1st of a month, the range runs to the 21st.
        waitForText(calendar, LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
                + "-" + LocalDate.now().plusDays(20).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
        assertEquals(reminder, reminderOfTask(calendar));
    }

    @Test
    public void theTeachersTaskIsReceivedFromTheInvitationWithAReminder() {
        MainManageActivity main = logInToInvitation();
        // Route registration is asserted to succeed before the dialog's 去看看 is answered, and the
        // routed settings screen is opened after that.
        assertTrue(registerRoutes());
        assertTrue(visibleTexts(shownDialog().getWindow().getDecorView()).contains("张老师布置了习惯任务，邀请王小明一起养成好习惯"));
        answerDialog("去看看");
        // 去看看 opens the settings screen through a route rather than as a plain activity start, so
        // openRouted is used to pick it up.
        HabitTaskSettingActivity setting = openRouted(HabitTaskSettingActivity.class);
        // Waiting for 21天 makes sure the teacher's task data has arrived before its name is
        // checked and the switch is touched.
        waitForText(setting, "21天");
        assertTrue(visibleTexts(screen(setting)).contains("每日阅读"));
        touch(setting.findViewById(R.id.switch_task_setting_remind));
        answerFrom(setting, HabitTaskRemindTimeActivity.class, remind -> tap(screen(remind), "完成"));
        String reminder = ((TextView) setting.findViewById(R.id.tv_task_setting_remind_content)).getText().toString();
        assertTrue(reminder, reminder.matches("\\d\\d:\\d\\d [AP]M"));
        tap(screen(setting), "开始任务");

        // Starting the task opens the habit home, and the home opens the guide on top of it. The
        // guide is closed so the home list can be read.
        HabitActivity home = open(setting, HabitActivity.class);
        HabitGuideActivity guide = open(home, HabitGuideActivity.class);
        guide.finish();
        waitForText(home, "每日阅读");
        // A newly started task has no punch yet, so the home shows it as 未打卡.
        assertTrue(visibleTexts(screen(home)).contains("未打卡"));
        tap(screen(home), "每日阅读");
        assertEquals(reminder, reminderOfTask(open(home, HabitTaskClockCalendarActivity.class)));
    }

    /** The calendar's settings (its title bar button) show the task's reminder. */
    private static String reminderOfTask(HabitTaskClockCalendarActivity calendar) {
        // The calendar is loaded before its title button is used; 坚持天数 is shown only once the
        // task's calendar has been drawn.
        waitForText(calendar, "坚持天数");
        click(calendar.findViewById(R.id.title_right_btn));
        Activity settings = open(calendar, HabitTaskSettingActivity.class);
        waitForText(settings, "保存");
        // The settings screen shows 保存 before the task's data fills it. Waiting for 21天 makes sure
        // the reminder field is read after it holds the saved value.
        waitUntil("the task", () -> visibleTexts(screen(settings)).contains("21天"));
        return ((TextView) settings.findViewById(R.id.tv_task_setting_remind_content)).getText().toString();
    }
}
