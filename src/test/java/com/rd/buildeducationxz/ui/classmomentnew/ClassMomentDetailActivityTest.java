/*
 * Drives the post-detail screen against the test server, which is started before each test and
 * stopped after it. Each test logs in, opens the 班级圈 feed, and taps a post's text to open its
 * detail. It then checks what the detail shows, or acts on the post there. COLLAGE is the
 * logged-in parent's own post, so its detail offers 编辑 and 删除. TRIP is another author's post, so
 * its detail offers 屏蔽 instead. Each change made in the detail is read back from the feed
 * activity, which stays open underneath.
 */
package com.rd.buildeducationxz.ui.classmomentnew;

import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.openFeed;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A post's detail, opened from the 班级圈 feed: what it shows, and the owner's and others' actions on it. */
@RunWith(RobolectricTestRunner.class)
public class ClassMomentDetailActivityTest {
    /**
     * Text of another author's post; the assertions below expect two pictures, a video, two
     * comment lines and the 户外活动 theme on it.
     */
    static final String TRIP = "大一班秋游：孩子们在公园里看菊花展，还拍了一段小视频。";
    /**
     * Text of the logged-in parent's own post, themed 手工作品; openFeed treats the feed as loaded
     * once this text shows.
     */
    static final String COLLAGE = "明明在家做的树叶贴画。";

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every screen that is opened has a server to call; stopServer
        // runs after each test, whether it passes or fails.
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void aPostsDetailShowsItsTextPicturesVideoAndComments() {
        ClassMomentNewActivity feed = openFeed();
        ClassMomentDetailActivity detail = openDetail(feed, TRIP);
        View screen = detail.getWindow().getDecorView();
        List<String> texts = visibleTexts(screen);
        // visibleTexts yields whole strings, so each comment line must match exactly, including
        // the name prefix, any 回复 part and the full-width colon.
        assertTrue(texts.toString(), texts.containsAll(List.of("陈老师", "#户外活动#", TRIP, "浏览9次", "王强：孩子们玩得真开心！",
                "陈静回复王强：谢谢家长们的配合。")));
        RecyclerView photos = screen.findViewById(R.id.rv_photos);
        // Pictures and video share one grid: 3 is two pictures plus the video tile, and the video
        // is the third item, hence child 2 below.
        assertEquals("two pictures and the video", 3, photos.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, photos.getChildAt(2).findViewById(R.id.iv_play).getVisibility());
        // shows only sees visible text, so this passes whether 编辑 is hidden or not created.
        assertFalse("only the owner edits", shows(detail, "编辑"));
    }

    @Test
    public void theOwnerEditsTheirPostFromItsDetail() {
        ClassMomentNewActivity feed = openFeed();
        ClassMomentDetailActivity detail = openDetail(feed, COLLAGE);
        tap(detail.getWindow().getDecorView(), "编辑");
        // open takes the activity that the tap started; the post is loaded into the editor later,
        // hence the wait on the content field.
        ClassMomentPublishActivity edit = open(detail, ClassMomentPublishActivity.class);
        EditText content = edit.findViewById(R.id.et_content);
        waitUntil("the post to edit", () -> COLLAGE.equals(content.getText().toString()));
        // The theme and range chosen at publish come back filled in.
        assertTrue(shows(edit, "# 手工作品") && shows(edit, "所有人可见"));

        content.setText("明明在家做的树叶贴画，今天又做了一幅。");
        tap(edit.getWindow().getDecorView(), "保存");
        // Saving finishes the edit screen; the old text disappearing from the feed shows that the
        // post was replaced, not added again.
        waitUntil("the edit screen to close", edit::isFinishing);
        waitUntil("the feed to show the edited post", () -> shows(feed, "明明在家做的树叶贴画，今天又做了一幅。"));
        assertFalse(shows(feed, COLLAGE));
    }

    @Test
    public void theOwnerDeletesTheirPostAndOthersHideOnesTheyDontWantToSee() {
        ClassMomentNewActivity feed = openFeed();
        ClassMomentDetailActivity own = openDetail(feed, COLLAGE);
        tap(own.getWindow().getDecorView(), "删除");
        // Deletion needs confirming in a dialog; shownDialog gives the dialog shown last.
        tap(shownDialog().getWindow().getDecorView(), "确认");
        waitUntil("the own post to leave the feed", () -> own.isFinishing() && !shows(feed, COLLAGE));

        ClassMomentDetailActivity others = openDetail(feed, TRIP);
        // Another author's post offers no 删除, only 屏蔽.
        assertFalse(shows(others, "删除"));
        tap(others.getWindow().getDecorView(), "屏蔽");
        tap(shownDialog().getWindow().getDecorView(), "确认");
        waitUntil("the hidden post to leave the feed", () -> others.isFinishing() && !shows(feed, TRIP));
        // Hiding removes only the chosen post: the same author's other post still shows.
        assertTrue("the teacher's other post stays", shows(feed, "今天大一班的小朋友们在操场上捡落叶，认识了银杏叶和枫叶。"));
    }

    /**
     * Shared with the feed test, which imports it statically; the post's text must be visible in
     * the feed for tap to find it.
     */
    static ClassMomentDetailActivity openDetail(ClassMomentNewActivity feed, String post) {
        tap(feed.getWindow().getDecorView(), post);
        return open(feed, ClassMomentDetailActivity.class);
    }
}
