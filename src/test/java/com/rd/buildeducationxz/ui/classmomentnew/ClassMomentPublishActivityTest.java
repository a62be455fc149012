package com.rd.buildeducationxz.ui.classmomentnew;

import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.lastToast;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.openFeed;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.openForResult;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.press;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.shows;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.tapRow;
import static org.junit.Assert.assertEquals;

import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.ui.classmomentnew.MomentScreens.popupShowing;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.growthrecord.activity.VisibleRangeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

/** Publishing a class post from the 班级圈 screen's pencil. */
@RunWith(RobolectricTestRunner.class)
public class ClassMomentPublishActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void aPostWithTextThemesAndRangeHeadsTheFeed() {
        ClassMomentNewActivity feed = openFeed();
        press(feed.getWindow().getDecorView(), R.id.title_right_btn);
        ClassMomentPublishActivity publish = open(feed, ClassMomentPublishActivity.class);
        View screen = publish.getWindow().getDecorView();

        press(screen, R.id.title_right_edit_btn);
        assertEquals("请输入内容", lastToast());
        ((EditText) publish.findViewById(R.id.et_content)).setText("周末我们去植物园看了郁金香");
        press(screen, R.id.title_right_edit_btn);
        assertEquals("请选择主题", lastToast());

        tap(screen, "选择主题");
        openForResult(publish, SelectThemeActivity.class, theme -> {
            waitUntil("the themes", () -> shows(theme, "户外活动"));
            tap(theme.getWindow().getDecorView(), "户外活动");
            tap(theme.getWindow().getDecorView(), "手工作品");
            tap(theme.getWindow().getDecorView(), "完成");
        });
        waitUntil("the chosen themes", () -> shows(publish, "户外活动、手工作品"));
        tap(screen, "谁可以看");
        openForResult(publish, VisibleRangeActivity.class, range -> tapRow(range.findViewById(R.id.lv_grade), "所有家长不包括教师"));
        waitUntil("the chosen range", () -> shows(publish, "所有家长不包括教师"));

        RecyclerView grid = publish.findViewById(R.id.rv_picture_and_video);
        press(grid.getChildAt(0), R.id.iv_image);
        tap(popupShowing(), "相册");
        waitForStarted(publish, PhotoAndVideoActivity.class);
        EventBus.getDefault().post(new PhotoEven(List.of(galleryPhoto())));
        waitUntil("the chosen photo and the add tile", () -> grid.getAdapter().getItemCount() == 3);

        press(screen, R.id.title_right_edit_btn);
        waitUntil("the publish screen to close", publish::isFinishing);
        waitUntil("the new post heads the feed", () -> shows(feed, "周末我们去植物园看了郁金香"));
        View post = ((RecyclerView) feed.findViewById(R.id.rv_class_circle)).getChildAt(0);
        assertEquals(List.of("#户外活动#", "#手工作品#"), visibleTexts(post).subList(2, 4));
        assertTrue(visibleTexts(post).contains("所有家长"));
        RecyclerView photos = post.findViewById(R.id.rv_photos);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    /** A picture in the phone's gallery, as the album screen hands it back. */
    static MediaBase galleryPhoto() {
        try {
            File file = File.createTempFile("tulip", ".png");
            Files.write(file.toPath(), Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
            MediaBase photo = new MediaBase();
            photo.setImageUrl(file.getAbsolutePath());
            photo.setType(Constants.Type.PHOTO);
            photo.setCreatedTime(String.valueOf(System.currentTimeMillis() / 1000));
            return photo;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
