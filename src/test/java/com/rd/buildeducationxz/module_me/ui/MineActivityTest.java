/*
 * Logs in, starts the personal-center screen directly, and clicks each of its two points rows in
 * turn. After each click it waits for the points screen to be started.
 */
package com.rd.buildeducationxz.module_me.ui;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.start;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;

import android.content.Intent;
import android.view.View;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.ui.center.MyIntegralActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 个人中心: the rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    /** Each of the two 积分 rows opens the points screen. */
    @Test
    public void bothPointsRowsOpenThePointsScreen() {
        MainManageActivity main = logIn(openLoginScreen());
        // MineActivity is started on its own with an intent from the main screen rather than
        // reached through a tab.
        MineActivity mine = (MineActivity) start(new Intent(main, MineActivity.class));
        View screen = mine.getWindow().getDecorView();
        // The "#" prefix makes find look the row up by its view id rather than by its text.
        click(find(screen, "#rl_my_integral"));
        waitForStarted(mine, MyIntegralActivity.class);
        click(find(screen, "#rl_integral"));
        waitForStarted(mine, MyIntegralActivity.class);
    }
}
