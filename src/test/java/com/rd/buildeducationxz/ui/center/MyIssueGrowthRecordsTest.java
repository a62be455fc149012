/*
 * Opens 我的 › 我发布的 › 成长档案 and waits for one of the parent's growth records to show. The first test
 * is that wait alone. The second opens a row's pop-up, praises the record, waits out the pop-up's
 * double-tap guard and takes the praise back, checking both the screen and the pop-up's label.
 */
package com.rd.buildeducationxz.ui.center;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.AppTestSupport.windows;

import android.view.View;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的 › 我发布的 › 成长档案: the growth records the parent wrote (their rows were hidden with the see-more bar). */
@RunWith(RobolectricTestRunner.class)
public class MyIssueGrowthRecordsTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theGrowthTabListsTheParentsRecords() {
        // Passes once the wait in openGrowthTab finds the record text; nothing else is checked.
        openGrowthTab();
    }

    /** 赞 in a row's pop-up, then 取消 in the same pop-up, takes the praise back. */
    @Test
    public void aSecondTapInThePraisePopupTakesThePraiseBack() throws Exception {
        MyIssueActivity issued = openGrowthTab();
        View screen = issued.getWindow().getDecorView();
        click(find(screen, "#iv_open"));
        waitUntil("the row's pop-up", () -> windows(issued).size() > 1);
        View popup = windows(issued).get(1);
        tap(popup, "赞");
        // The parent's name appearing under the record is the sign the praise was saved.
        waitUntil("the praise shown", () -> visibleTexts(screen).contains("王芳"));
        Thread.sleep(700); // the pop-up drops a second tap within 700 ms of the first
        tap(popup, "取消");
        // Both must hold: the name is gone from the screen and the pop-up offers 赞 again.
        waitUntil("the praise taken back", () -> !visibleTexts(screen).contains("王芳") && visibleTexts(popup).contains("赞"));
    }

    private MyIssueActivity openGrowthTab() {
        MainManageActivity main = logIn(openLoginScreen());
        tap(main.getWindow().getDecorView(), "我的");
        // Waits for 我发布的 itself, not for the rows meTab waits for, before tapping it.
        waitUntil("the Me tab", () -> visibleTexts(main.getWindow().getDecorView()).contains("我发布的"));
        tap(main.getWindow().getDecorView(), "我发布的");
        MyIssueActivity issued = open(main, MyIssueActivity.class);
        // The 成长档案 tab is chosen before the wait, because the record text is looked for in that
        // tab.
        tap(issued.getWindow().getDecorView(), "成长档案");
        waitUntil("the parent's growth records",
                () -> visibleTexts(issued.getWindow().getDecorView()).contains("红红今天学会了自己骑滑板车。"));
        return issued;
    }
}
