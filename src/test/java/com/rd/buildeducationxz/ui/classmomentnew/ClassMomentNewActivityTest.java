/*
 * Exercises the 班级圈 feed screen against the test server. Most tests enter through
 * MomentScreens.openFeed, which waits until COLLAGE shows. They then press a button in a post's
 * row and wait until the row or the feed reflects the server's answer. Rows are found by their
 * text with MomentScreens.row, which scrolls the RecyclerView down from the top, and buttons
 * inside a row are pressed by id. The tabs (全部, 推荐, 我的 and one per theme) and the child names
 * switch which posts load. Several tests switch tabs to read a change back from the server rather
 * than from the row's local state.
 */
package com.rd.buildeducationxz.ui.classmomentnew;

import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.classmomentnew.ClassMomentDetailActivityTest.COLLAGE;
import static com.rd.buildeducationxz.ui.classmomentnew.ClassMomentDetailActivityTest.TRIP;
import static com.rd.buildeducationxz.ui.classmomentnew.ClassMomentDetailActivityTest.openDetail;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.lastToast;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.openFeed;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.popupShowing;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.press;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.row;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.classmoments.activity.TransparentActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.website.OfficialWebsiteActivity;
import com.rd.buildeducationxz.ui.website.OfficialWebsiteDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The 班级圈 feed, from the home screen's 班级圈: its lists, and what a parent does to a post from its row. */
@RunWith(RobolectricTestRunner.class)
public class ClassMomentNewActivityTest {
    /**
     * The second post by TRIP's author: listed under 推荐 but not under 我的.
     */
    static final String LEAVES = "今天大一班的小朋友们在操场上捡落叶，认识了银杏叶和枫叶。";

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theFeedListsAllRecommendedOwnAndEachThemesPosts() {
        // Starts from the home screen rather than openFeed, so that it can first check the home
        // tab's own class-post list.
        MainManageActivity main = logIn(openLoginScreen());
        waitUntil("the class posts on the home tab", () -> visibleTexts(main.findViewById(R.id.rv_class_circle)).containsAll(List.of(COLLAGE, TRIP, LEAVES)));
        ClassMomentNewActivity feed = openFeed(main);
        View screen = feed.getWindow().getDecorView();
        // The feed opens on the first child's class, so the other class's birthday post is absent
        // until a child switch.
        assertTrue(shows(feed, TRIP) && !shows(feed, "小二班本月集体生日会，祝小寿星们生日快乐！"));
        // The tabs are built from the theme-list answer, so they may appear after the posts have.
        waitUntil("the tabs, built from the theme list's answer", () -> shows(feed, "推荐"));
        tap(screen, "推荐");
        // 推荐 shows LEAVES but not the parent's own COLLAGE; 我的 shows the reverse.
        waitUntil("the recommended posts", () -> shows(feed, LEAVES) && !shows(feed, COLLAGE));
        tap(screen, "我的");
        waitUntil("the parent's own posts", () -> shows(feed, COLLAGE) && !shows(feed, LEAVES));
        tap(screen, "全部");
        waitUntil("all the class's posts", () -> shows(feed, COLLAGE) && shows(feed, TRIP));
        tap(screen, "户外活动");
        waitUntil("the theme's posts", () -> shows(feed, TRIP) && !shows(feed, COLLAGE));
        tap(screen, "生日会");
        // A theme with no posts must show the empty-state text, not keep the previous theme's
        // rows.
        waitUntil("no post of that theme", () -> !shows(feed, TRIP) && shows(feed, "暂无数据"));
    }

    @Test
    public void aLikeShowsTheParentAmongTheLikersUntilItIsTakenBack() {
        ClassMomentNewActivity feed = openFeed();
        RecyclerView list = feed.findViewById(R.id.rv_class_circle);
        // press clicks rl_praise inside COLLAGE's row and idles the main looper; the row is looked
        // up afresh each time, since the list may rebind after an answer.
        press(row(list, COLLAGE), R.id.rl_praise);
        waitUntil("the like", () -> visibleTexts(row(list, COLLAGE)).contains("王芳"));
        tap(feed.getWindow().getDecorView(), "我的");
        // Switching to 我的 reloads the list, so the count 1 and the parent's name there show that
        // the like was stored, not only drawn.
        waitUntil("the like read back", () -> visibleTexts(row(list, COLLAGE)).containsAll(List.of("1", "王芳")));
        // A second press on the same area takes the like back.
        press(row(list, COLLAGE), R.id.rl_praise);
        waitUntil("the like taken back", () -> !visibleTexts(row(list, COLLAGE)).contains("王芳"));
    }

