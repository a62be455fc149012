package com.rd.buildeducationxz.ui.growthrecordnew;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 成长档案's add menu and the publish screen it opens (the media grid shared by the publish screens). */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordAddTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theAddMenuOpensTheMessageScreenWithItsPictureAndVideoCells() {
        MainManageActivity main = logIn(openLoginScreen());
        waitUntil("the home menu", () -> visibleTexts(main.getWindow().getDecorView()).contains("成长档案"));
        tap(main.getWindow().getDecorView(), "成长档案");
        GrowthRecordHomeActivity home = open(main, GrowthRecordHomeActivity.class);

        click(home.findViewById(R.id.title_right_btn));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        tap(menu.getContentView(), "添加寄语与时刻");
        GrowthRecordAddActivity add = open(home, GrowthRecordAddActivity.class);
        assertTrue(visibleTexts(add.getWindow().getDecorView()).contains("添加寄语与时刻"));

        RecyclerView media = add.findViewById(R.id.rv_picture_and_video);
        waitUntil("the add-picture and video cells", () -> media.getChildCount() == 2);
        View cell = media.getChildAt(0);
        assertTrue(cell.getWidth() > 0);
        assertEquals(cell.getWidth(), cell.getHeight());
    }
}
