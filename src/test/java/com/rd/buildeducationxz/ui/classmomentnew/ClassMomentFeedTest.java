package com.rd.buildeducationxz.ui.classmomentnew;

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

/** The class moments of the child's class, on the home tab and on 班级圈. */
@RunWith(RobolectricTestRunner.class)
public class ClassMomentFeedTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theHomeTabAndClassMomentsShowTheClassPosts() {
        MainManageActivity main = logIn(openLoginScreen());
        View home = main.getWindow().getDecorView();
        waitUntil("the class posts on the home tab", () -> visibleTexts(home).contains("明明在家做的树叶贴画。"));

        tap(home, "班级圈");
        View moments = open(main, ClassMomentNewActivity.class).getWindow().getDecorView();
        waitUntil("the class posts on 班级圈", () -> visibleTexts(moments).contains("明明在家做的树叶贴画。")
                && visibleTexts(moments).contains("今天大一班的小朋友们在操场上捡落叶，认识了银杏叶和枫叶。"));
    }
}