    @Test
    public void aParentCommentsRepliesAndDeletesTheirComment() {
        ClassMomentNewActivity feed = openFeed();
        RecyclerView list = feed.findViewById(R.id.rv_class_circle);
        // The comment button opens a PopupWindow; popupShowing returns the content of the latest
        // one, and type fills the input that it finds by 评论.
        press(row(list, COLLAGE), R.id.rl_comment);
        type(popupShowing(), "评论", "贴得真好看");
        tap(popupShowing(), "发送");
        // A comment renders as name, full-width colon, text.
        waitUntil("the comment", () -> visibleTexts(row(list, COLLAGE)).contains("王芳：贴得真好看"));

        // Tapping someone else's comment opens the same popup as a reply, with the replied-to name
        // in its prompt.
        tap(row(list, TRIP), "王强：孩子们玩得真开心！");
        type(popupShowing(), "回复王强:", "下次我们也去");
        tap(popupShowing(), "发送");
        // A reply renders as replier, 回复, replied-to name, colon and text.
        waitUntil("the reply", () -> visibleTexts(row(list, TRIP)).contains("王芳回复王强：下次我们也去"));

        ClassMomentDetailActivity detail = openDetail(feed, COLLAGE);
        // In the detail, tapping one's own comment offers deletion; after confirming, the comment
        // must leave both the detail and the feed underneath.
        tap(detail.getWindow().getDecorView(), "王芳：贴得真好看");
        tap(shownDialog().getWindow().getDecorView(), "确认");
        waitUntil("the comment gone", () -> !shows(detail, "王芳：贴得真好看") && !shows(feed, "王芳：贴得真好看"));
    }

    @Test
    public void aParentCollectsAPostAndTakesItBack() {
        ClassMomentNewActivity feed = openFeed();
        RecyclerView list = feed.findViewById(R.id.rv_class_circle);
        // The collected state shows only as the icon's drawable, which collected() checks by
        // resource id.
        press(row(list, TRIP), R.id.rl_collect);
        waitUntil("the collected mark", () -> collected(row(list, TRIP)));
        tap(feed.getWindow().getDecorView(), "户外活动");
        // Checking that COLLAGE is gone proves the theme tab reloaded the list before the mark is
        // read back.
        waitUntil("the mark read back", () -> shows(feed, TRIP) && !shows(feed, COLLAGE) && collected(row(list, TRIP)));
        press(row(list, TRIP), R.id.rl_collect);
        waitUntil("the mark gone", () -> !collected(row(list, TRIP)));
    }

    @Test
    public void aParentSharesAPostAndForwardsItIntoTheClassCircle() {
        ClassMomentNewActivity feed = openFeed();
        RecyclerView list = feed.findViewById(R.id.rv_class_circle);
        // rl_transparent is the share button; it opens a dialog of share targets.
        press(row(list, TRIP), R.id.rl_transparent);
        tap(shownDialog().getWindow().getDecorView(), "微信");
        // In the test environment the 微信 target is not installed, so the only sign of the share is
        // a log under the tag share containing 未安装 ("not installed").
        waitUntil("the share's answer", () -> ShadowLog.getLogsForTag("share").stream().anyMatch(log -> log.msg.contains("未安装")));

        press(row(list, TRIP), R.id.rl_transparent);
        tap(shownDialog().getWindow().getDecorView(), "班级圈");
        // Choosing 班级圈 starts TransparentActivity, the forward editor, on top of the feed.
        TransparentActivity forward = open(feed, TransparentActivity.class);
        ((EditText) forward.findViewById(R.id.et_content)).setText("推荐大家周末去看菊花展");
        tap(forward.getWindow().getDecorView(), "发送");
        waitUntil("the forward to close", forward::isFinishing);
        waitUntil("the forward heads the feed", () -> shows(feed, "推荐大家周末去看菊花展"));
        // The new forward is the first child of the list; its ll_forward block must hold the
        // quoted original's text.
        View forwarded = list.getChildAt(0);
        assertTrue(visibleTexts(forwarded).contains("推荐大家周末去看菊花展"));
        assertTrue(visibleTexts(forwarded.findViewById(R.id.ll_forward)).toString(), visibleTexts(forwarded.findViewById(R.id.ll_forward)).contains(TRIP));
    }

