/*
 * Tests of the attendance screen against a backend started with school days. One test signs in
 * today and reads yesterday's clocks and details. The other covers leave: the form's checks, the
 * list, the detail screens, the awards tab, cancelling today's leave and opening a past leave day.
 * selectDay pages the custom calendar back when needed and taps a day cell on the visible month,
 * which shownMonth finds among the pager's children. pickDay taps a day in the date dialog's month
 * view, using bounds read by reflection, because that view draws its days.
 */
package com.rd.buildeducationxz.ui.attend;

import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.toastOf;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.openMoreApp;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.press;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.text;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.touch;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.pay.AttendPayScreens;
import com.rd.buildeducationxz.ui.user.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

/** 出勤: the month calendar and a day's clocks, signing in, the day and clock details, leave, full-attendance awards. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Before
    public void startServer() throws Exception {
        AttendPayScreens.startServerOnSchoolDays();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    /**
     * Logs in and opens the attendance screen through the more-apps entry labelled 出勤状况.
     */
    private static AttendanceNewActivity openAttendance() {
        MainManageActivity main = logIn(openLoginScreen());
        return openMoreApp(main, "出勤状况", AttendanceNewActivity.class);
    }

    /** Today is offered for signing in and then reads 已出勤; yesterday shows its clocks and opens its details. */
    @Test
    public void signInTodayThenYesterdaysClocksAndDetails() {
        AttendanceNewActivity attendance = openAttendance();
        // Today's status reads 签到出勤 once the day's data has loaded; pressing it signs the child
        // in.
        waitUntil("today's sign-in", () -> text(attendance, R.id.tv_attend_status).equals("签到出勤"));
        press(attendance, R.id.tv_attend_status);
        waitUntil("today signed in", () -> text(attendance, R.id.tv_attend_status).equals("已出勤"));

        // When today is the 1st of a month, yesterday is in the previous month, and selectDay
        // pages the calendar back one month.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // LocalDate prints as yyyy-MM-dd, so the panel is expected to read that date followed by
        // 08:05:00.
        selectDay(attendance, yesterday, () -> text(attendance, R.id.tv_go_time).equals(yesterday + " 08:05:00"));
        assertEquals(yesterday + " 16:35:00", text(attendance, R.id.tv_leave_time));
        assertEquals("已出勤", text(attendance, R.id.tv_attend_status));

        // The go-to-school row opens the clock detail, which shows the same time and the card
        // number A3001001.
        press(attendance, R.id.rl_go_to_school);
        ClockDetailActivity clock = open(attendance, ClockDetailActivity.class);
        waitForText(clock, yesterday + " 08:05:00");
        waitForText(clock, "A3001001");

        press(attendance, R.id.rl_attendance);
        AttendanceDetailActivity day = open(attendance, AttendanceDetailActivity.class);
        waitForText(day, "16:35:00");
        waitForText(day, "08:05:00");
    }

    /** Taps the day on the calendar (its month paged to first) until the day's panel shows what is awaited. */
    private static void selectDay(Activity attendance, LocalDate day, BooleanSupplier shown) {
        // Only the month value is compared, so a day one month back, including December seen from
        // January, triggers exactly one page back; a day two or more months back is not reached.
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            tap(attendance.findViewById(R.id.customCalendar), "<");
        }
        // The calendar labels today's cell 今 instead of its day number.
        String cell = day.equals(LocalDate.now()) ? "今" : String.valueOf(day.getDayOfMonth());
        // The click is repeated until the panel shows what is awaited, because a tap made before
        // the month's data loads may not update the panel.
        waitUntil(day + " on the calendar", () -> {
            // The search covers only the visible month, because the pager's other page holds the
            // same day numbers.
            AppTestSupport.click(AppTestSupport.findByText(shownMonth(attendance), cell));
            return shown.getAsBoolean();
        });
    }

    /** The calendar's page of the month on screen (the pager keeps the month before it too). */
    private static View shownMonth(Activity attendance) {
        ViewPager pager = findPager((ViewGroup) attendance.findViewById(R.id.customCalendar));
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen. For
            // example, with pages at left 0 and W and scrollX W, the second page is returned.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no month on screen");
    }

    /**
     * Only direct children of the calendar are searched for the pager.
     */
    private static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) group.getChildAt(i);
            }
        }
        throw new AssertionError("the calendar has no pages");
    }

    /**
     * The leave form's checks, the leave heading the list, its and an approved leave's detail, the awards;
     * then on the calendar today's leave is cancelled (请假撤销 signs the child in) and a past leave day opens its leave.
     */
    @Test
    public void applyForLeaveThenTheListTheDetailsAndTheAwards() throws Exception {
        AttendanceNewActivity attendance = openAttendance();
        tap(attendance.findViewById(R.id.tabs), "请假");
        waitForText(attendance, "带孩子去医院复查");
        waitForText(attendance, "回老家参加婚礼");

        press(attendance, R.id.iv_off_work);
        OffWorkApplyActivity apply = open(attendance, OffWorkApplyActivity.class);
        waitForText(apply, "张丽");
        // The reason is checked before the time, so submitting an empty form shows the reason
        // toast first.
        assertEquals("请输入请假原因", toastOf(() -> press(apply, R.id.title_right_edit_btn)));
        AppTestSupport.type(apply.getWindow().getDecorView(), "请输入原因", "孩子发烧需要在家休息");
        assertEquals("请选择时间", toastOf(() -> press(apply, R.id.title_right_edit_btn)));

        press(apply, R.id.rl_select_date);
        Dialog range = shownDialog();
        // Confirming the range dialog with no day picked shows the start-date toast and leaves the
        // dialog open.
        assertEquals("请选择开始日期", toastOf(() -> tap(range.getWindow().getDecorView(), "确定")));
        LocalDate today = LocalDate.now();
        // The end is tomorrow unless tomorrow falls in the next month; then it is today, so both
        // taps land on the dialog's current month view. On the last day of a month the range is a
        // single day.
        LocalDate end = today.plusDays(1).getMonthValue() == today.getMonthValue() ? today.plusDays(1) : today;
        pickDay(range, today);
        pickDay(range, end);
        tap(range.getWindow().getDecorView(), "确定");
        // The range is shown as yyyy.MM.dd-yyyy.MM.dd, derived here from the ISO dates by
        // replacing '-' with '.'.
        assertEquals(today.toString().replace('-', '.') + "-" + end.toString().replace('-', '.'), text(apply, R.id.tv_range_date));
        AppTestSupport.hostGallery();
        // Storage permissions are granted up front, so picking a photo goes ahead without a
        // permission request.
        shadowOf(apply.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        press(apply, R.id.iv_item);
        // The last window is taken as the chooser that iv_item just opened, which offers 相册.
        List<View> windows = AppTestSupport.windows(apply);
        tap(windows.get(windows.size() - 1), "相册");
        PhotoAndVideoActivity album = open(apply, PhotoAndVideoActivity.class);
        waitUntil("the gallery", () -> album.findViewById(R.id.iv_default) != null);
        press(album, R.id.iv_default);
        press(album, R.id.ok);
        press(apply, R.id.title_right_edit_btn);
        waitUntil("the leave sent", apply::isFinishing);
        assertEquals("提交成功", AccountScreens.lastToast());

        Intent asked;
        // The attendance screen may have started other activities for a result earlier; each call
        // takes the next one, until the leave form's request is reached.
        do {
            asked = shadowOf(attendance).getNextStartedActivityForResult().intent;
        } while (!asked.getComponent().getClassName().equals(OffWorkApplyActivity.class.getName()));
        // RESULT_OK is delivered by hand for the leave form's request, and the wait below expects
        // the new leave at the top of the list.
        shadowOf(attendance).receiveResult(asked, Activity.RESULT_OK, null);
        ListView leaves = attendance.findViewById(R.id.pinnedHeaderListView);
        // More than four entries and the reason in the list's second child view together show that
        // the new leave has arrived at the top.
        waitUntil("the new leave heading the list", () -> leaves.getAdapter().getCount() > 4
                && AppTestSupport.visibleTexts(leaves.getChildAt(1)).contains("孩子发烧需要在家休息"));
        tap(leaves.getChildAt(1), "孩子发烧需要在家休息");
        OffWorkDetailActivity detail = open(attendance, OffWorkDetailActivity.class);
        waitForText(detail, "未审批");
        waitForText(detail, today + "至" + end);
        RecyclerView photos = detail.findViewById(R.id.rv_photo);
        // The leave carries the one photo picked from the gallery.
        waitUntil("the leave's photo", () -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1);

        // Scrolling to the last entry and idling the main looper lays out the older approved
        // leave's row, so it can be tapped.
        leaves.setSelection(leaves.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(leaves, "回老家参加婚礼");
        OffWorkDetailActivity approved = open(attendance, OffWorkDetailActivity.class);
        waitForText(approved, "同意");
        waitForText(approved, "张丽");

        tap(attendance.findViewById(R.id.tabs), "全勤奖");
        waitForText(attendance, "学期全勤奖");
        waitForText(attendance, "月度全勤奖");
        waitForText(attendance, "10月");

        tap(attendance.findViewById(R.id.tabs), "考勤");
        // Paging back and then forward leaves the calendar on the current month before today is
        // selected.
        tap(attendance.findViewById(R.id.customCalendar), "<");
        tap(attendance.findViewById(R.id.customCalendar), ">");
        // With today on leave, the status reads 请假撤销; pressing it and confirming cancels the
        // leave, and the day then reads 已出勤.
        selectDay(attendance, today, () -> text(attendance, R.id.tv_attend_status).equals("请假撤销"));
        press(attendance, R.id.tv_attend_status);
        touch(shownDialog().getWindow().getDecorView(), "确定");
        waitUntil("today's leave cancelled", () -> text(attendance, R.id.tv_attend_status).equals("已出勤"));
        // Three days ago is expected to be a leave day, and its attendance row opens that leave's
        // detail.
        LocalDate onLeave = today.minusDays(3);
        selectDay(attendance, onLeave, () -> text(attendance, R.id.tv_attend_status).equals("请假"));
        press(attendance, R.id.rl_attendance);
        waitForText(open(attendance, OffWorkDetailActivity.class), "带孩子去医院复查");
    }

    /** A finger on the day of the date dialog's month view (a calendar draws its days: no view shows them). */
    private static void pickDay(Dialog dialog, LocalDate day) throws Exception {
        // SimpleMonthView is the platform's month view and is not public API, so it is found by
        // class name and its day bounds are read through its getBoundsForDay method by reflection.
        View month = findShown(dialog.getWindow().getDecorView(), "android.widget.SimpleMonthView");
        Rect bounds = new Rect();
        month.getClass().getMethod("getBoundsForDay", int.class, Rect.class).invoke(month, day.getDayOfMonth(), bounds);
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the centre of the day, 50 ms apart, make a tap. Idling
        // the main looper then lets the dialog handle it.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.exactCenterX(), bounds.exactCenterY(), 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bounds.exactCenterX(), bounds.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findShown(View view, String className) {
        if (view.getClass().getName().equals(className) && view.isShown()) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // Adjacent months can also be shown but placed outside the window, so only a view
            // whose left edge lies within the root's width counts.
            if (at[0] >= 0 && at[0] < view.getRootView().getWidth()) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), className);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means neither this view nor any child is a visible month view on screen.
        return null;
    }
}
