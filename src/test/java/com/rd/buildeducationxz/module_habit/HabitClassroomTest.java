/*
 * Walks the habit classroom: habits listed by kind in a pager, search by keyword, a habit's detail
 * and its four kinds of course resources. Each resource screen is opened from the detail, and the
 * test checks what it starts rather than playing anything. It checks the video URL handed to
 * `VideoPlayActivity`, the path handed to `MediaPlayerService`, that the picture preview is
 * started and the URL the course web view loads from the test server.
 */
package com.rd.buildeducationxz.module_habit;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.pressAction;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.module_habit.HabitScreens.logInToInvitation;
import static com.rd.buildeducationxz.module_habit.HabitScreens.openHabitHome;
import static com.rd.buildeducationxz.module_habit.HabitScreens.waitForText;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static com.rd.buildeducationxz.ui.message.MessageScreens.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitClassroomListActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitClassroomSearchActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitCurriculumResourcesAudioListActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitCurriculumResourcesPicListActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitCurriculumResourcesVideoListActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitCurriculumResourcesWebActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskUsualDetailActivity;
import com.rd.buildeducationxz.module_habit.service.MediaPlayerService;
import com.rd.buildeducationxz.ui.classmoments.activity.VideoPlayActivity;
import com.rd.buildeducationxz.ui.message.MessageScreens;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.SchoolServer;

/** The habit classroom: its habits by kind, the search by name, a habit's detail and its course resources. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MessageScreens.PHONE)
public class HabitClassroomTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theClassroomListsTheHabitsByKindAndFindsThemByName() {
        HabitActivity home = openHabitHome(logInToInvitation());
        waitForText(home, "爱上阅读");
        // Tapping the course "爱上阅读" on the home opens the classroom list on that course's kind.
        tap(screen(home), "爱上阅读");
        HabitClassroomListActivity classroom = open(home, HabitClassroomListActivity.class);
        waitForText(classroom, "每日阅读");
        // Pager index 1 is the second kind page; the tapped course is expected to land there, not
        // on the first page.
        assertEquals("the course's kind is shown", 1, ((ViewPager) classroom.findViewById(R.id.vPager)).getCurrentItem());
        List<String> texts = visibleTexts(screen(classroom));
        assertTrue(texts.toString(), texts.containsAll(List.of("生活习惯", "学习习惯", "早睡早起", "自己穿衣", "1人参与", "饭前洗手")));

        // The search field is clicked like a button and opens a separate search screen, instead of
        // taking input here.
        click(classroom.findViewById(R.id.et_search_input));
        HabitClassroomSearchActivity search = open(classroom, HabitClassroomSearchActivity.class);
        // An empty keyword sent with the keyboard action gives the toast "请输入搜索关键字" instead of a
        // search.
        type(screen(search), "请输入关键字", "");
        pressAction(screen(search));
        assertTrue(toastShown("请输入搜索关键字"));
        type(screen(search), "请输入关键字", "阅读");
        pressAction(screen(search));
        waitForText(search, "每日阅读");
        // The search for "阅读" lists only matching habits, so "早睡早起" is absent.
        assertFalse(visibleTexts(screen(search)).contains("早睡早起"));
        tap(screen(search), "每日阅读");
        // A habit reached from search opens its detail offering "立即加入".
        waitForText(open(search, HabitTaskUsualDetailActivity.class), "立即加入");
    }

    @Test
    public void aHabitsDetailOpensItsVideosSongsPicturesAndCourse() {
        HabitActivity home = openHabitHome(logInToInvitation());
        // "添加任务" on the home also opens the classroom list.
        tap(screen(home), "添加任务");
        HabitClassroomListActivity classroom = open(home, HabitClassroomListActivity.class);
        waitForText(classroom, "早睡早起");
        tap(screen(classroom), "早睡早起");
        HabitTaskUsualDetailActivity detail = open(classroom, HabitTaskUsualDetailActivity.class);
        waitForText(detail, "课程");
        List<String> texts = visibleTexts(screen(detail));
        // The detail shows its punch and resource tabs along with the habit's goal texts.
        assertTrue(texts.toString(), texts.containsAll(List.of("打卡", "视频", "儿歌", "图谱", "养成规律作息", "晚上九点前入睡")));

        tap(screen(detail), "视频");
        Activity videos = open(detail, HabitCurriculumResourcesVideoListActivity.class);
        waitForText(videos, "早睡早起动画");
        tap(screen(videos), "早睡早起动画");
        // `endsWith` is used because the URL is prefixed by the test server's base address.
        assertTrue(waitForStarted(videos, VideoPlayActivity.class).getStringExtra("videoUrl").endsWith("habit/4201.mp4"));

        tap(screen(detail), "儿歌");
        Activity songs = open(detail, HabitCurriculumResourcesAudioListActivity.class);
        waitForText(songs, "早睡早起儿歌");
        click(songs.findViewById(R.id.iv_audio_play));
        // Playing a song starts `MediaPlayerService`; the shadow application records started
        // services, and the next one is taken here.
        Intent played = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), played.getComponent().getClassName());
        assertTrue(played.getStringExtra("playPath").endsWith("habit/4203.mp3"));

        tap(screen(detail), "图谱");
        Activity pictures = open(detail, HabitCurriculumResourcesPicListActivity.class);
        waitForText(pictures, "作息时间图谱");
        click(pictures.findViewById(R.id.iv_picture));
        // Only the start of `PicturePreviewActivity` is required; the intent's contents are not
        // checked.
        waitForStarted(pictures, PicturePreviewActivity.class);

        tap(screen(detail), "课程");
        Activity course = open(detail, HabitCurriculumResourcesWebActivity.class);
        // The course URL must match exactly: the server's base URL followed by the habit course
        // path.
        assertEquals(SchoolServer.baseUrl() + "h5/habitCourse/4301", shadowOf((WebView) course.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
