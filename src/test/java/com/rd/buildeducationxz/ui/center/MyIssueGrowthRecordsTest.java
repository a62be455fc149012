package com.rd.buildeducationxz.ui.center;

import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;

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
        MainManageActivity main = logIn(openLoginScreen());
        tap(main.getWindow().getDecorView(), "我的");
        waitUntil("the Me tab", () -> visibleTexts(main.getWindow().getDecorView()).contains("我发布的"));
        tap(main.getWindow().getDecorView(), "我发布的");
        View issued = open(main, MyIssueActivity.class).getWindow().getDecorView();
        tap(issued, "成长档案");
        waitUntil("the parent's growth records", () -> visibleTexts(issued).contains("红红今天学会了自己骑滑板车。"));
    }
}