    @Test
    public void aParentOfAMutedClassIsToldSoWhenPublishingOrCommenting() {
        ClassMomentNewActivity feed = openFeed();
        // The child switcher: the first tap is on the current child's name, the second picks the
        // child in the muted class.
        tap(feed.getWindow().getDecorView(), "王小明");
        tap(feed.getWindow().getDecorView(), "王小红");
        waitUntil("the muted class's posts", () -> shows(feed, "小二班本月集体生日会，祝小寿星们生日快乐！"));
        // The title-bar pencil is refused with a toast instead of opening the publish screen.
        press(feed.getWindow().getDecorView(), R.id.title_right_btn);
        assertEquals("您已被禁言", lastToast());
        // findViewById on the list returns the first matching view, which is the first row's
        // comment button.
        press(feed.findViewById(R.id.rv_class_circle), R.id.rl_comment);
        assertEquals("您已被禁言", lastToast());
        // Neither refusal may have started a screen.
        assertFalse(shadowOf(feed).getNextStartedActivity() != null);
    }

    @Test
    public void aForwardedArticleInTheFeedIsSharedAgain() {
        // Creates the forwarded article through 掌上官网 first, so the feed opened later holds an
        // article forward rather than a post forward.
        MainManageActivity main = logIn(openLoginScreen());
        waitUntil("the home menu", () -> visibleTexts(main.getWindow().getDecorView()).contains("掌上官网"));
        tap(main.getWindow().getDecorView(), "掌上官网");
        OfficialWebsiteActivity website = open(main, OfficialWebsiteActivity.class);
        waitUntil("the first section's articles", () -> shows(website, "阳光实验学校简介"));
        tap(website.getWindow().getDecorView(), "阳光实验学校简介");
        OfficialWebsiteDetailActivity article = open(website, OfficialWebsiteDetailActivity.class);
        tap(article.getWindow().getDecorView(), "转发");
        waitUntil("the share sheet", () -> shownDialog() != null && visibleTexts(shownDialog().getWindow().getDecorView()).contains("班级圈"));
        tap(shownDialog().getWindow().getDecorView(), "班级圈");
        TransparentActivity forward = open(article, TransparentActivity.class);
        ((EditText) forward.findViewById(R.id.et_content)).setText("大家了解一下我们的学校");
        tap(forward.getWindow().getDecorView(), "发送");
        waitUntil("the forward to close", forward::isFinishing);
        // Finishing both screens leaves the home screen on top before the feed is opened from it.
        article.finish();
        website.finish();

        ClassMomentNewActivity feed = openFeed(main);
        RecyclerView list = feed.findViewById(R.id.rv_class_circle);
        press(row(list, "大家了解一下我们的学校"), R.id.rl_transparent);
        // Sharing a forwarded article again must offer all seven targets, including copying the
        // link.
        assertTrue("the share sheet", shownDialog() != null && visibleTexts(shownDialog().getWindow().getDecorView())
                .containsAll(List.of("QQ", "微信", "微博", "班级圈", "QQ空间", "朋友圈", "复制链接")));
    }

    @Test
    public void aThemeChosenThenAChildSwitchShowsTheOtherClasssPosts() {
        ClassMomentNewActivity feed = openFeed();
        View screen = feed.getWindow().getDecorView();
        waitUntil("the themes", () -> shows(feed, "户外活动"));
        tap(screen, "户外活动");
        waitUntil("the theme's posts", () -> shows(feed, TRIP) && !shows(feed, COLLAGE));
        // Switching child after choosing a theme must show the other class's posts: neither the
        // empty state nor the first class's TRIP may remain.
        tap(screen, "王小明");
        tap(screen, "王小红");
        waitUntil("小二班's post", () -> shows(feed, "小二班本月集体生日会，祝小寿星们生日快乐！"));
        assertFalse(shows(feed, "暂无数据") || shows(feed, TRIP));
    }

    /**
     * Compares the resource id that Robolectric recorded for the icon's drawable with the filled
     * collect icon; any other drawable counts as not collected.
     */
    private static boolean collected(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId() == R.mipmap.home_icon_collection_p;
    }
}
