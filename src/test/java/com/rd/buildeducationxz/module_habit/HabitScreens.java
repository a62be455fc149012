package com.rd.buildeducationxz.module_habit;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.findByText;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.start;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static com.rd.buildeducationxz.ui.message.MessageScreens.screen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitGuideActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import java.util.function.Consumer;

/** What the habit tests share besides AppTestSupport and MessageScreens: the way in, screens that answer for a result. */
final class HabitScreens {

    private HabitScreens() {
    }

    /** Logs the seeded parent in and waits for the home tab's invitation to the class's habit task (the pop-up). */
    static MainManageActivity logInToInvitation() {
        MainManageActivity main = logIn(openLoginScreen());
        waitUntil("the invitation to the class's habit task", () -> shownDialog() != null
                && visibleTexts(shownDialog().getWindow().getDecorView()).contains("去看看"));
        return main;
    }

    /** Closes the invitation, taps 养成课程 on the home tab and walks through the first-use guide (four taps). */
    static HabitActivity openHabitHome(MainManageActivity main) {
        click(shownDialog().getWindow().getDecorView().findViewById(R.id.iv_habit_task_dialog_close));
        waitUntil("the home menu", () -> findByText(screen(main), "养成课程") != null);
        tap(screen(main), "养成课程");
        HabitActivity home = open(main, HabitActivity.class);
        HabitGuideActivity guide = open(home, HabitGuideActivity.class);
        for (int i = 0; i < 4; i++) {
            tap(screen(guide), "点击");
        }
        waitUntil("the guide to close", guide::isFinishing);
        return home;
    }

    static void waitForText(Activity activity, String text) {
        waitUntil(text + " on " + activity.getClass().getSimpleName(), () -> visibleTexts(screen(activity)).contains(text));
    }

    /** Opens the screen the activity started for a result; the action done there (a tap) makes it answer, handed back. */
    static <T extends Activity> T answerFrom(Activity from, Class<T> target, Consumer<T> action) {
        Intent asked = waitForStarted(from, target);
        T screen = target.cast(start(asked));
        action.accept(screen);
        waitUntil(target.getSimpleName() + " to answer", screen::isFinishing);
        shadowOf(from).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }
}
