package com.rd.buildeducationxz.ui.main.fragment;

import static com.rd.buildeducationxz.AppTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

/** What the home tab's tests share besides AppTestSupport and AccountScreens: the page a web view shows, a tapped push, a
 * finger's press. */
public final class HomeScreens {

    private HomeScreens() {
    }

    /** The page the web view loaded last, fetched as the phone's WebView fetches it; fails unless it is served. */
    public static String page(WebView view) throws IOException {
        String url = shadowOf(view).getLastLoadedUrl();
        // the page's own characters (a name) go out percent-encoded, as a WebView sends them
        HttpURLConnection connection = (HttpURLConnection) new URL(URI.create(url).toASCIIString()).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The push SDK's broadcast for a tapped notification of this kind; returns the screen the app starts, or null. */
    public static Intent tapPush(String kind, String extInfor) {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what earlier taps started
        }
        String extra = "{\"systemNotifyID\":\"1\",\"systemNotiftyType\":\"" + kind + "\",\"systemNotifyTitle\":\"新消息\","
                + "\"notifyTime\":\"2025-01-06 08:00:00\",\"extInfor\":" + extInfor + "}";
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** A finger's tap (AppTestSupport.touch), and the moment the view takes to act on it (a list runs its row's click once the press has shown). */
    public static void press(View view) {
        touch(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
