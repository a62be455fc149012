package com.rd.buildeducationxz.ui.center;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;

import android.view.View;

import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

/** What the 我的 tests share besides AppTestSupport: the 我的 tab, its settings, shown again after a screen. */
final class MeScreens {

    private MeScreens() {
    }

    /** The main screen's 我的 tab, once it shows its rows. */
    static View meTab(MainManageActivity main) {
        View me = main.getWindow().getDecorView();
        tap(me, "我的");
        waitUntil("the Me tab", () -> visibleTexts(me).contains("我的孩子"));
        return me;
    }

    /** 首页, then 我的 again (which asks for the user's details) until it shows this text. */
    static void showMeAgain(MainManageActivity main, String text) {
        View me = main.getWindow().getDecorView();
        tap(me, "首页");
        waitUntil("我的 showing " + text, () -> {
            tap(me, "我的");
            return visibleTexts(me).contains(text);
        });
    }

    /** 我的 → 设置 (the gear over its label). */
    static SettingActivity openSettings(MainManageActivity main) {
        click(find(meTab(main), "#iv_right"));
        return open(main, SettingActivity.class);
    }
}
