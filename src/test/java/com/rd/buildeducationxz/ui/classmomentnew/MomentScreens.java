package com.rd.buildeducationxz.ui.classmomentnew;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitForStarted;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the class-moment tests share besides AppTestSupport: the feed from the home screen, rows, ids, toasts. */
final class MomentScreens {

    private MomentScreens() {
    }

    /** The seeded parent logs in and taps 班级圈 on the home screen; returns the feed once its posts show. */
    static ClassMomentNewActivity openFeed() {
        return openFeed(logIn(openLoginScreen()));
    }

    static ClassMomentNewActivity openFeed(MainManageActivity main) {
        waitUntil("the home modules", () -> visibleTexts(main.getWindow().getDecorView()).contains("班级圈"));
        tap(main.getWindow().getDecorView(), "班级圈");
        ClassMomentNewActivity feed = open(main, ClassMomentNewActivity.class);
        waitUntil("the class posts", () -> shows(feed, "明明在家做的树叶贴画。"));
        return feed;
    }

    static boolean shows(Activity screen, String text) {
        return visibleTexts(screen.getWindow().getDecorView()).contains(text);
    }

    /** The row of the list that shows this text, scrolled into view from the top as a finger would. */
    static View row(RecyclerView list, String text) {
        list.scrollToPosition(0);
        for (int scrolls = 0; scrolls < 10; scrolls++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (visibleTexts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
        }
        throw new AssertionError("no row shows " + text + ": " + visibleTexts(list));
    }

    /** Taps the row of a ListView that shows this text, as a finger on that row would. */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + visibleTexts(list));
    }

    /** Taps the view with this id inside the given view (a row, a screen). */
    static void press(View within, int id) {
        click(within.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the PopupWindow shown last. */
    static View popupShowing() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Waits until the loading dialog the screen showed for its request is gone. */
    static void waitForLoading() {
        waitUntil("the loading dialog to close", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest == null || !latest.isShowing();
        });
    }

    /** The text of the last toast, plain or the app's own styled one. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String plain = ShadowToast.getTextOfLatestToast();
        return plain != null ? plain : ((TextView) toast.getView()).getText().toString();
    }

    /** Starts the screen the activity asked for with startActivityForResult, and hands its result back when it ends. */
    static <T extends Activity> T openForResult(Activity from, Class<T> target, java.util.function.Consumer<T> use) {
        Intent asked = waitForStarted(from, target);
        T screen = target.cast(AppTestSupport.start(asked));
        use.accept(screen);
        waitUntil(target.getSimpleName() + " to finish", screen::isFinishing);
        shadowOf(from).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
