package com.rd.buildeducationxz.ui.website;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.main.fragment.HomeScreens.page;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 掌上官网 by section, and an article read, liked, collected and shared, for the seeded parent. */
@RunWith(RobolectricTestRunner.class)
public class OfficialWebsiteActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theWebsitesSectionsListTheirArticlesAndAnArticleIsReadLikedCollectedAndShared() throws Exception {
        MainManageActivity main = logIn(openLoginScreen());
        waitUntil("the home menu", () -> visibleTexts(main.getWindow().getDecorView()).contains("掌上官网"));
        tap(main.getWindow().getDecorView(), "掌上官网");
        OfficialWebsiteActivity website = open(main, OfficialWebsiteActivity.class);
        View sections = website.getWindow().getDecorView();
        waitUntil("each section's articles", () -> visibleTexts(sections).containsAll(List.of("学校简介", "校园新闻", "招生信息",
                "阳光实验学校简介", "秋季运动会圆满落幕", "大一班本周主题活动：认识秋天", "2025年秋季招生简章")));
        assertFalse("another class's notice", visibleTexts(sections).contains("小二班家长会通知"));

        tap(sections, "招生信息");
        tap(sections, "2025年秋季招生简章");
        OfficialWebsiteDetailActivity article = open(website, OfficialWebsiteDetailActivity.class);
        View screen = article.getWindow().getDecorView();
        assertTrue(page(article.findViewById(R.id.xWebView)).contains("我校2025年秋季招收小班新生"));
        click(article.findViewById(R.id.rl_praise));
        waitUntil("the like counted", () -> visibleTexts(screen).contains("1"));
        click(article.findViewById(R.id.rl_collect));
        ImageView collected = article.findViewById(R.id.iv_collect);
        waitUntil("the article collected", () -> shadowOf(collected.getDrawable()).getCreatedFromResId() == R.mipmap.home_icon_collection_p);
        tap(screen, "转发");
        waitUntil("the share sheet", () -> shownDialog() != null
                && visibleTexts(shownDialog().getWindow().getDecorView()).containsAll(List.of("QQ", "微信", "微博")));
    }
}
