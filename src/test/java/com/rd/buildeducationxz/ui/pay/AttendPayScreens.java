package com.rd.buildeducationxz.ui.pay;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.main.activity.MoreApplicationActivity;
import com.rd.buildeducationxz.ui.user.AccountScreens;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/** What the attendance and payment tests share besides AppTestSupport: the seed, the 更多 apps, toasts, taps by id. */
public final class AttendPayScreens {

    private AttendPayScreens() {
    }

    /**
     * Starts the stand-in on the seed with today and the three days before made school days (the seeded clocks and a
     * leave are on them), so the jobs that rest on school days run on any day of the week.
     */
    public static void startServerOnSchoolDays() throws IOException {
        startServerWith("\"workdays\": []", "\"workdays\": [\"today\", \"today-1\", \"today-2\", \"today-3\"]");
    }

    /** Starts the stand-in on a copy of the seed with one text replaced. */
    public static void startServerWith(String seedText, String replacement) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        assertTrue("the seed holds " + seedText, seed.contains(seedText));
        Path copy = Files.createTempFile("seed", ".json");
        Files.write(copy, seed.replace(seedText, replacement).getBytes(StandardCharsets.UTF_8));
        System.setProperty("server.data", copy.toString());
        AppTestSupport.startServer();
        System.clearProperty("server.data");
    }

    /** Main screen → 更多 → the app of that name in the list of all apps. */
    public static <T extends Activity> T openMoreApp(MainManageActivity main, String name, Class<T> target) {
        waitUntil("the home menu", () -> AppTestSupport.findByText(main.getWindow().getDecorView(), "更多") != null);
        tap(main.getWindow().getDecorView(), "更多");
        MoreApplicationActivity more = open(main, MoreApplicationActivity.class);
        waitUntil(name + " in the app list", () -> AppTestSupport.findByText(more.findViewById(R.id.rc_more_application), name) != null);
        tap(more.findViewById(R.id.rc_more_application), name);
        return open(more, target);
    }

    /** Starts the screen the activity asks for and keeps its controller, to pause and resume it as coming back to it does. */
    public static <T extends Activity> ActivityController<T> openResumable(Activity from, Class<T> target) {
        return Robolectric.buildActivity(target, AppTestSupport.waitForStarted(from, target)).setup();
    }

    /** Takes the step and returns the text of the toast it brought. */
    public static String toastOf(Runnable step) {
        int before = ShadowToast.shownToastCount();
        step.run();
        waitUntil("a toast", () -> ShadowToast.shownToastCount() > before);
        return AccountScreens.lastToast();
    }

    /** A finger on the view showing the text (AppTestSupport.touch: the view on top there takes it). */
    public static void touch(View root, String text) {
        View view = AppTestSupport.find(root, text);
        assertTrue("nothing on screen shows " + text, view != null);
        AppTestSupport.touch(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown now that shows the text (a later loading dialog may have come and gone over it). */
    public static Dialog dialogShowing(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && shows(dialogs.get(i).getWindow().getDecorView(), text)) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Taps the view with this id (AppTestSupport.click: no quicker than the screens take taps). */
    public static void press(Activity screen, int id) {
        click(screen.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the screen shows this text somewhere. */
    public static void waitForText(Activity screen, String text) {
        waitUntil(text + " on " + screen.getClass().getSimpleName(), () -> shows(screen.getWindow().getDecorView(), text));
    }

    public static boolean shows(View root, String text) {
        return visibleTexts(root).stream().anyMatch(shown -> shown.contains(text));
    }
}
