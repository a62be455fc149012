package com.rd.buildeducationxz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;


import io.rong.message.TextMessage;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import server.SchoolServer;

/**
 * Starts the app the way a user does, with Robolectric as its host, and nothing more: the backend stand-in on
 * -Dserver.port (default 8090), then the manifest's launcher activity. Each screen that comes up is printed (its
 * visible texts, and those of the dialogs and pop-ups over it) and drawn to target/screens/NN-Screen.png. The user's
 * steps come from -Dsteps, separated by ';' (the README's table): tap:TEXT / tap:#id (a finger's touch at the view's
 * centre; @n for the n-th), type:HINT=TEXT / type:#id=TEXT (TEXT sms:PHONE for the code last sent), enter (the
 * keyboard's action key), js:Method=ARGS (the shown page's bridge), link:URL, pick:photo / pick:video (the host's
 * camera), swipe / swipe:TEXT (across the row showing TEXT), hold:TEXT (a long press; =TEXT2 drags it onto TEXT2), push:JSON (a push
 * notification tapped), message:ID,NAME=TEXT (another user's chat message arrives), notification:TEXT (the
 * notification showing TEXT tapped; notifications are printed as they come), back. The host allows the permissions the app asks for and has a gallery (AppTestSupport.hostGallery).
 * Between steps the host lets the app run until for two seconds its screen stays the same and it has no work due on
 * its main thread (at most thirty seconds). A failing step ends the run with its reason.
 *
 *   mvn -o -B test -Dtest=AppLauncher -Dsteps='tap:同意;swipe;swipe;tap:立即体验;type:请输入手机号=13800000001;type:请输入密码=123456;tap:登录'
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class AppLauncher {
    private static final long QUIET_MILLIS = 2000;
    private static final long LONGEST_WAIT_MILLIS = 30_000;

    /** The host's task: activities started and not yet destroyed, the top last. */
    private final List<Entry> task = new ArrayList<>();
    private final File screens = new File("target/screens");
    private int screenCount;
    private Bitmap frame;
    private long lastFrame;
    private int toastCount;
    private final Set<Notification> printedNotifications = new HashSet<>();
    private Activity shownActivity;
    private String shownScreen;
    private boolean stepped;
    private boolean routesRegistered;
    private ShadowActivity.PermissionsRequest answeredPermissions;
    /** What the app asked of the host's camera and is waiting for. */
    private Outside outside;
    private static final ComponentName CAMERA = new ComponentName("com.android.camera", "com.android.camera.Camera");

    @Test
    public void run() throws Exception {
        SchoolServer.start(Integer.getInteger("server.port", 8090));
        System.setProperty("base.url", SchoolServer.baseUrl());
        System.setProperty("debug.url", SchoolServer.baseUrl());
        System.setProperty("oss.endpoint", SchoolServer.baseUrl() + "oss/");
        screens.mkdirs();
        for (File old : screens.listFiles((dir, name) -> name.endsWith(".png"))) {
            old.delete();
        }
        AppTestSupport.hostGallery();
        AppTestSupport.hostDocument();
        AppTestSupport.hostLocationFix();
        AppTestSupport.offScreenPagesHidden = true;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(CAMERA);
        for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(CAMERA, filter);
        }
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            start(main, -1);
            waitForApp();
            routesRegistered = AppTestSupport.registerRoutes();
            for (String step : System.getProperty("steps", "").split(";")) {
                if (step.trim().isEmpty()) {
                    continue;
                }
                if (task.isEmpty()) {
                    System.out.println("[host] the app has no screen left; step not done: " + step);
                    break;
                }
                System.out.println("[step] " + step.trim());
                perform(step.trim());
                stepped = true;
                waitForApp();
                routesRegistered = routesRegistered || AppTestSupport.registerRoutes();
            }
        } finally {
            SchoolServer.stop();
        }
    }

    private void perform(String step) throws Exception {
        View window = topWindow();
        if (outside != null && (step.startsWith("pick:") || step.equals("back"))) {
            answerOutside(step.equals("back") ? null : step.substring(5));
        } else if (step.startsWith("tap:")) {
            String target = step.substring(4);
            View view = AppTestSupport.find(window, target);
            if (view == null && !target.startsWith("#")) {
                AppTestSupport.tap(window, target); // a link inside a longer text, else fails with its reason
            } else {
                assertFound(view, target);
                AppTestSupport.touch(view);
            }
        } else if (step.startsWith("hold:")) {
            String[] ends = step.substring(5).split("=", 2);
            View view = AppTestSupport.find(window, ends[0]);
            assertFound(view, ends[0]);
            View onto = ends.length > 1 ? AppTestSupport.find(window, ends[1]) : view;
            assertFound(onto, ends[ends.length - 1]);
            hold(view, onto);
        } else if (step.startsWith("type:") && step.contains("=")) {
            int equals = step.indexOf('=');
            String text = step.substring(equals + 1);
            if (text.startsWith("sms:")) {
                text = SchoolServer.smsCode(text.substring(4));
                if (text == null) {
                    throw new AssertionError("the stand-in has sent no SMS code to " + step.substring(equals + 5));
                }
            }
            EditText field = AppTestSupport.field(window, step.substring(5, equals));
            field.requestFocus();
            field.setText(text);
        } else if (step.equals("enter")) {
            AppTestSupport.pressAction(window);
        } else if (step.startsWith("js:")) {
            int equals = step.indexOf('=');
            AppTestSupport.callPage(window, step.substring(3, equals < 0 ? step.length() : equals),
                    equals < 0 ? "" : step.substring(equals + 1));
        } else if (step.startsWith("link:")) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(step.substring(5)))
                    .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            start(link, -1);
        } else if (step.startsWith("push:")) { // the push service's notification, tapped: it opens the app
            Application app = RuntimeEnvironment.getApplication();
            app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                    .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, step.substring(5)));
        } else if (step.startsWith("message:") && step.contains("=")) { // another user's text arrives from the chat cloud
            String[] sender = step.substring(8, step.indexOf('=')).split(",", 2);
            AppTestSupport.chatMessageArrives(sender[0], sender.length > 1 ? sender[1] : sender[0],
                    TextMessage.obtain(step.substring(step.indexOf('=') + 1)));
        } else if (step.startsWith("notification:")) { // the user taps the notification showing that title or text
            String wanted = step.substring(13);
            for (Notification shown : notifications().getAllNotifications()) {
                if (wanted.equals(String.valueOf(shadowOf(shown).getContentTitle()))
                        || wanted.equals(String.valueOf(shadowOf(shown).getContentText()))) {
                    shown.contentIntent.send();
                    return;
                }
            }
            throw new AssertionError("no notification shows " + wanted);
        } else if (step.equals("swipe")) {
            swipe(window);
        } else if (step.startsWith("swipe:")) {
            View view = AppTestSupport.find(window, step.substring(6));
            assertFound(view, step.substring(6));
            View root = view.getRootView();
            drag(root, root.getWidth() * 0.9f, root.getWidth() * 0.1f, centre(view)[1]);
        } else if (step.equals("back")) {
            long now = SystemClock.uptimeMillis();
            window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            window.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        } else {
            throw new IllegalArgumentException("unknown step " + step
                    + " (tap:TEXT, tap:#id, type:HINT=TEXT, type:#id=TEXT, enter, js:Method=ARGS, link:URL, pick:photo, pick:video, swipe, swipe:TEXT, hold:TEXT, hold:TEXT=TEXT, push:JSON, message:ID,NAME=TEXT, notification:TEXT, back)");
        }
    }

    private static void assertFound(View view, String target) {
        if (view == null) {
            throw new AssertionError("nothing on screen shows " + target);
        }
    }

    /**
     * The host's camera answers what the app asked of it: a new picture (or video) in the file the app gave, or, on
     * back, nothing (cancelled); the result goes to the screen that asked.
     */
    private void answerOutside(String what) throws IOException {
        Outside asked = outside;
        outside = null;
        Intent data = new Intent();
        int result = Activity.RESULT_CANCELED;
        if (what != null) {
            Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File made = what.equals("video") ? AppTestSupport.hostVideo(File.createTempFile("camera", ".mp4"))
                    : AppTestSupport.hostPicture(File.createTempFile("camera", ".jpg"), Color.rgb(240, 170, 40));
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                out.write(Files.readAllBytes(made.toPath()));
            }
            if (what.equals("video")) { // the phone's media framework reads the filmed file's size, length and frames
                try (Stream<Path> files = Files.walk(RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath())) {
                    for (Path file : (Iterable<Path>) files.filter(path -> path.endsWith(output.getLastPathSegment()))::iterator) {
                        AppTestSupport.hostVideo(file.toFile());
                    }
                }
            }
            data.setData(output);
            result = Activity.RESULT_OK;
        }
        System.out.println("[host] the camera " + (what == null ? "is closed" : "gives a new " + what));
        if (task.contains(asked.from)) {
            shadowOf(asked.from.activity()).receiveResult(asked.intent, result, data);
        }
    }

    /** A finger dragged from right to left across the first page view (ViewPager) on screen. */
    private static void swipe(View window) {
        ViewPager pager = findPager(window);
        if (pager == null) {
            throw new AssertionError("nothing on screen pages by swiping");
        }
        drag(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f, pager.getHeight() / 2f);
    }

    /**
     * A finger held on the view's centre for a second and a half, then moved onto the other view's centre (the same
     * view: not moved) and lifted there: a long press, a hold-to-talk button, a drag.
     */
    private static void hold(View view, View onto) {
        float[] start = centre(view);
        float[] end = centre(onto);
        float x = start[0];
        float y = start[1];
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < 75; i++) { // both the app's clock and the wall clock (a recorder's) run on meanwhile
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        if (onto != view) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, end[0], end[1], 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, end[0], end[1], 0));
    }

    /** The view's centre in its window. */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** A finger dragged across the view from x "from" to x "to" at height y (the view's own coordinates). */
    private static void drag(View view, float from, float to, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, to, y, 0));
    }

    private static ViewPager findPager(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the app with its clock following the real one (its requests go out on worker threads meanwhile), starts
     * what it asks to start, ends what it finishes, and returns once for QUIET_MILLIS neither its screen changed nor
     * work was due on its main thread.
     * A screen that comes up and goes again meanwhile is shown as it was when it went.
     */
    private void waitForApp() throws InterruptedException {
        long begin = System.currentTimeMillis();
        long lastChange = begin;
        long last = begin;
        String screen = screenName();
        while (!task.isEmpty() && System.currentTimeMillis() - lastChange < QUIET_MILLIS
                && System.currentTimeMillis() - begin < LONGEST_WAIT_MILLIS) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (now - lastFrame >= 100 && !task.isEmpty()) {
                drawFrame();
                lastFrame = now;
            }
            printNewToasts();
            printNewNotifications();
            boolean changed = followActivities();
            if (changed || !screenName().equals(screen) || workDueSoon()) {
                lastChange = System.currentTimeMillis();
                screen = screenName();
            }
        }
        if (task.isEmpty()) {
            System.out.println("[host] the app has no screen left");
        } else if (stepped || top() != shownActivity || !screenName().equals(shownScreen)) {
            show();
        }
    }

    /** A frame of the top screen, as a phone draws them: a pager's or a list's scrolling moves on only when drawn. */
    private void drawFrame() {
        View decor = top().getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return;
        }
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        decor.draw(new Canvas(frame));
    }

    /**
     * Whether the app has posted work on its main thread due within a second (a response, a delayed step), beyond the
     * frames its animations draw.
     */
    private static boolean workDueSoon() {
        long soon = SystemClock.uptimeMillis() + 1000;
        MessageQueue queue = Looper.getMainLooper().getQueue();
        try {
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            Field next = Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            synchronized (queue) {
                for (Message message = (Message) head.get(queue); message != null; message = (Message) next.get(message)) {
                    if (message.getWhen() <= soon && message.getTarget() != null && !isFrameWork(message)) {
                        return true;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    /** The frames of animations, a text cursor's blinking, scroll bars fading: timers that never end. */
    private static boolean isFrameWork(Message message) {
        String target = message.getTarget().getClass().getName();
        String callback = message.getCallback() == null ? "" : message.getCallback().getClass().getName();
        return target.startsWith("android.view.Choreographer") || callback.equals("android.widget.Editor$Blink")
                || callback.equals("android.view.View$ScrollabilityCache");
    }

    /** Starts the activities the app asked for and ends those it finished; true when the task changed. */
    private boolean followActivities() {
        boolean changed = allowPermissions();
        ShadowActivity.IntentForResult next;
        while (!task.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
                continue; // the system's permission dialog: answered by allowPermissions
            }
            showIfNew();
            start(next.intent, next.requestCode);
            changed = true;
        }
        for (int i = task.size() - 1; i >= 0; i--) {
            Activity activity = task.get(i).activity();
            if (activity.isFinishing() || activity.isDestroyed()) {
                if (i == task.size() - 1) {
                    showIfNew();
                }
                end(i);
                changed = true;
            }
        }
        return changed;
    }

    /** The user allows what the app asks for in the system's permission dialog. */
    private boolean allowPermissions() {
        Activity activity = top();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null || asked == answeredPermissions) {
            return false;
        }
        answeredPermissions = asked;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        System.out.println("[host] permission allowed: " + String.join(", ", asked.requestedPermissions));
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        return true;
    }

    private void start(Intent intent, int requestCode) {
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (target != null && target.activityInfo.packageName.equals(CAMERA.getPackageName()) && !task.isEmpty()) {
            outside = new Outside(task.get(task.size() - 1), intent);
            System.out.println("[host] the camera opens (answer with pick:photo, pick:video or back)");
            return;
        }
        if (target == null || !target.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("[host] no app here handles " + intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            task.forEach(entry -> entry.activity().finish());
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < task.size(); i++) {
                if (task.get(i).activity().getClass() == type) {
                    task.subList(i, task.size()).forEach(entry -> entry.activity().finish());
                    break;
                }
            }
        }
        Entry below = task.isEmpty() ? null : task.get(task.size() - 1);
        if (below != null && below.resumed) {
            below.controller.pause();
        }
        task.add(new Entry(Robolectric.buildActivity(type, intent).setup(), requestCode));
        if (below != null && below.resumed) {
            below.controller.stop();
            below.resumed = false;
        }
    }

    /** Ends the activity at that place; when it was on top, the one below gets its result and comes back. */
    private void end(int index) {
        Entry ended = task.remove(index);
        Activity activity = ended.activity();
        if (ended.resumed) {
            ended.controller.pause();
        }
        if (index == task.size() && !task.isEmpty()) {
            Entry below = task.get(task.size() - 1);
            if (!below.activity().isFinishing() && !below.resumed) {
                if (ended.requestCode >= 0) {
                    shadowOf(below.activity()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                }
                below.controller.restart().resume();
                below.resumed = true;
            }
        }
        if (ended.resumed) {
            ended.controller.stop();
        }
        if (!activity.isDestroyed()) {
            ended.controller.destroy();
        }
    }

    private Activity top() {
        return task.get(task.size() - 1).activity();
    }

    /** The window taking the user's input: the last dialog or pop-up showing, else the top activity. */
    private View topWindow() {
        List<View> windows = AppTestSupport.windows(top());
        return windows.get(windows.size() - 1);
    }

    /** The dialogs and pop-ups showing over the top activity (those of activities gone are gone with them). */
    private List<View> shownWindows() {
        List<View> windows = AppTestSupport.windows(top());
        return windows.subList(1, windows.size());
    }

    private String screenName() {
        if (task.isEmpty()) {
            return "";
        }
        StringBuilder name = new StringBuilder(top().getClass().getSimpleName());
        for (View window : shownWindows()) {
            name.append(AppTestSupport.isPopup(window) ? "+popup" : "+dialog");
        }
        return name.toString();
    }

    /** A screen that came up and is going before the app settled is shown as it was when it went. */
    private void showIfNew() {
        if (top() != shownActivity) {
            show();
        }
    }

    /** Prints the screen's visible texts (the dialogs' apart) and writes its picture. */
    private void show() {
        String name = screenName();
        shownActivity = top();
        shownScreen = name;
        stepped = false;
        screenCount++;
        System.out.println("[screen " + screenCount + "] " + name);
        List<String> texts = AppTestSupport.visibleTexts(top().getWindow().getDecorView());
        System.out.println("  " + (texts.isEmpty() ? "(no text)" : String.join(" | ", texts)));
        for (View window : shownWindows()) {
            System.out.println("  " + (AppTestSupport.isPopup(window) ? "popup: " : "dialog: ")
                    + String.join(" | ", AppTestSupport.visibleTexts(window)));
        }
        File png = new File(screens, String.format("%02d-%s.png", screenCount, name.replace('+', '-')));
        try {
            draw(png);
            System.out.println("  screenshot: " + png.getPath());
        } catch (IOException | RuntimeException e) {
            System.out.println("  no screenshot: " + e);
        }
    }

    /** Draws the top activity's window and the dialogs and pop-ups over it (dimmed behind), as the screen shows them. */
    private void draw(File png) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Rect screen = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (View window : shownWindows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect place = new Rect();
            Gravity.apply(params.gravity == 0 ? Gravity.CENTER : params.gravity, window.getWidth(), window.getHeight(),
                    screen, params.x, params.y, place);
            canvas.save();
            canvas.translate(place.left, place.top);
            window.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void printNewNotifications() {
        for (Notification notification : notifications().getAllNotifications()) {
            if (printedNotifications.add(notification)) {
                System.out.println("[notification] " + shadowOf(notification).getContentTitle() + " | " + shadowOf(notification).getContentText());
            }
        }
    }

    private void printNewToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastCount < toasts.size(); toastCount++) {
            Toast toast = toasts.get(toastCount);
            String text = toast.getView() != null ? String.join(" ", AppTestSupport.visibleTexts(toast.getView()))
                    : toastCount == toasts.size() - 1 ? ShadowToast.getTextOfLatestToast() : "";
            System.out.println("[toast] " + text);
        }
    }

    private static final class Outside {
        final Entry from;
        final Intent intent;

        Outside(Entry from, Intent intent) {
            this.from = from;
            this.intent = intent;
        }
    }

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        boolean resumed = true;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }
}
