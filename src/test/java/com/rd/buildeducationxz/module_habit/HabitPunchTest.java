/*
 * Covers punching in for a received habit task and the feeds that show the punches.
 * `openCalendarOfDressing` reaches the punch calendar of "自己穿衣" from the home. The first test
 * reads the calendar's counts, then likes and comments on a record. The second punches in online
 * with text, a picture posted on `EventBus` as the picker posts it and a viewer range chosen on a
 * screen that answers for a result, then checks the third star and the new record. The third
 * punches a habit directly with a video, then likes, collects, comments on, hides and deletes
 * punches in the habit's feed, following the item count down from five to three.
 */
package com.rd.buildeducationxz.module_habit;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.hostGallery;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.touch;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.module_habit.HabitScreens.answerFrom;
import static com.rd.buildeducationxz.module_habit.HabitScreens.logInToInvitation;
import static com.rd.buildeducationxz.module_habit.HabitScreens.openHabitHome;
import static com.rd.buildeducationxz.module_habit.HabitScreens.waitForText;
import static com.rd.buildeducationxz.ui.message.MessageScreens.answerDialog;
import static com.rd.buildeducationxz.ui.message.MessageScreens.rowOf;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static com.rd.buildeducationxz.ui.message.MessageScreens.toastShown;
import static com.rd.buildeducationxz.ui.pay.AttendPayScreens.dialogShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.VideoEven;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitClassroomListActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitPunchCardListActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskClockCalendarActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskClockOnlineActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskUsualDetailActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitVisibleRangeActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

