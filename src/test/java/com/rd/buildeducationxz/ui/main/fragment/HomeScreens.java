package com.rd.buildeducationxz.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the home tab's tests share besides AppTestSupport and AccountScreens: the page a web view shows. */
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
}
