package com.rd.buildeducationxz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.AppDroid;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.dalriVo.AliYunOssUploadOrDownFileHelper;

import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxz.ui.splash.GuidesActivity;
import com.rd.buildeducationxz.ui.user.LoginNewActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

    /**
     * Starts the stand-in with fresh state and points base.url, debug.url and oss.endpoint at it. One JVM runs many app
     * starts, where a phone starts a new process with each: the app's event bus starts empty too (screens an earlier
     * test left open would answer this run's events with requests to that test's stopped stand-in), and so does the
     * upload helper (it keeps the first screen that used it, and the upload listener that screen set last).
     */
    public static void startServer() throws IOException {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field oss = AliYunOssUploadOrDownFileHelper.class.getDeclaredField("aliyunOssUploadFileUtil");
            oss.setAccessible(true);
            oss.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SchoolServer.start(0);
        System.setProperty("base.url", SchoolServer.baseUrl());
        System.setProperty("debug.url", SchoolServer.baseUrl());
        System.setProperty("oss.endpoint", SchoolServer.baseUrl() + "oss/");
    }

    /** Stops the stand-in, and the app's windows close as its process ends (nothing it finishes late draws them in the next test). */
    public static void stopServer() {
        SchoolServer.stop();
        // Shown dialogs are dismissed, not only taken off the screen: a late answer that hides one (a screen's loading
        // dialog) in the next test then finds it closed instead of showing without a window.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View root : new ArrayList<>(windows.getWindowViews())) {
            windows.removeView(root, true);
        }
    }

    /**
     * Another user (the chat id and name of their account) sends the logged-in user a chat message from their phone:
     * the host plays the chat cloud and hands it to this device (RongIMClient.receiveMessage), with the extra and the
     * sender that their app gives a message.
     */
    public static void chatMessageArrives(String senderId, String senderName, MessageContent content) {
        UserInfo me = MyDroid.getsInstance().getUserInfo();
        content.setExtra("{\"em_ignore_notification\":\"0\",\"em_apns_ext\":{\"chatType\":0,\"conversationId\":\""
                + MyDroid.getsInstance().getRongToChatUserId(me.getUserID(), me.getuRole()) + "\"}}");
        content.setUserInfo(new io.rong.imlib.model.UserInfo(senderId, senderName, null));
        Message message = Message.obtain(senderId, Conversation.ConversationType.PRIVATE, content);
        message.setSenderUserId(senderId);
        RongIMClient.getInstance().receiveMessage(message);
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds. A condition that fails an assertion (the
     * row it reads isn't on screen yet) doesn't hold yet; the last such failure is the timeout's cause.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            AssertionError notYet = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (AssertionError e) {
                notYet = e;
            }
            if (System.currentTimeMillis() >= end) {
                throw (AssertionError) new AssertionError("timed out waiting for " + what + " (last toast: "
                        + ShadowToast.getTextOfLatestToast() + ")").initCause(notYet);
            }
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
                if (onPage(group, group.getChildAt(i))) {
                    collect(group.getChildAt(i), texts);
                }
            }
        }
    }

    /**
     * Whether views on a pager's pages off screen count as not shown: for the launcher, whose clock runs the pager's
     * page turns to their end; tests run no frames, so there a page turned to stays off screen and counts.
     */
    public static boolean offScreenPagesHidden;

    /** Whether the child shows: a pager's pages other than the one on screen are off it. */
    private static boolean onPage(ViewGroup group, View child) {
        if (!offScreenPagesHidden || !(group instanceof ViewPager)) {
            return true;
        }
        return child.getRight() > group.getScrollX() && child.getLeft() < group.getScrollX() + group.getWidth();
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
                View found = onPage(group, group.getChildAt(i)) ? findByText(group.getChildAt(i), text) : null;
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
                TextView found = onPage(group, group.getChildAt(i)) ? findLink(group.getChildAt(i), text) : null;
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
                EditText found = onPage(group, group.getChildAt(i)) ? findByHint(group.getChildAt(i), hint) : null;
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

    /**
     * Logs in as the seeded second parent (赵刚), who keeps 赵小兰, registered outside the school with no school or class,
     * apart from the pupil of the same name: 不归档 in the 归档 dialog. Returns the main screen.
     */
    public static MainManageActivity logInAsSecondParent() {
        LoginNewActivity login = openLoginScreen();
        View form = login.getWindow().getDecorView();
        type(form, "请输入手机号", "13800000003");
        type(form, "请输入密码", PASSWORD);
        tap(form, "登录");
        MainManageActivity main = open(login, MainManageActivity.class);
        waitUntil("the 归档 dialog", () -> shownDialog() != null
                && visibleTexts(shownDialog().getWindow().getDecorView()).contains("不归档"));
        View dialog = shownDialog().getWindow().getDecorView();
        tap(dialog, "不归档");
        tap(dialog, "确定");
        return main;
    }

    /**
     * The windows over an activity, bottom first: its own, then the dialogs and pop-ups (PopupWindow) it shows, as
     * the window manager stacks them.
     */
    public static List<View> windows(Activity activity) {
        List<View> shown = new ArrayList<>();
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : new ArrayList<>((List<View>) views.get(global))) {
                if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow() && owner(root) == activity) {
                    shown.add(root);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (shown.isEmpty() || shown.get(0) != activity.getWindow().getDecorView()) {
            shown.remove(activity.getWindow().getDecorView());
            shown.add(0, activity.getWindow().getDecorView());
        }
        return shown;
    }

    private static Activity owner(View root) {
        Context context = root.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Whether the window is a pop-up (a PopupWindow: a panel over its anchor's window) rather than a dialog. */
    public static boolean isPopup(View window) {
        int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    /**
     * The view a step names: "#idName" (the view with that id) or its text, "@n" after either for the n-th of them
     * (from 1) in layout order; null when nothing visible matches.
     */
    public static View find(View root, String target) {
        int nth = 1;
        int at = target.lastIndexOf('@');
        if (at > 0 && target.substring(at + 1).matches("\\d+")) {
            nth = Integer.parseInt(target.substring(at + 1));
            target = target.substring(0, at);
        }
        int id = 0;
        if (target.startsWith("#")) {
            Context context = root.getContext();
            id = context.getResources().getIdentifier(target.substring(1), "id", context.getPackageName());
            if (id == 0) {
                id = context.getResources().getIdentifier(target.substring(1), "id", "android");
            }
            if (id == 0) {
                throw new AssertionError("no id is called " + target.substring(1));
            }
        }
        List<View> found = new ArrayList<>();
        collectMatches(root, id, target, found);
        return found.size() >= nth ? found.get(nth - 1) : null;
    }

    private static void collectMatches(View view, int id, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (id != 0 ? view.getId() == id : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (onPage((ViewGroup) view, ((ViewGroup) view).getChildAt(i))) {
                    collectMatches(((ViewGroup) view).getChildAt(i), id, text, found);
                }
            }
        }
    }

    /**
     * A finger's tap on the view: the view is scrolled on screen, then a touch goes down and up at its centre
     * through its window, so whatever lies on top there takes it (an icon over a label, a list's row).
     */
    public static void touch(View view) {
        long wait = lastClick + 600 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait); // the screens drop taps that come faster on the wall clock
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastClick = System.currentTimeMillis();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent lift = MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(press);
        window.dispatchTouchEvent(lift);
        press.recycle();
        lift.recycle();
    }

    /** The field a step names: "#idName", else the hint it shows. */
    public static EditText field(View root, String target) {
        View field = target.startsWith("#") ? find(root, target) : findByHint(root, target);
        assertTrue("no field " + (target.startsWith("#") ? target : "with the hint " + target), field instanceof EditText);
        return (EditText) field;
    }

    /** The keyboard's action key (search, send, done ...) pressed on the field that has the focus. */
    public static void pressAction(View root) {
        View focused = root.findFocus();
        assertTrue("no field has the focus", focused instanceof TextView);
        int action = ((TextView) focused).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        ((TextView) focused).onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
    }

    /**
     * What a page's button does in the shown web page: calls the method of the JS bridge that the screen gave the page
     * (addJavascriptInterface), on a thread of its own as a phone's WebView does, with the arguments the button passes
     * (none, one string, or a JSON array of them). Robolectric's WebView runs no script, so the host calls it.
     */
    public static void callPage(View root, String method, String arguments) throws Exception {
        List<WebView> pages = new ArrayList<>();
        collectPages(root, pages);
        assertTrue("no web page on screen", !pages.isEmpty());
        for (WebView page : pages) {
            Field field = ShadowWebView.class.getDeclaredField("javascriptInterfaces");
            field.setAccessible(true);
            for (Object bridge : ((Map<String, Object>) field.get(shadowOf(page))).values()) {
                for (Method candidate : bridge.getClass().getMethods()) {
                    if (!candidate.getName().equals(method) || !candidate.isAnnotationPresent(JavascriptInterface.class)) {
                        continue;
                    }
                    Object[] values = new Object[candidate.getParameterCount()];
                    if (values.length == 1) {
                        values[0] = arguments;
                    } else if (values.length > 1) {
                        com.google.gson.JsonArray array = com.google.gson.JsonParser.parseString(arguments).getAsJsonArray();
                        for (int i = 0; i < values.length; i++) {
                            values[i] = array.get(i).isJsonPrimitive() ? array.get(i).getAsString() : array.get(i).toString();
                        }
                    }
                    Throwable[] failed = new Throwable[1];
                    boolean[] done = new boolean[1];
                    android.os.HandlerThread bridgeThread = new android.os.HandlerThread("JavaBridge");
                    bridgeThread.start();
                    new android.os.Handler(bridgeThread.getLooper()).post(() -> {
                        try {
                            candidate.invoke(bridge, values);
                        } catch (ReflectiveOperationException e) {
                            failed[0] = e.getCause() != null ? e.getCause() : e;
                        }
                        done[0] = true;
                    });
                    waitUntil("the page's call of " + method, () -> done[0]);
                    bridgeThread.quitSafely();
                    if (failed[0] != null) {
                        throw new AssertionError("the page's call of " + method + " failed", failed[0]);
                    }
                    return;
                }
            }
        }
        throw new AssertionError("the page's bridge has no method " + method + " (with @JavascriptInterface)");
    }

    private static void collectPages(View view, List<WebView> pages) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            pages.add((WebView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPages(((ViewGroup) view).getChildAt(i), pages);
            }
        }
    }

    /**
     * The phone's gallery, which the host gives the app: three pictures and a video in the camera folder, listed by
     * the media store (MediaStore.Images / MediaStore.Video) as a phone's media provider lists them.
     */
    public static List<File> hostGallery() throws IOException {
        // the phone's shared storage, at the path a phone gives it (the app tells local files by it)
        java.nio.file.Path phone = java.nio.file.Files.createDirectories(java.nio.file.Files.createTempDirectory("phone").resolve("storage/emulated/0"));
        ShadowEnvironment.setExternalStorageDirectory(phone);
        ShadowEnvironment.setExternalStoragePublicDirectory(phone);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        folder.mkdirs();
        List<File> files = new ArrayList<>();
        int[] colours = {Color.rgb(230, 80, 60), Color.rgb(60, 160, 90), Color.rgb(60, 110, 220)};
        for (int i = 0; i < colours.length; i++) {
            files.add(hostPicture(new File(folder, "IMG_2026120" + (i + 1) + ".jpg"), colours[i]));
        }
        files.add(hostVideo(new File(folder, "VID_20261204.mp4")));
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
        return files;
    }

    /** A document the app downloaded earlier, in its file folder (what 文件 in a chat lists). */
    public static File hostDocument() throws IOException {
        File document = new File(AppDroid.fileSdCardPath, "春游安排.docx");
        document.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(document)) {
            out.write("春游安排".getBytes("UTF-8"));
        }
        return document;
    }

    /** The phone's GPS has a fix, its last known location (39.95, 116.48). */
    public static void hostLocationFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.95);
        fix.setLongitude(116.48);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A picture of the host's camera: one solid colour, as a JPEG file. */
    public static File hostPicture(File file, int colour) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A video of the host's camera: a file the phone's media framework reads as 480×360, eight seconds long, with its middle frame. */
    public static File hostVideo(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64 * 1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "480");
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        Bitmap middle = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888); // its middle frame (a thumbnail's source)
        middle.eraseColor(Color.rgb(240, 170, 40));
        ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), 4_000_000, middle);
        return file;
    }

    /** The host phone's media provider: the pictures and videos of its camera folder, newest first. */
    public static class HostMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            boolean videos = uri.getPathSegments().contains("video");
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] files = folder.listFiles((dir, name) -> name.endsWith(videos ? ".mp4" : ".jpg"));
            java.util.Arrays.sort(files == null ? new File[0] : files, (a, b) -> b.getName().compareTo(a.getName()));
            for (File file : files == null ? new File[0] : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.DATA: row[i] = file.getAbsolutePath(); break;
                        case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = file.getName(); break;
                        case MediaStore.MediaColumns.SIZE: row[i] = String.valueOf(file.length()); break;
                        case MediaStore.MediaColumns.DATE_ADDED: row[i] = String.valueOf(file.lastModified() / 1000); break;
                        case MediaStore.MediaColumns.DURATION: row[i] = "8000"; break;
                        case MediaStore.MediaColumns.MIME_TYPE: row[i] = videos ? "video/mp4" : "image/jpeg"; break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
