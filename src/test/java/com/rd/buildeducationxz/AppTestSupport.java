package com.rd.buildeducationxz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.core.LogisticsCenter;

import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.splash.GuidesActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import server.SchoolServer;

/**
 * What the tests share: the backend stand-in started in the test process on a free port (the app's settings
 * pointed at it), and the main looper run while the app's requests go out on their worker threads.
 */
public final class AppTestSupport {

    /** The parent account seeded in stubs/server/seed.json. */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private AppTestSupport() {
    }

    /** Starts the stand-in with fresh state and points base.url, debug.url and oss.endpoint at it. */
    public static void startServer() throws IOException {
        SchoolServer.start(0);
        System.setProperty("base.url", SchoolServer.baseUrl());
        System.setProperty("debug.url", SchoolServer.baseUrl());
        System.setProperty("oss.endpoint", SchoolServer.baseUrl() + "oss/");
    }

    public static void stopServer() {
        SchoolServer.stop();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits for the activity to start another one and returns that Intent. */
    public static Intent waitForStarted(Activity from, Class<? extends Activity> target) {
        Intent[] seen = new Intent[1];
        waitUntil(target.getSimpleName() + " to start", () -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                    seen[0] = next;
                    return true;
                }
            }
            return false;
        });
        return seen[0];
    }

    /**
     * The host's part in ARouter: on a phone ARouter.init finds the route tables (the tree's and arouter-api's
     * own) by scanning the app's dex; the desktop JVM has no dex, so the host registers them as that scan would
     * and, once ARouter is up, lets it finish its start (the interceptor service). Returns false until the app
     * has initialised ARouter (after the privacy consent).
     */
    public static boolean registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[] {"Root$$app", "Root$$arouterapi", "Providers$$arouterapi"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
            Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            Field hasInit = router.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            if (!hasInit.getBoolean(null)) {
                return false;
            }
            // ARouter's statics outlive one app start here (one JVM runs many): it keeps starting screens from the
            // first app it met, where a phone starts a new process with each app
            Field context = router.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
            Method afterInit = router.getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts of a view tree, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The first visible view showing exactly this text, or null. */
    public static View findByText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The manifest's launcher activity (MAIN/LAUNCHER), started as the home screen starts it. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertTrue("the manifest names a launcher activity", !launchers.isEmpty());
        main.setClassName(main.getPackage(), launchers.get(0).activityInfo.name);
        return start(main);
    }

    /** Starts an activity from its Intent as the system does (create, start, resume, window shown). */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the activity to ask for the target screen and starts it. */
    public static <T extends Activity> T open(Activity from, Class<T> target) {
        return target.cast(start(waitForStarted(from, target)));
    }

    /**
     * Taps the text as a finger would: the nearest clickable view holding it, or the link (ClickableSpan) of that
     * text inside a longer one. Fails when nothing shows it.
     */
    public static void tap(View root, String text) {
        View view = findByText(root, text);
        if (view == null) {
            TextView holder = findLink(root, text);
            assertTrue("nothing on screen shows " + text, holder != null);
            Spanned spanned = (Spanned) holder.getText();
            int start = spanned.toString().indexOf(text);
            spanned.getSpans(start, start + text.length(), ClickableSpan.class)[0].onClick(holder);
            return;
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static long lastClick;

    /**
     * Clicks the view as a finger would: no sooner than 600 ms after the last click, since the screens drop
     * taps that come faster (MyUtil.isFastClick, on the wall clock).
     */
    public static void click(View view) {
        long wait = lastClick + 600 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastClick = System.currentTimeMillis();
        view.performClick();
    }

    private static TextView findLink(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) root).getText();
            int start = spanned.toString().indexOf(text);
            if (start >= 0 && spanned.getSpans(start, start + text.length(), ClickableSpan.class).length > 0) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findLink(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog showing now (the last one shown), or null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A new user's first start: launcher, privacy dialog (同意), the guide paged to its end (立即体验), login screen. */
    public static LoginNewActivity openLoginScreen() {
        Activity splash = launch();
        tap(Objects.requireNonNull(shownDialog(), "privacy dialog").getWindow().getDecorView(), "同意");
        GuidesActivity guides = open(splash, GuidesActivity.class);
        ViewPager pager = guides.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(guides.getWindow().getDecorView(), "立即体验");
        return open(guides, LoginNewActivity.class);
    }

    /** Types into the EditText whose hint is given. Fails when nothing shows that hint. */
    public static void type(View root, String hint, String text) {
        EditText field = findByHint(root, hint);
        assertTrue("no field with the hint " + hint, field != null);
        field.requestFocus();
        field.setText(text);
    }

    private static EditText findByHint(View root, String hint) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof EditText && ((EditText) root).getHint() != null && hint.contentEquals(((EditText) root).getHint())) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findByHint(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in on the login screen with the seeded parent account and returns the main screen it opens. */
    public static MainManageActivity logIn(LoginNewActivity login) {
        View screen = login.getWindow().getDecorView();
        type(screen, "请输入手机号", PHONE);
        type(screen, "请输入密码", PASSWORD);
        tap(screen, "登录");
        return open(login, MainManageActivity.class);
    }
}
