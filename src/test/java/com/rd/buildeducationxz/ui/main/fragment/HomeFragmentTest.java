/*
 * Checks the home tab against a server started before each test: the banners, menu, articles and
 * class posts, and ads that open their detail screens. It also checks that switching the child
 * reloads that class's content and that the choice survives a profile refresh and a relaunch with
 * the in-memory login state cleared. Further tests cover praising a post while the article at the
 * same list position is left alone, the merge dialog for an account whose child is also a pupil,
 * and a guest's home. Native graphics mode lets the colour helper draw a banner picture into a
 * real bitmap. The private helpers read the praise icon's resource, a banner's first slide, a
 * pixel colour and the HTML an ad's web view was given.
 */
package com.rd.buildeducationxz.ui.main.fragment;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.findByText;
import static com.rd.buildeducationxz.AppTestSupport.launch;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.touch;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.main.fragment.HomeScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.activity.ActivityActivity;
import com.rd.buildeducationxz.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;
import com.rd.buildeducationxz.ui.website.CampusDynamicsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** The home tab: its banners, menu, articles and ads, switching the child, merging a pupil, and a guest's home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theHomeTabShowsItsBannersMenuAndArticlesAndEachAdOpensItsPage() throws Exception {
        MainManageActivity main = logIn(openLoginScreen());
        View screen = main.getWindow().getDecorView();
        // The articles, posts and ad come from separate requests, so the test waits for all of
        // them before checking the static menu entries.
        waitUntil("the articles and the class circle with its ad", () -> visibleTexts(screen).containsAll(List.of(
                "大一班本周主题活动：认识秋天", "明明在家做的树叶贴画。", "寒假兴趣班")));
        assertTrue(visibleTexts(screen).containsAll(List.of("掌上官网", "校园动态", "食谱", "更多", "全部", "户外活动",
                "2025年秋季招生简章")));
        ImageView top = slide(screen, R.id.homeBanner);
        ImageView middle = slide(screen, R.id.banner_advertise_middle);
        // The pictures load after the views exist, so the check is polled; near allows the small
        // drift a 16-bit decode brings.
        waitUntil("the banners' pictures", () -> near(colour(top), 0x2F80ED) && near(colour(middle), 0x6FCF97));

        // The top banner links to a web page, and page fetches the URL its web view loaded and
        // requires an HTTP 200 answer.
        click(top);
        AdvertisementDetailActivity linked = open(main, AdvertisementDetailActivity.class);
        assertTrue(page(linked.findViewById(R.id.web_view)).contains("周末绘本故事会"));
        linked.finish();
        click(middle);
        // The middle banner's ad is shown as HTML handed straight to the web view, read back by
        // adContent rather than fetched.
        assertTrue(adContent(open(main, AdvertisementDetailActivity.class)).contains("冬令营报名开始"));
        // Searching only inside the class-post list picks the ad row there, not any other view
        // with the same text.
        tap(screen.findViewById(R.id.rv_class_circle), "寒假兴趣班");
        assertTrue(adContent(open(main, AdvertisementDetailActivity.class)).contains("寒假兴趣班开始报名"));
    }

    @Test
    public void switchingTheChildReloadsTheHomeTabForThatChildsClass() {
        MainManageActivity main = logIn(openLoginScreen());
        View screen = main.getWindow().getDecorView();
        waitUntil("大一班's article and the feed's ad", () -> visibleTexts(screen).containsAll(List.of("大一班本周主题活动：认识秋天", "寒假兴趣班")));
        touch(findByText(screen.findViewById(R.id.rv_class_circle), "寒假兴趣班")); // a finger's tap: the page scrolls down to the ad
        open(main, AdvertisementDetailActivity.class).finish();
        // Tapping the current child's name opens the child menu, and the second tap is limited to
        // that menu so that only the other child's entry can match.
        tap(screen, "王小明");
        tap(screen.findViewById(R.id.v_common_menu), "王小红");
        waitUntil("小二班's article and class circle", () -> visibleTexts(screen).containsAll(List.of("小二班家长会通知",
                "小二班本月集体生日会，祝小寿星们生日快乐！")));
        // Both the previous class's article and its post must be gone, not merely pushed below the
        // new ones.
        assertFalse(visibleTexts(screen).contains("大一班本周主题活动：认识秋天"));
        assertFalse(visibleTexts(screen).contains("明明在家做的树叶贴画。"));
        tap(screen, "寒假兴趣班");
        assertTrue(adContent(open(main, AdvertisementDetailActivity.class)).contains("寒假兴趣班开始报名"));
        // The name on screen and the app's current child must both have changed.
        assertEquals("王小红", ((android.widget.TextView) screen.findViewById(R.id.select_name)).getText().toString());
        assertEquals("20002", MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
    }

    @Test
    public void theChosenChildSurvivesAProfileRefreshAndARestart() throws Exception {
        MainManageActivity main = logIn(openLoginScreen());
        View screen = main.getWindow().getDecorView();
        waitUntil("大一班's article", () -> visibleTexts(screen).contains("大一班本周主题活动：认识秋天"));
        tap(screen, "王小明");
        tap(screen.findViewById(R.id.v_common_menu), "王小红");
        waitUntil("小二班's article", () -> visibleTexts(screen).contains("小二班家长会通知"));
        // Keeps the object itself so the wait below can tell, by identity, when the 我的 tab's
        // profile request stores a new one.
        UserInfo before = MyDroid.getsInstance().getUserInfo();
        tap(screen, "我的");
        waitUntil("the user's details from the school saved", () -> MyDroid.getsInstance().getUserInfo() != before);

        // Clearing both fields leaves only what was saved to storage, so the relaunch must restore
        // the chosen child from there.
        for (String field : new String[] {"loginUser", "mCurrentChildInfo"}) { // a new process starts with neither
            Field memory = MyDroid.class.getDeclaredField(field);
            memory.setAccessible(true);
            memory.set(MyDroid.getsInstance(), null);
        }
        Activity splash = launch();
        // Two seconds on the main looper lets the splash screen's posted work run and start the
        // main screen, which open then picks up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View again = open(splash, MainManageActivity.class).getWindow().getDecorView();
        waitUntil("the home tab's articles", () -> visibleTexts(again).contains("2025年秋季招生简章"));
        // After the restart, the chosen child, that child's class article and the stored child ID
        // must all match the second child.
        assertEquals("王小红", ((android.widget.TextView) again.findViewById(R.id.select_name)).getText().toString());
        assertTrue(visibleTexts(again).contains("小二班家长会通知"));
        assertFalse(visibleTexts(again).contains("大一班本周主题活动：认识秋天"));
        assertEquals("20002", MyDroid.getsInstance().getCurrentSchoolChildInfo().getChildID());
    }

    @Test
    public void praisingAClassPostLeavesTheArticleAtTheSameIndexAlone() {
        MainManageActivity main = logIn(openLoginScreen());
        RecyclerView posts = main.findViewById(R.id.rv_class_circle);
        RecyclerView articles = main.findViewById(R.id.rv_home_article);
        waitUntil("the class posts and the articles", () -> visibleTexts(posts).contains("明明在家做的树叶贴画。")
                && visibleTexts(articles).contains("大一班本周主题活动：认识秋天"));
        // Index 0 of both lists is compared, so a praise applied by list position to the wrong
        // list would show up in the article row.
        View post = posts.getChildAt(0);
        List<String> article = visibleTexts(articles.getChildAt(0));
        // Records the article's praise state as it is, because the check is only that it does not
        // change.
        boolean articlePraised = praised(articles.getChildAt(0));
        assertTrue(visibleTexts(post).contains("明明在家做的树叶贴画。") && !praised(post));

        click(post.findViewById(R.id.rl_praise));
        // The icon turns filled and the praiser's name joins the row once the server has answered.
        waitUntil("the post praised", () -> praised(posts.getChildAt(0)) && visibleTexts(posts.getChildAt(0)).contains("王芳"));
        assertEquals(article, visibleTexts(articles.getChildAt(0)));
        assertEquals(articlePraised, praised(articles.getChildAt(0)));
    }

    @Test
    public void aParentWhoseChildIsAlsoAPupilMergesThemFromTheHomeTab() {
        // A different account, whose child is also a pupil, triggers the merge dialog after login.
        LoginNewActivity login = openLoginScreen();
        type(login.getWindow().getDecorView(), "请输入手机号", "13800000003");
        type(login.getWindow().getDecorView(), "请输入密码", "123456");
        tap(login.getWindow().getDecorView(), "登录");
        MainManageActivity main = open(login, MainManageActivity.class);
        waitUntil("the merge dialog", () -> shownDialog() != null && visibleTexts(shownDialog().getWindow().getDecorView())
                .contains("赵小兰与赵小兰信息归档"));
        View dialog = shownDialog().getWindow().getDecorView();
        // The dialog also offers to skip the merge, and that option must be present even though
        // this test merges.
        assertTrue(visibleTexts(dialog).contains("不归档"));
        tap(dialog, "赵小兰与赵小兰信息归档");
        tap(dialog, "确定");
        // The merge updates the user's child list asynchronously, so the test waits for the
        // pupil's ID to appear in it.
        waitUntil("the pupil among the children", () -> MyDroid.getsInstance().getUserInfo().getChildList().stream()
                .anyMatch(child -> child.getChildID().equals("20003")));
        List<String> children = MyDroid.getsInstance().getUserInfo().getChildList().stream()
                .map(child -> child.getChildName() + " " + child.getChildClass().getClassName()).collect(Collectors.toList());
        // Both children are listed in this order, each with their own class.
        assertEquals(List.of("赵小宇 小二班", "赵小兰 大一班"), children);
        // Opening the child menu from the first child's name must list both children to pick from.
        tap(main.getWindow().getDecorView(), "赵小宇");
        assertTrue(visibleTexts(main.findViewById(R.id.v_common_menu)).containsAll(List.of("赵小宇", "赵小兰")));
    }

    @Test
    public void aGuestSeesTheSchoolsArticlesWithTheFeedsAdCampusNewsAndActivities() throws Exception {
        LoginNewActivity login = openLoginScreen();
        // Skipping login opens the main screen with no user.
        tap(login.getWindow().getDecorView(), "跳过");
        MainManageActivity main = open(login, MainManageActivity.class);
        View screen = main.getWindow().getDecorView();
        waitUntil("the visitor articles", () -> visibleTexts(screen).contains("2025年秋季招生简章"));
        assertTrue(visibleTexts(screen).containsAll(List.of("登录/注册", "掌上官网", "校园动态", "活动", "冬季安全教育周")));
        // A guest's menu has no 更多 entry and shows no class article.
        assertFalse(visibleTexts(screen).contains("更多"));
        assertFalse(visibleTexts(screen).contains("大一班本周主题活动：认识秋天"));
        tap(screen, "寒假兴趣班");
        assertTrue(adContent(open(main, AdvertisementDetailActivity.class)).contains("寒假兴趣班开始报名"));

        tap(screen, "校园动态");
        CampusDynamicsActivity news = open(main, CampusDynamicsActivity.class);
        waitUntil("the campus news", () -> visibleTexts(news.getWindow().getDecorView()).containsAll(List.of("冬季安全教育周", "孩子们参观消防站")));
        assertFalse(visibleTexts(news.getWindow().getDecorView()).contains("秋季运动会圆满落幕"));
        news.finish();

        tap(screen, "活动");
        ActivityActivity activities = open(main, ActivityActivity.class);
        String shown = page(activities.findViewById(R.id.xWebView));
        // The activities page must contain both activity titles and a call to the page's login
        // bridge method.
        assertTrue(shown, shown.contains("新年亲子游园会") && shown.contains("周末绘本故事会") && shown.contains("android.MustLogin()"));
        // Calls the bridge method directly with an empty argument, which must open the login
        // screen.
        AppTestSupport.callPage(activities.getWindow().getDecorView(), "MustLogin", "");
        open(activities, LoginNewActivity.class);
    }

    /** Whether the row's 赞 shows as given (the filled thumb). */
    private static boolean praised(View row) {
        Drawable thumb = ((ImageView) row.findViewById(R.id.iv_praise)).getDrawable();
        // Only a drawable made from the filled thumb's resource counts as praised.
        return shadowOf(thumb).getCreatedFromResId() == R.mipmap.home_icon_fabulous_p;
    }

    /** The picture the banner shows first. */
    private static ImageView slide(View screen, int banner) {
        // The banner's first child is the pager holding the slides.
        ViewGroup pager = (ViewGroup) ((ViewGroup) screen.findViewById(banner)).getChildAt(0);
        // Slides are added after the pictures' data arrives, so the pager can be empty at first.
        waitUntil("the banner's slide", () -> pager.getChildCount() > 0);
        return (ImageView) pager.getChildAt(0);
    }

    /** The colour of the picture shown (the one faded in over the placeholder). */
    private static int colour(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A fade-in gives a TransitionDrawable whose layer 1 is the loaded picture drawn over the
        // placeholder.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        if (drawable == null) {
            // 0 is returned with no picture yet, which near rejects for either banner's expected
            // colour, so the wait keeps polling.
            return 0;
        }
        // Drawing into a 1×1 bitmap scales the whole picture down to one pixel, which equals its
        // colour when the picture is a single colour.
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 1, 1);
        drawable.draw(new Canvas(pixel));
        return pixel.getPixel(0, 0);
    }

    /** Whether the colours match as closely as a picture decoded with 16 bits a pixel can. */
    private static boolean near(int colour, int expected) {
        // Shifts 0, 8 and 16 compare the blue, green and red channels, and alpha is not compared.
        // For example, a red of 0x2F (47) decoded as 0x28 (40) differs by 7 and passes.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((colour >> shift & 0xFF) - (expected >> shift & 0xFF)) > 8) {
                return false;
            }
        }
        return true;
    }

    /** The ad's text the detail screen shows (the stand-in's content, loaded into its web view). */
    private static String adContent(AdvertisementDetailActivity ad) {
        WebView view = ad.findViewById(R.id.web_view);
        // Waits until HTML data, not a URL, has been handed to the web view, then returns that
        // data.
        waitUntil("the ad's content", () -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }
}
