package com.rd.buildeducationxz.module_habit;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitGuideActivity;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.robolectric.shadows.ShadowToast;

/** What the habit tests share besides AppTestSupport: the way in (login, the teacher's invitation, the guide), toasts. */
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
        Dialog invitation = shownDialog();
        click(invitation.getWindow().getDecorView().findViewById(R.id.iv_habit_task_dialog_close));
        tap(main.getWindow().getDecorView(), "养成课程");
        HabitActivity home = open(main, HabitActivity.class);
        HabitGuideActivity guide = open(home, HabitGuideActivity.class);
        for (int i = 0; i < 4; i++) {
            tap(guide.getWindow().getDecorView(), "点击");
        }
        waitUntil("the guide to close", guide::isFinishing);
        return home;
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until the screen shows this text. */
    static void waitForText(Activity activity, String text) {
        waitUntil(text + " on " + activity.getClass().getSimpleName(), () -> visibleTexts(screen(activity)).contains(text));
    }

    /** The text of the last toast, plain or the app's own styled one (a TextView). */
    static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String plain = ShadowToast.getTextOfLatestToast();
        return plain != null ? plain : ((TextView) toast.getView()).getText().toString();
    }
}
