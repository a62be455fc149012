package com.rd.buildeducationxz.ui.pay;

import static com.rd.buildeducationxz.AppTestSupport.click;
import static com.rd.buildeducationxz.AppTestSupport.open;
import static com.rd.buildeducationxz.AppTestSupport.tap;
import static com.rd.buildeducationxz.AppTestSupport.visibleTexts;
import static com.rd.buildeducationxz.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.main.activity.MoreApplicationActivity;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** What the attendance and payment tests share besides AppTestSupport: the seed, the 更多 apps, toasts, taps by id. */
public final class AttendPayScreens {

    private AttendPayScreens() {
    }

    /**
     * Starts the stand-in on the seed with today and the two days before made school days (the seeded clocks are
     * on them), so the jobs that rest on today's school day run on any day of the week.
     */
    public static void startServerOnSchoolDays() throws IOException {
        Path seed = Files.createTempFile("seed", ".json");
        Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8")
                .replace("\"workdays\": []", "\"workdays\": [\"today\", \"today-1\", \"today-2\"]").getBytes("UTF-8"));
        System.setProperty("server.data", seed.toString());
        AppTestSupport.startServer();
        System.clearProperty("server.data");
    }

    /** Main screen → 更多 → the app of that name in the list of all apps. */
    public static <T extends Activity> T openMoreApp(MainManageActivity main, String name, Class<T> target) {
        tap(main.getWindow().getDecorView(), "更多");
        MoreApplicationActivity more = open(main, MoreApplicationActivity.class);
        waitUntil(name + " in the app list", () -> AppTestSupport.findByText(more.findViewById(R.id.rc_more_application), name) != null);
        tap(more.findViewById(R.id.rc_more_application), name);
        return open(more, target);
    }

    /** The text of the last toast, plain or the app's own styled one (a TextView). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String plain = ShadowToast.getTextOfLatestToast();
        return plain != null ? plain : ((TextView) toast.getView()).getText().toString();
    }

    /** Waits for a toast after this many toasts and returns its text. */
    public static String nextToast(int before) {
        waitUntil("a toast", () -> ShadowToast.shownToastCount() > before);
        return lastToast();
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
