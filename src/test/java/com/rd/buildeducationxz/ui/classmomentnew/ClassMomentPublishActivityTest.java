/*
 * Walks the whole publish flow, starting from the feed's title-bar pencil. It checks the
 * empty-field toasts, then picks themes and the visibility range on result screens and adds one
 * photo and one video from the gallery. Finally it checks the published post at the head of the
 * feed. Each result screen is driven inside openForResult, which starts the requested screen and
 * runs the lambda on it. openForResult then waits for that screen to finish and delivers its
 * result back to the publish screen. Each step waits on visible state, because the server and the
 * gallery answer after the tap.
 */
package com.rd.buildeducationxz.ui.classmomentnew;

import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.lastToast;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.openFeed;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.openForResult;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.popupShowing;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.press;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.shows;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.VisibleRangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Publishing a class post from the 班级圈 screen's pencil. */
@RunWith(RobolectricTestRunner.class)
public class ClassMomentPublishActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
        // hostGallery provides the media that the album screen lists; the storage permission is
        // granted up front, so the publish path finds it already granted.
        AppTestSupport.hostGallery();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void aPostWithTextPhotoVideoThemesAndRangeHeadsTheFeed() {
        ClassMomentNewActivity feed = openFeed();
        press(feed.getWindow().getDecorView(), R.id.title_right_btn);
        ClassMomentPublishActivity publish = open(feed, ClassMomentPublishActivity.class);
        View screen = publish.getWindow().getDecorView();

        // Validation checks content before theme; each press with a missing field only raises a
        // toast.
        press(screen, R.id.title_right_edit_btn);
        assertEquals("请输入内容", lastToast());
        ((EditText) publish.findViewById(R.id.et_content)).setText("周末我们去植物园看了郁金香");
        press(screen, R.id.title_right_edit_btn);
        assertEquals("请选择主题", lastToast());

        tap(screen, "选择主题");
        // Two themes are picked in one visit, and the publish screen shows them joined with 、.
        openForResult(publish, SelectThemeActivity.class, theme -> {
            waitUntil("the themes", () -> shows(theme, "户外活动"));
            tap(theme.getWindow().getDecorView(), "户外活动");
            tap(theme.getWindow().getDecorView(), "手工作品");
            tap(theme.getWindow().getDecorView(), "完成");
        });
        waitUntil("the chosen themes", () -> shows(publish, "户外活动、手工作品"));
        tap(screen, "谁可以看");
        // The range list is a ListView, so tapRow performs an item click on the row showing that
        // text.
        openForResult(publish, VisibleRangeActivity.class, range -> tapRow(range.findViewById(R.id.lv_grade), "所有家长不包括教师"));
        waitUntil("the chosen range", () -> shows(publish, "所有家长不包括教师"));

        RecyclerView grid = publish.findViewById(R.id.rv_picture_and_video);
        // The first tile of the media grid opens the source popup.
        press(grid.getChildAt(0), R.id.iv_image);
        tap(popupShowing(), "相册");
        PhotoAndVideoActivity album = open(publish, PhotoAndVideoActivity.class);
        waitUntil("the gallery to load", () -> album.findViewById(R.id.iv_default) != null);
        press(album.getWindow().getDecorView(), R.id.iv_default);
        press(album.getWindow().getDecorView(), R.id.ok);
        // After the photo the adapter holds 3 items, and child 2 is the tile pressed next to add
        // the video.
        waitUntil("the chosen photo and the add tile", () -> grid.getAdapter().getItemCount() == 3);
        press(grid.getChildAt(2), R.id.iv_image);
        tap(popupShowing(), "相册");
        // The album screen opens a second time; this pick must land in child 2 as a video, shown
        // by its play icon.
        PhotoAndVideoActivity videos = open(publish, PhotoAndVideoActivity.class);
        waitUntil("the gallery's videos to load", () -> videos.findViewById(R.id.iv_default) != null);
        press(videos.getWindow().getDecorView(), R.id.iv_default);
        press(videos.getWindow().getDecorView(), R.id.ok);
        waitUntil("the chosen video", () -> grid.getChildAt(2).findViewById(R.id.iv_play).getVisibility() == View.VISIBLE);

        press(screen, R.id.title_right_edit_btn);
        waitUntil("the publish screen to close", publish::isFinishing);
        waitUntil("the new post heads the feed", () -> shows(feed, "周末我们去植物园看了郁金香"));
        View post = ((RecyclerView) feed.findViewById(R.id.rv_class_circle)).getChildAt(0);
        // The texts come in view order, so the two theme tags are at indexes 2 and 3; the range
        // must show as exactly 所有家长.
        assertEquals(List.of("#户外活动#", "#手工作品#"), visibleTexts(post).subList(2, 4));
        assertTrue(visibleTexts(post).contains("所有家长"));
        RecyclerView photos = post.findViewById(R.id.rv_photos);
        // The published post holds just the photo and the video.
        assertEquals("the photo and the video", 2, photos.getAdapter().getItemCount());
    }
}
