/*
 * Follows two routes from 我的 → 我的孩子 into UserClassMomentActivity. The school-record row opens one
 * class's posts. A family member's card opens that person's own posts. Navigation touches views
 * found by text, and each new screen is awaited until its server data shows.
 */
package com.rd.buildeducationxz.ui.classmomentnew;

import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.touch;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.classmomentnew.ClassMomentDetailActivityTest.COLLAGE;
import static com.rd.buildeducationxz.ui.classmomentnew.ClassMomentDetailActivityTest.TRIP;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.shows;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.ui.center.MyChildrenNewActivity;
import com.rd.buildeducationxz.ui.center.MyParentCardActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One class's or one person's posts, from 我的 → 我的孩子: the school record's class, a family member's card. */
@RunWith(RobolectricTestRunner.class)
public class UserClassMomentActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void aChildsClassAndAParentsCardEachListTheirPosts() {
        MainManageActivity main = logIn(openLoginScreen());
        touch(find(main.getWindow().getDecorView(), "我的"));
        waitUntil("the 我的 tab", () -> shows(main, "我的孩子"));
        touch(find(main.getWindow().getDecorView(), "我的孩子"));
        MyChildrenNewActivity children = open(main, MyChildrenNewActivity.class);
        // The row joins school and class with two spaces, and the match is exact.
        waitUntil("the school record", () -> shows(children, "阳光实验学校  大一班"));

        // the screen loads its lists twice (created, then resumed): a row found before the second answer may be rebound
        waitUntil("the school record to open", () -> {
            touch(find(children.getWindow().getDecorView(), "阳光实验学校  大一班"));
            // peekNextStartedActivity leaves the intent queued, so open below can still take it.
            return shadowOf(children).peekNextStartedActivity() != null;
        });
        UserClassMomentActivity classPosts = open(children, UserClassMomentActivity.class);
        // The class list must carry the class name and posts by both authors.
        waitUntil("the class's posts", () -> shows(classPosts, "大一班") && shows(classPosts, COLLAGE) && shows(classPosts, TRIP));

        // The children screen is still open, so 妈妈 can be touched there to open that parent's
        // card.
        touch(find(children.getWindow().getDecorView(), "妈妈"));
        MyParentCardActivity card = open(children, MyParentCardActivity.class);
        waitUntil("the card", () -> shows(card, "王芳"));
        tap(card.getWindow().getDecorView(), "班级圈");
        UserClassMomentActivity own = open(card, UserClassMomentActivity.class);
        waitUntil("the mother's posts", () -> shows(own, "王芳") && shows(own, COLLAGE));
        // A person's list leaves out the class's other posts.
        assertFalse("only her own", shows(own, TRIP));
    }
}
