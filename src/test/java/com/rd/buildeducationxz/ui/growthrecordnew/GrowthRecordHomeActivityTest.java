/*
 * Drives the growth-record (成长档案) screens end to end under Robolectric, against the local test
 * server that is started before each test and stopped after it. Each test logs the seeded parent
 * in through openGrowthHome and then acts through taps and typed text. It checks both the texts on
 * screen and the rows the server stored, which it reads through Stored.rows. Pictures picked and
 * videos filmed are made as real files under the app's cache directory, then handed to the screens
 * as the gallery and camera would: through EventBus events or an activity result. Helpers read the
 * latest popup, the height chart's points and today's date.
 */
package com.rd.buildeducationxz.ui.growthrecordnew;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.findByText;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.user.AccountScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.album.PhotoAndVideoActivity;
import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.VideoEven;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.model.MediaBase;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.ui.growthrecord.activity.AddWordActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.AlbumChildActivity;
import com.rd.buildeducationxz.ui.growthrecord.activity.AllPhotoActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.youth.banner.Banner;

import iandroid.club.chartlib.entity.PointEntity;
import iandroid.club.chartlib.widget.ComboChart;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.time.Period;
import java.util.Date;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.List;

import server.Stored;

/** The growth record (成长档案) of the seeded parent's child 王小明, from the home tab's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GrowthRecordHomeActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void homeShowsTheChildTheFeedWithWhoRecordedEachTheBannerAndNewHonorsThenObservations() {
        GrowthRecordHomeActivity home = openGrowthHome();
        View screen = home.getWindow().getDecorView();
        assertTrue(visibleTexts(screen).toString(), visibleTexts(screen).containsAll(List.of("王小明", "#周末去公园#", "爸爸", "#劳动节#", "妈妈")));
        Banner banner = home.findViewById(R.id.banner_advertise_middle);
        assertEquals(View.VISIBLE, banner.getVisibility());
        RecyclerView feed = home.findViewById(R.id.rv_growth_record);
        // Scrolling to the third item makes the feed lay out the measurement card, so its texts
        // can be found.
        feed.scrollToPosition(2);
        // the latest measurement, with the child's age on that day (born 2019-05-12)
        waitUntil("the latest measurement", () -> visibleTexts(screen).containsAll(List.of("120.2", "22.0", "5岁9个月", "张老师 记录于2025.03.10 10:00")));

        // The new-honor popup that opens with the home screen is the latest popup here, and its
        // 去看看 leads to the honors screen.
        tap(latestPopup(), "去看看");
        GrowthHonorActivity honors = open(home, GrowthHonorActivity.class);
        // its tabs: 荣誉证书, 全勤奖 (a term's and October's), 好习惯 (the finished 早睡早起 task's medal and certificate)
        waitUntil("the child's honors, awards and habit medals", () -> visibleTexts(honors.getWindow().getDecorView())
                .containsAll(List.of("「劳动小能手」", "「阅读小明星」", "学期全勤奖", "月度全勤奖", "10月", "作息小达人", "早睡早起证书")));

        // The honors screen is still on top, but tap searches the home screen's own view tree for
        // the button.
        tap(screen, "观察记录");
        ObservationRecordActivity observations = open(home, ObservationRecordActivity.class);
        waitUntil("the teachers' observations", () -> visibleTexts(observations.getWindow().getDecorView())
                .containsAll(List.of("午餐观察", "陈老师", "区角活动观察", "张老师")));
    }

    @Test
    public void aNewGrowthMessageNeedsAThemeAndTextAndWithAPictureAndAVideoIsOnTheHomeFeedAndInTheMessageList() throws IOException {
        GrowthRecordHomeActivity home = openGrowthHome();
        // The new-honor popup must be dismissed first, so the 添加 tap and its menu popup work on
        // the plain home screen.
        closeHonorPopup();
        View screen = home.getWindow().getDecorView();
        tap(screen, "添加");
        click(latestPopup().findViewById(R.id.ll_growth_message_moment_add));
        GrowthRecordAddActivity add = open(home, GrowthRecordAddActivity.class);
        View form = add.getWindow().getDecorView();
        // Sending an empty form is refused with the theme prompt first; the content prompt comes
        // only once a theme is typed.
        tap(form, "发送");
        assertEquals("请输入主题", lastToast());

        type(form, "请输入主题", "学会系鞋带");
        tap(form, "发送");
        assertEquals("请输入内容", lastToast());
        type(form, "请输入内容", "明明今天自己系好了鞋带");
        // A second picture and a first video, each taken out again before sending: only the kept media's times go out.
        MediaBase shoes = pickedPhoto("shoes.png");
        MediaBase laces = pickedPhoto("laces.png");
        laces.setCreatedTime(String.valueOf(Long.parseLong(shoes.getCreatedTime()) - 3600));
        EventBus.getDefault().post(new PhotoEven(new ArrayList<>(List.of(shoes, laces))));
        MediaBase firstTake = filmedVideo("knot.mp4");
        firstTake.setCreatedTime(String.valueOf(Long.parseLong(shoes.getCreatedTime()) - 7200));
        EventBus.getDefault().post(new VideoEven(firstTake));
        MediaBase video = filmedVideo("shoes.mp4");
        // A second VideoEven is posted while a video is already attached; the expected mediaTimes
        // show that only this later video is sent.
        EventBus.getDefault().post(new VideoEven(video));
        waitUntil("the second picture", () -> find(form, "#iv_image_delete@2") != null);
        // This removes laces, the second picture, leaving shoes as the only picture.
        click(find(form, "#iv_image_delete@2"));
        tap(form, "发送");
        waitUntil("the message to be sent", add::isFinishing);
        // The stored row is found by its subject, so other seeded rows in growthRecords do not
        // matter.
        JsonObject sent = Stored.rows("growthRecords").stream().filter(row -> row.has("subject")
                && row.get("subject").getAsString().equals("学会系鞋带")).findFirst().get();
        // The expected JSON array lists the picture's time and then the video's, each formatted as
        // yyyy-MM-dd HH:mm. Their order is part of what is checked.
        assertEquals("[\"" + MyUtil.longToStringNew(Long.parseLong(shoes.getCreatedTime()), "yyyy-MM-dd HH:mm") + "\",\""
                + MyUtil.longToStringNew(Long.parseLong(video.getCreatedTime()), "yyyy-MM-dd HH:mm") + "\"]",
                sent.get("mediaTimes").toString());
        waitUntil("the new message on the home feed", () -> visibleTexts(screen).contains("#学会系鞋带#"));

        tap(screen, "动态");
        MessageRecordActivity messages = open(home, MessageRecordActivity.class);
        waitUntil("the new message in 寄语与时刻", () -> visibleTexts(messages.getWindow().getDecorView()).contains("明明今天自己系好了鞋带"));
        RecyclerView media = messages.findViewById(R.id.rv_photos);
        // Two items: the one kept picture and the one kept video.
        assertEquals("the picture and the video", 2, media.getAdapter().getItemCount());
    }

    @Test
    public void aMeasurementNeedsAHeightShowsOnHomeAndInTheBodyRecordsWhereRecordsAreDeletedOrHidden() throws Exception {
        GrowthRecordHomeActivity home = openGrowthHome();
        closeHonorPopup();
        View screen = home.getWindow().getDecorView();
        tap(screen, "添加");
        click(latestPopup().findViewById(R.id.ll_growth_record_add));
        HeightWeightAddActivity add = open(home, HeightWeightAddActivity.class);
        View form = add.getWindow().getDecorView();
        // Height is required before weight: each empty field is refused with its own toast, in
        // this order.
        tap(form, "保存");
        assertEquals("请输入身高", lastToast());
        type(form, "请输入身高", "125.5");
        tap(form, "保存");
        assertEquals("请输入体重", lastToast());
        type(form, "请输入体重", "24.2");
        tap(form, "保存");
        waitUntil("the measurement to be saved", add::isFinishing);
        // Under Robolectric the add screen's result is not delivered on its own, so the home
        // screen only gets it through this call.
        returnResult(home, add);
        waitUntil("the measurement on the home feed", () -> visibleTexts(screen).contains("125.5"));
        // The own entry is credited to 妈妈 with today's date, for example 妈妈 记录于2025.03.10 followed
        // by the time.
        assertTrue(visibleTexts(screen).toString(), visibleTexts(screen).stream().anyMatch(text -> text.startsWith("妈妈 记录于" + today("yyyy.MM.dd"))));

        tap(screen, "生长记录");
        GrowthRecordActivity records = open(home, GrowthRecordActivity.class);
        View list = records.getWindow().getDecorView();
        waitUntil("the three measurements", () -> visibleTexts(list).containsAll(List.of("125.5", "120.2", "118.5")));
        // the height curve marks each measurement at the child's age in months (born 2019-05-12)
        int monthsToday = (int) Period.between(LocalDate.of(2019, 5, 12), LocalDate.now()).toTotalMonths();
        waitUntil("the child's points on the height curve", () -> pointMonths(records).contains(monthsToday));
        // 69 months is the 2025-03-10 measurement (5岁9个月), and 63 months is 5 years 3 months of
        // age.
        assertTrue(pointMonths(records).toString(), pointMonths(records).containsAll(List.of(63, 69)));

        // Each tap hits the first 删除 found in the list. The test expects the newest record to come
        // first, so the first round removes 125.5 and the second removes 120.2.
        tap(list, "删除");
        tap(shownDialog().getWindow().getDecorView(), "确认");
        waitUntil("the own measurement deleted", () -> !visibleTexts(list).contains("125.5"));
        tap(list, "删除");
        tap(shownDialog().getWindow().getDecorView(), "确认");
        waitUntil("the teacher's measurement hidden", () -> !visibleTexts(list).contains("120.2"));
        assertTrue(visibleTexts(list).contains("118.5"));
        // After one delete and one hide, two stored rows with newsType "6" are expected to remain.
        assertEquals(2, Stored.rows("growthRecords").stream().filter(row -> row.get("newsType").getAsString().equals("6")).count());
    }

    @Test
    public void aRecordsDetailTakesLikesAndCommentsAndIsHiddenOrDeletedByItsWriter() {
        GrowthRecordHomeActivity home = openGrowthHome();
        closeHonorPopup();
        View screen = home.getWindow().getDecorView();
        tap(screen, "#周末去公园#");
        GrowthRecordDetailActivity detail = open(home, GrowthRecordDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        // Liking the record adds the parent's name, 王芳, to the likers shown on the detail page.
        click(detail.findViewById(R.id.rl_praise));
        waitUntil("the parent among the likers", () -> visibleTexts(page).contains("王芳"));
        tap(page, "评论");
        // The comment box is the latest popup, so both the typing and the send button are looked
        // up inside it.
        type(latestPopup(), "评论", "明明真棒");
        tap(latestPopup(), "发送");
        // A comment is shown as the writer's name, a full-width colon and the text.
        waitUntil("the comment under the record", () -> visibleTexts(page).contains("王芳：明明真棒"));

        // the father's record: the mother hides it
        tap(page, "屏蔽");
        tap(shownDialog().getWindow().getDecorView(), "确认");
        // Hiding closes the detail screen, and the home feed then drops the record.
        waitUntil("the record hidden", detail::isFinishing);
        waitUntil("the feed without it", () -> !visibleTexts(screen).contains("#周末去公园#"));

        // her own record: she deletes it
        tap(screen, "#劳动节#");
        GrowthRecordDetailActivity own = open(home, GrowthRecordDetailActivity.class);
        // Her own record offers 编辑 and 删除 instead of the 屏蔽 that the father's record shows.
        assertTrue(visibleTexts(own.getWindow().getDecorView()).containsAll(List.of("编辑", "删除")));
        tap(own.getWindow().getDecorView(), "删除");
        tap(shownDialog().getWindow().getDecorView(), "确认");
        waitUntil("the own record deleted", () -> !visibleTexts(screen).contains("#劳动节#"));
        // Deleting must also remove the row from storage, and not only from the feed.
        assertFalse(Stored.rows("growthRecords").stream().anyMatch(row -> row.get("grouthID").getAsString().equals("7708")));
    }

    @Test
    public void theAlbumShowsPicturesAndVideosByMonthTakesAnUploadAndDeletesAPicture() throws IOException {
        GrowthRecordHomeActivity home = openGrowthHome();
        closeHonorPopup();
        tap(home.getWindow().getDecorView(), "相册");
        GrowthAlbumActivity album = open(home, GrowthAlbumActivity.class);
        View page = album.getWindow().getDecorView();
        // The seeded album has one month, 5月 of 2025, holding one picture.
        waitUntil("the months with pictures", () -> visibleTexts(page).containsAll(List.of("2025年", "5月", "共1张")));

        tap(page, "上传");
        Intent gallery = waitForStarted(album, PhotoAndVideoActivity.class);
        // The gallery's answer is an activity result whose selectPhoto extra carries a list of
        // MediaBase items, here one video.
        shadowOf(album).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("selectPhoto", new ArrayList<>(List.of(filmedVideo("kite.mp4")))));
        AddWordActivity upload = open(album, AddWordActivity.class);
        // The tile's delete icon appears only after the video's thumbnail has been made, so the
        // test waits for it before sending.
        waitUntil("the video's tile, once its thumbnail is made", () -> upload.findViewById(R.id.iv_delete_pic) != null
                && upload.findViewById(R.id.iv_delete_pic).isShown());
        tap(upload.getWindow().getDecorView(), "发送");
        waitUntil("the picture uploaded", upload::isFinishing);
        new Instrumentation().callActivityOnResume(album); // back on the album, which reloads as it shows again
        waitUntil("the video among this month's pictures", () -> visibleTexts(page).contains("共3张"));
        tap(page, "照片");
        AllPhotoActivity all = open(album, AllPhotoActivity.class);
        // The all-pictures screen is expected to list three items in its grid.
        waitUntil("the seeded pictures", () -> ((RecyclerView) all.findViewById(R.id.rv_all_photo)).getAdapter().getItemCount() == 3);

        tap(page, "5月");
        AlbumChildActivity month = open(album, AlbumChildActivity.class);
        View pictures = month.getWindow().getDecorView();
        tap(pictures, "选择");
        // Selecting the month's one picture and deleting it empties 5月, so the album then drops
        // that month.
        click(month.findViewById(R.id.fl_select));
        tap(pictures, "删除");
        tap(shownDialog().getWindow().getDecorView(), "确定");
        // Once the delete finishes, the grid leaves selection mode and shows 选择 again.
        waitUntil("the picture deleted", () -> visibleTexts(pictures).contains("选择"));
        waitUntil("the month gone from the album", () -> !visibleTexts(page).contains("5月"));
    }

    @Test
    public void aGrowthMessagesPictureTakenInTheAfternoonKeepsItsTimeOfDay() throws IOException {
        GrowthRecordHomeActivity home = openGrowthHome();
        closeHonorPopup();
        tap(home.getWindow().getDecorView(), "添加");
        click(latestPopup().findViewById(R.id.ll_growth_message_moment_add));
        GrowthRecordAddActivity add = open(home, GrowthRecordAddActivity.class);
        View form = add.getWindow().getDecorView();
        type(form, "请输入主题", "海边捡贝壳");
        type(form, "请输入内容", "下午在海边捡了好多贝壳");
        MediaBase shells = pickedPhoto("shells.png"); // taken on 2026-12-17 at 15:30, in the phone's zone
        // The time is stored as epoch seconds for 15:30 in the system zone, so formatting it back
        // in that zone gives 15:30.
        shells.setCreatedTime(String.valueOf(LocalDateTime.of(2026, 12, 17, 15, 30).atZone(ZoneId.systemDefault()).toEpochSecond()));
        EventBus.getDefault().post(new PhotoEven(List.of(shells)));
        tap(form, "发送");
        waitUntil("the message to be sent", add::isFinishing);

        List<JsonObject> records = Stored.rows("growthRecords");
        // The new message is taken as the last stored row, which relies on rows being appended in
        // the order they are saved.
        JsonObject saved = records.get(records.size() - 1);
        assertEquals("海边捡贝壳", saved.get("subject").getAsString());
        // The expected text has the 24-hour hour, so 15:30 must come back as 15:30 and not as
        // 03:30.
        assertEquals("[\"2026-12-17 15:30\"]", saved.get("mediaTimes").toString());
    }

    @Test
    public void twoOwnPicturesOfAMonthAreSelectedAndDeletedTogether() throws IOException {
        GrowthRecordHomeActivity home = openGrowthHome();
        closeHonorPopup();
        tap(home.getWindow().getDecorView(), "相册");
        GrowthAlbumActivity album = open(home, GrowthAlbumActivity.class);
        View page = album.getWindow().getDecorView();
        // The month label is built from today, for example 3月 in March, because the father's two
        // seeded pictures are dated in the current month.
        String month = LocalDate.now().getMonthValue() + "月";
        waitUntil("this month's two pictures (the father's)", () -> visibleTexts(page).containsAll(List.of(month, "共2张")));

        // the mother uploads two pictures of her own, one at a time: they come first in this month
        for (String picture : List.of("kite.png", "sand.png")) {
            tap(page, "上传");
            Intent gallery = waitForStarted(album, PhotoAndVideoActivity.class);
            // Each upload goes through the gallery result and the add-words screen separately, one
            // picture each time.
            shadowOf(album).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("selectPhoto", new ArrayList<>(List.of(pickedPhoto(picture)))));
            AddWordActivity upload = open(album, AddWordActivity.class);
            tap(upload.getWindow().getDecorView(), "发送");
            waitUntil("the picture uploaded", upload::isFinishing);
            // Resuming the album reloads it, so the next 上传 tap and the final count reflect the
            // upload just made.
            new Instrumentation().callActivityOnResume(album);
        }
        waitUntil("her two pictures among this month's", () -> visibleTexts(page).contains("共4张"));

        tap(page, month);
        AlbumChildActivity pictures = open(album, AlbumChildActivity.class);
        View grid = pictures.getWindow().getDecorView();
        tap(grid, "选择");
        // Waiting for a fourth select box ensures every picture of the month is laid out before
        // any box is clicked.
        waitUntil("a select box on each picture", () -> find(grid, "#fl_select@4") != null);
        // Her uploads come first in the month, so boxes 1 and 2 select her two pictures.
        click(find(grid, "#fl_select@1"));
        click(find(grid, "#fl_select@2"));
        tap(grid, "删除");
        tap(shownDialog().getWindow().getDecorView(), "确定");
        waitUntil("the pictures deleted", () -> visibleTexts(grid).contains("选择"));
        waitUntil("only the father's two left this month", () -> visibleTexts(page).contains("共2张"));
        List<JsonObject> records = Stored.rows("growthRecords");
        // Her two uploads are the last two stored rows. After the delete, they remain as rows but
        // with an empty picUrls array.
        for (JsonObject hers : records.subList(records.size() - 2, records.size())) {
            assertEquals("her uploads keep no picture", 0, hers.getAsJsonArray("picUrls").size());
        }
    }

    /** Logs the seeded parent in and opens 成长档案 from the home tab's menu. */
    private static GrowthRecordHomeActivity openGrowthHome() {
        MainManageActivity main = logIn(openLoginScreen());
        View screen = main.getWindow().getDecorView();
        waitUntil("the home menu", () -> findByText(screen, "成长档案") != null);
        tap(screen, "成长档案");
        GrowthRecordHomeActivity home = open(main, GrowthRecordHomeActivity.class);
        // The feed is ready once the seeded record #周末去公园# shows; every test starts from this
        // point.
        waitUntil("the growth feed", () -> visibleTexts(home.getWindow().getDecorView()).contains("#周末去公园#"));
        return home;
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> pointMonths(GrowthRecordActivity records) {
        try {
            Field points = ComboChart.class.getDeclaredField("pointEntities");
            points.setAccessible(true);
            List<PointEntity> shown = (List<PointEntity>) points.get(records.findViewById(R.id.mComboChart));
            return shown.stream().map(PointEntity::getXValue).collect(Collectors.toList());
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails with the cause
            // attached.
            throw new AssertionError(e);
        }
    }

    /** Hands the finished screen's result back to the screen that started it, as the system does. */
    private static void returnResult(Activity caller, Activity finished) {
        // finished.getIntent() is the intent that started the finished screen, which Robolectric
        // uses to match the result to the caller's request.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static String today(String pattern) {
        // Formats the current time with the default time zone, for example yyyy.MM.dd gives
        // 2025.03.10.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static View latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails at once when no popup has been shown or the latest one is already dismissed,
        // rather than handing back a hidden view.
        assertTrue("a popup is showing", popup != null && popup.isShowing());
        return popup.getContentView();
    }

    private static void closeHonorPopup() {
        // Opening the home screen shows a popup announcing a new honor; the test waits for it by
        // its text, then closes it with its close icon.
        waitUntil("the new-honor popup", () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && findByText(popup.getContentView(), "恭喜获得新的荣誉") != null;
        });
        click(latestPopup().findViewById(R.id.iv_honor_close));
    }

    /** What the phone's camera hands back for a video the user filmed: a file on the phone's storage (AppTestSupport.hostVideo). */
    private static MediaBase filmedVideo(String name) throws IOException {
        // The file sits under the app's cache directory, on a path shaped like the phone's camera
        // folder; mkdirs creates the folders on first use.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "storage/emulated/0/DCIM/" + name);
        file.getParentFile().mkdirs();
        AppTestSupport.hostVideo(file);
        MediaBase video = new MediaBase();
        video.setImageUrl(file.getAbsolutePath());
        video.setName(name);
        video.setType(Constants.Type.VIDEO);
        // The created time is in epoch seconds, the unit the tests shift by 3600 and 7200 for
        // hours.
        video.setCreatedTime(String.valueOf(System.currentTimeMillis() / 1000));
        return video;
    }

    /** What the phone's gallery hands back for a picture the user picked: a PNG on the phone's storage. */
    private static MediaBase pickedPhoto(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "storage/emulated/0/DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap saved as PNG is enough for the screens to decode and show the
            // picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaBase photo = new MediaBase();
        photo.setImageUrl(file.getAbsolutePath());
        photo.setName(name);
        photo.setType(Constants.Type.PHOTO);
        photo.setCreatedTime(String.valueOf(System.currentTimeMillis() / 1000));
        return photo;
    }
}
