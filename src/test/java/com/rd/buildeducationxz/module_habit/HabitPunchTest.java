package com.rd.buildeducationxz.module_habit;

import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.type;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.module_habit.HabitScreens.logInToInvitation;
import static com.rd.buildeducationxz.module_habit.HabitScreens.openHabitHome;
import static com.rd.buildeducationxz.module_habit.HabitScreens.screen;
import static com.rd.buildeducationxz.module_habit.HabitScreens.waitForText;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitClassroomListActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitPunchCardListActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskClockOnlineActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskUsualDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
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
    public void feed() {
        HabitActivity home = openHabitHome(logInToInvitation());
        tap(screen(home), "添加任务");
        HabitClassroomListActivity list = open(home, HabitClassroomListActivity.class);
        waitForText(list, "早睡早起");
        tap(screen(list), "早睡早起");
        HabitTaskUsualDetailActivity detail = open(list, HabitTaskUsualDetailActivity.class);
        waitForText(detail, "打卡");
        tap(screen(detail), "打卡");
        HabitTaskClockOnlineActivity online = open(detail, HabitTaskClockOnlineActivity.class);
        type(screen(online), "请输入内容", "八点就睡着了");
        tap(screen(online), "发送");
        HabitPunchCardListActivity feed = open(online, HabitPunchCardListActivity.class);
        waitForText(feed, "八点就睡着了");
        System.out.println("DBG " + visibleTexts(screen(feed)));
    }

    static void dump(android.view.View v, String indent) {
        System.out.println("DBG " + indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " h=" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "") + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
