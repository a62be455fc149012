package com.rd.buildeducationxz.ui.shop;

import static com.rd.buildeducationxz.AppTestSupport.find;
import static com.rd.buildeducationxz.AppTestSupport.logIn;
import static com.rd.buildeducationxz.AppTestSupport.openLoginScreen;
import static com.rd.buildeducationxz.AppTestSupport.shownDialog;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** What the mall tests share besides AppTestSupport: taps that let the screen redraw, list rows, toasts, results. */
final class ShopScreens {

    private ShopScreens() {
    }

    /** The seeded parent's first start, logged in, with the app's routes registered as a phone's scan finds them. */
    static MainManageActivity logInAsParent() {
        MainManageActivity main = logIn(openLoginScreen());
        assertTrue(AppTestSupport.registerRoutes());
        return main;
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** A finger's tap on what the target names on the screen ("TEXT", "#id", "@n"), then the screen redraws. */
    static void touch(Activity activity, String target) {
        touch(screen(activity), target);
    }

    /** The same on the dialog open now. */
    static void touchDialog(String target) {
        assertNotNull("a dialog", shownDialog());
        touch(shownDialog().getWindow().getDecorView(), target);
    }

    static void touch(View root, String target) {
        View view = find(root, target);
        assertNotNull("nothing on screen shows " + target, view);
        // the screens drop a tap that comes within 500 ms of the last one on the wall clock (MyUtil.isFastClick), the
        // last one being taken when its frames ran; AppTestSupport.touch waits on SystemClock, Robolectric's looper clock
        long wait = lastTouch + 600 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        View window = view.getRootView();
        AppTestSupport.touch(view);
        // a second of frames drawn, as a phone draws them: scrolls that move on in draw (a pager's page turn) end
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(canvas);
        }
        lastTouch = System.currentTimeMillis();
    }

    private static long lastTouch;

    /** Runs the main looper's next second: the frames that lay out and rebind lists after a change. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row of a list on the screen that shows the text (on the page shown, where lists sit side by side). */
    static View row(Activity activity, String text) {
        View row = findRow(screen(activity), text);
        assertNotNull("a row showing " + text, row);
        return row;
    }

    static List<String> rowTexts(Activity activity, String text) {
        return visibleTexts(row(activity, text));
    }

    private static View findRow(View view, String text) {
        if (view.getParent() instanceof RecyclerView && view.getGlobalVisibleRect(new Rect())
                && visibleTexts(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitForText(Activity activity, String text) {
        waitUntil(text, () -> visibleTexts(screen(activity)).contains(text));
    }

    static void assertShown(Activity activity, String text) {
        List<String> texts = visibleTexts(screen(activity));
        assertTrue(texts + " shows " + text, texts.contains(text));
    }

    static void waitForToast(String text) {
        waitUntil("the toast " + text, () -> text.equals(lastToast()));
    }

    /** The text of the last toast, plain or the app's own styled one (a TextView). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String plain = ShadowToast.getTextOfLatestToast();
        return plain != null ? plain : ((TextView) toast.getView()).getText().toString();
    }

    /** The screen finished with a result: the system hands it to the screen that asked for it. */
    static void returnResult(Activity from, Activity to) {
        waitUntil("the screen to finish", from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }
}