/** A received task's punch calendar and its records, punching in online, and the punch feed of a habit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class HabitPunchTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theCalendarCountsThePunchesAndItsRecordsAreLikedAndCommented() {
        HabitTaskClockCalendarActivity calendar = openCalendarOfDressing();
        // Before any new punch the task holds two days and two stars; the second test expects
        // three stars after one punch.
        assertEquals("2", text(calendar, R.id.tv_insist_days));
        assertEquals("2", text(calendar, R.id.tv_star_num));
        // The right-hand tab shows the task's punch records, which load after the tap.
        click(calendar.findViewById(R.id.iv_habit_clock_tap_right));
        waitForText(calendar, "今天自己穿好了毛衣");
        assertTrue(visibleTexts(screen(calendar)).contains("自己扣好了扣子"));

        click(find(screen(calendar), "#rl_praise@1"));
        // A like shows as the liker's name "王芳" on the record, together with the toast "点赞成功".
        waitUntil("the like", () -> visibleTexts(screen(calendar)).contains("王芳"));
        assertTrue(toastShown("点赞成功"));
        // The comment button opens the chat input that `comment` fills and sends; the comment then
        // shows as "name：text".
        click(find(screen(calendar), "#rl_comment@2"));
        comment(calendar, "扣子扣得真好");
        waitForText(calendar, "王芳：扣子扣得真好");
    }

    @Test
    public void aPunchWithTextAPictureAndItsViewersShowsOnTheCalendarAndInTheRecords() throws Exception {
        HabitTaskClockCalendarActivity calendar = openCalendarOfDressing();
        // Tapping today's day number in the calendar opens the online punch screen for today.
        tap(screen(calendar), String.valueOf(LocalDate.now().getDayOfMonth()));
        HabitTaskClockOnlineActivity online = open(calendar, HabitTaskClockOnlineActivity.class);
        assertTrue(visibleTexts(screen(online)).contains("#自己穿衣#"));
        // The send checks text before picture: first the toast "请输入内容", then, once text is typed,
        // "请上传图片".
        tap(screen(online), "发送");
        assertTrue(toastShown("请输入内容"));
        type(screen(online), "请输入内容", "今天自己穿好了外套");
        tap(screen(online), "发送");
        assertTrue(toastShown("请上传图片"));
        // The picture reaches the punch screen as a `PhotoEven` on the default `EventBus`, the way
        // the picker hands one on.
        EventBus.getDefault().post(new PhotoEven(List.of(media(hostGallery().get(0)))));
        tap(screen(online), "谁可以看");
        // `idleFor` moves the main looper ahead one second so work posted after the touch runs
        // before `answerFrom` waits for the range screen to finish.
        answerFrom(online, HabitVisibleRangeActivity.class, range -> {
            touch(find(screen(range), "所有家长不包括教师"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        });
        // The range chosen on the answering screen is written back into the "谁可以看" field.
        assertEquals("所有家长不包括教师", text(online, R.id.tv_clork_whosee));
        tap(screen(online), "发送");

        // After sending, a fresh calendar screen is opened from the punch screen.
        HabitTaskClockCalendarActivity after = open(online, HabitTaskClockCalendarActivity.class);
        // The success dialog's text includes the child's name, the task and the title.
        String success = "我是王小明,\n我在坚持自己穿衣，\n争做#自理小能手#小达人，\n我们一起努力吧！";
        // the calendar below, refreshed too, shows one as well, and a list's loading dialog may come after
        waitUntil("the shared success", () -> dialogShowing(success) != null);
        // The dialog is closed by its close icon, which clears the way for the refreshed
        // calendar's counts.
        click(dialogShowing(success).getWindow().getDecorView().findViewById(R.id.iv_habit_task_win_close));
        // The star count goes from 2 to 3 once the calendar reloads.
        waitUntil("the third star", () -> "3".equals(text(after, R.id.tv_star_num)));
        click(after.findViewById(R.id.iv_habit_clock_tap_right));
        waitForText(after, "今天自己穿好了外套");
        // The newest punch is the first row of the records list, and its nested photo list must
        // hold the one picture sent.
        RecyclerView photos = ((RecyclerView) after.findViewById(R.id.rv_foot_print)).getChildAt(0).findViewById(R.id.rv_photo);
        assertEquals("the punch's picture", 1, photos.getAdapter().getItemCount());
    }

    @Test
    public void theFeedOfAHabitPunchedDirectlyIsLikedCollectedCommentedHiddenAndDeleted() throws Exception {
        // This habit is punched from its detail, not from a received task.
        HabitActivity home = openHabitHome(logInToInvitation());
        tap(screen(home), "添加任务");
        HabitClassroomListActivity classroom = open(home, HabitClassroomListActivity.class);
        waitForText(classroom, "早睡早起");
        tap(screen(classroom), "早睡早起");
        HabitTaskUsualDetailActivity detail = open(classroom, HabitTaskUsualDetailActivity.class);
        waitForText(detail, "打卡");
        tap(screen(detail), "打卡");
        HabitTaskClockOnlineActivity online = open(detail, HabitTaskClockOnlineActivity.class);
        assertTrue("nothing is required", visibleTexts(screen(online)).contains("跳过"));
        File video = hostGallery().get(3);
        // The width and height are registered on the shadow retriever for this file's path, so any
        // metadata read of the video gets 640 by 480.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        // The video reaches the punch screen as a `VideoEven` on the default `EventBus`.
        EventBus.getDefault().post(new VideoEven(media(video)));
        type(screen(online), "请输入内容", "睡前听了故事");
        tap(screen(online), "发送");

        HabitPunchCardListActivity feed = open(online, HabitPunchCardListActivity.class);
        RecyclerView list = feed.findViewById(R.id.rv_record);
        // The feed holds five punches, the new video punch among them and listed first.
        waitUntil("the punches of the habit", () -> list.getAdapter().getItemCount() == 5);
        assertTrue("the video punch first", visibleTexts(screen(feed)).contains("睡前听了故事"));
        // A `RecyclerView` only has views for the rows it has laid out, so the list is scrolled to
        // row 1 before looking for "八点半就上床了".
        scrollTo(list, 1);
        click(rowOf(screen(feed), "八点半就上床了").findViewById(R.id.rl_praise));
        waitUntil("the like", () -> visibleTexts(rowOf(screen(feed), "八点半就上床了")).contains("王芳"));
        click(rowOf(screen(feed), "八点半就上床了").findViewById(R.id.rl_collect));
        waitUntil("the collection", () -> toastShown("收藏成功"));
        click(rowOf(screen(feed), "八点半就上床了").findViewById(R.id.rl_comment));
        comment(feed, "爸爸真棒");
        waitUntil("the comment", () -> visibleTexts(rowOf(screen(feed), "八点半就上床了")).contains("王芳：爸爸真棒"));

        // The same delete icon asks "确定屏蔽这条打卡吗？" on this punch and hides it, while on the parent's
        // own punch it deletes; each step drops the count by one, 5 to 4 to 3.
        click(rowOf(screen(feed), "八点半就上床了").findViewById(R.id.tv_delete));
        assertTrue(visibleTexts(shownDialog().getWindow().getDecorView()).contains("确定屏蔽这条打卡吗？"));
        answerDialog("确认");
        waitUntil("the hidden punch gone", () -> list.getAdapter().getItemCount() == 4);
        assertTrue(toastShown("已屏蔽该动态"));
        // The own video punch is back at row 0, so the list scrolls there before it is deleted.
        scrollTo(list, 0);
        click(rowOf(screen(feed), "睡前听了故事").findViewById(R.id.tv_delete));
        answerDialog("确认");
        waitUntil("the deleted punch gone", () -> list.getAdapter().getItemCount() == 3);
        assertTrue(toastShown("删除成功"));
        assertFalse(visibleTexts(screen(feed)).contains("睡前听了故事"));
    }

    /**
     * Shared route to the "自己穿衣" punch calendar for the first two tests.
     */
    private static HabitTaskClockCalendarActivity openCalendarOfDressing() {
        HabitActivity home = openHabitHome(logInToInvitation());
        waitForText(home, "自己穿衣");
        tap(screen(home), "自己穿衣");
        HabitTaskClockCalendarActivity calendar = open(home, HabitTaskClockCalendarActivity.class);
        waitForText(calendar, "坚持天数");
        // The star count fills in after "坚持天数" appears, so the helper also waits for that count to
        // be non-empty.
        waitUntil("the achievements", () -> !text(calendar, R.id.tv_star_num).isEmpty());
        return calendar;
    }

    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the main looper for 100 ms lets the layout pass after the scroll bind the target
        // row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Writes in the comment box the screen opened and sends it. */
    private static void comment(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_chat_input)).setText(text);
        // Setting the text directly skips the keyboard; the send button then posts whatever the
        // box holds.
        click(screen.findViewById(R.id.tv_chat_send));
    }

    /** What the app's picker hands on for a file of the host's gallery. */
    private static MediaBase media(File file) {
        // Only the image URL is set, to the local path; both the photo and the video posts use
        // this.
        MediaBase media = new MediaBase();
        media.setImageUrl(file.getPath());
        return media;
    }

    private static String text(Activity screen, int id) {
        // Returns the current text; an empty string means the count has not loaded yet, which
        // `openCalendarOfDressing` waits past.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
