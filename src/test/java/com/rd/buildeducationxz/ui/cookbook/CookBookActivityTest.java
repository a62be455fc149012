/*
 * Checks the cookbook screen end to end against the local test server, which is started before
 * each test and stopped after it. The parent logs in, taps 食谱 on the home menu and reads the week
 * from the page loaded in the screen's web view. The test then calls the page's previewImage
 * function with a dish picture's URL, as a tap on the dish in the page would, and checks that the
 * picture preview screen receives exactly that URL.
 */
package com.rd.buildeducationxz.ui.cookbook;

import static com.rd.buildeducationxz.AppTestSupport.callPage;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.main.fragment.HomeScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.SchoolServer;

/** 食谱: the school's menu of the week, and a dish's picture opened from the page. */
@RunWith(RobolectricTestRunner.class)
public class CookBookActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theCookbookShowsTheSchoolsWeekAndOpensADishsPicture() throws Exception {
        MainManageActivity main = logIn(openLoginScreen());
        waitUntil("the home menu", () -> visibleTexts(main.getWindow().getDecorView()).contains("食谱"));
        tap(main.getWindow().getDecorView(), "食谱");
        CookBookActivity cookbook = open(main, CookBookActivity.class);
        String week = page(cookbook.findViewById(R.id.xWebView));
        // Today is marked only on weekdays: getDayOfWeek().getValue() runs from 1 for Monday to 7
        // for Sunday. On a Wednesday (3) the page must contain （今天）, and on a Saturday (6) it must
        // not.
        assertTrue(week, week.contains("星期一") && week.contains("米饭、番茄炒蛋、清炒西兰花、紫菜汤") && week.contains("星期五")
                && week.contains("（今天）") == (java.time.LocalDate.now().getDayOfWeek().getValue() <= 5));

        // The dish URL is built from the running server's base URL, so the check below matches the
        // exact link the page embeds.
        String dish = SchoolServer.baseUrl() + "oss/xhf-ql/recipes/lunch.png";
        assertTrue(week.contains("android.previewImage('" + dish + "')"));
        // Calling the function directly stands in for the page calling it through its android
        // bridge when the dish is tapped.
        callPage(cookbook.getWindow().getDecorView(), "previewImage", dish);
        PicturePreviewActivity preview = open(cookbook, PicturePreviewActivity.class);
        // The preview takes its pictures from the imageList extra, which must hold this one URL
        // and nothing else.
        assertEquals(List.of(dish), preview.getIntent().getStringArrayListExtra("imageList"));
    }
}
