/*
 * Walks a logged-in parent from the home menu into the apps screen and checks that one app opens
 * its screen. It then enters edit mode, sees an eighth home app refused with a toast, removes one
 * app and adds another, drags the new last cell to the front, and saves. Finally it checks that
 * the home menu reloads in the saved order and that its first entry opens its screen. The drag
 * helper builds a long press followed by a move from raw touch events, timed on the main looper's
 * clock.
 */
package com.rd.buildeducationxz.ui.main.activity;

import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.main.fragment.HomeScreens.press;
import static com.rd.buildeducationxz.ui.user.AccountScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.attend.AttendanceNewActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** 更多: every app opens its screen; 编辑 moves apps on and off the home grid (seven at most), reorders them, 完成 saves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class MoreApplicationActivityTest {

    /**
     * Runs before every test, so each test starts with a server of its own; the matching stop runs
     * after every test, even a failing one.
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
    public void theHomeGridIsEditedKeptToSevenReorderedAndSavedAndItsAppsOpen() {
        // logIn fills in the login screen and returns the main screen it opens.
        MainManageActivity main = logIn(openLoginScreen());
        View home = main.getWindow().getDecorView();
        waitUntil("the home menu", () -> visibleTexts(home).contains("更多"));
        tap(home, "更多");
        // Tapping 更多 only asks the main screen to start the apps screen; open returns that screen
        // once it has started.
        MoreApplicationActivity more = open(main, MoreApplicationActivity.class);
        View screen = more.getWindow().getDecorView();
        waitUntil("the apps", () -> visibleTexts(screen).contains("出勤状况"));
        // A grid item needs a real touch followed by press's pause; a plain click on the cell view
        // would skip the grid's item handling.
        press(find(screen, "出勤状况"));
        // Closes the app's screen so that the apps screen is in front again for the edit steps.
        open(more, AttendanceNewActivity.class).finish();

        tap(screen, "编辑");
        GridView onHome = more.findViewById(R.id.gv_already_add);
        // Edit mode fills two grids asynchronously, and the home grid is ready once one of its
        // apps shows.
        waitUntil("the edit grids", () -> visibleTexts(onHome).contains("缴费"));
        // The home grid already holds seven apps, so adding another must be refused and only the
        // toast checked below appears.
        press(find(screen, "校长信箱"));
        assertEquals("首页最多添加7个应用", lastToast());
        // Removing one app from the home grid frees one of the seven places, so the next tap adds
        // its app as the seventh cell.
        press(find(onHome, "缴费"));
        press(find(screen, "校长信箱"));
        // Moves cell 6 (the app just added) to cell 0, so it leads and the other six shift one
        // place right, as the list below expects.
        drag(onHome, 6, 0);
        assertEquals(List.of("校长信箱", "掌上官网", "校园动态", "食谱", "成长档案", "养成课程", "班级圈"), visibleTexts(onHome));
        tap(screen, "完成");
        // The button label turning back to 编辑 shows that edit mode has ended and the save has
        // finished.
        waitUntil("the menu saved", () -> visibleTexts(screen).contains("编辑"));
        more.finish();

        // Closing the apps screen brings the main screen back, and its grid must reread the saved
        // order with 更多 added as the last entry.
        waitUntil("the home grid read again", () -> visibleTexts(main.findViewById(R.id.rv_home_menu))
                .equals(List.of("校长信箱", "掌上官网", "校园动态", "食谱", "成长档案", "养成课程", "班级圈", "更多")));
        press(find(home, "校长信箱"));
        open(main, SchoolMasterPostActivity.class);
    }

    /** A finger held on the grid's cell until the grid picks it up, moved onto another cell and lifted there. */
    private static void drag(GridView grid, int from, int to) {
        // getChildAt indexes the laid-out cells, so both positions must be on screen.
        float[] start = centre(grid.getChildAt(from));
        float[] end = centre(grid.getChildAt(to));
        // All three events share this down time, so the grid reads them as one gesture.
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, start[0], start[1], 0));
        // Waits past the long-press timeout, plus a margin, so the grid picks up the cell before
        // the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, end[0], end[1], 0));
        // Gives the grid time to act on the move before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, end[0], end[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float[] centre(View cell) {
        // getLeft and getTop are relative to the grid, which matches the coordinates the grid's
        // dispatchTouchEvent expects; a cell at left 0 and 180 px wide gives x = 90.
        return new float[] {cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f};
    }
}
