/*
 * Static helpers for an Android app. They cover server address lookup with a debug/release switch,
 * dp-to-pixel and grid-width math, version name, APK install, cache size and cleanup, a one-time
 * guide flag and window dimming. Server values come from assets/server.properties, which is loaded
 * once and cached, and Java system properties of the same name take priority. The debug switch and
 * the guide flag share one private SharedPreferences file reached through prefs(), which needs
 * AppDroid.getInstance() to be set.
 */
package com.android.baseline.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.android.baseline.AppDroid;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 应用常用工具：服务地址设置、尺寸换算、版本、安装、缓存、窗口透明度等
 */
public class APKUtil {
    /** 裁剪头像的保存目录 */
    public static String IMAGE_FILE_AVATARNAME_PATH = avatarPath();

    /**
     * One preferences file for both the URL switch and the habit guide flag; the two keys below
     * are its only entries written here.
     */
    private static final String PREFS = "baseline_settings";
    private static final String KEY_TARGET_DEBUG = "target_debug";
    private static final String KEY_HABIT_GUIDE = "habit_guide";
    /**
     * Filled once on first lookup under the class lock, then reused for every later key.
     */
    private static Properties serverSettings;

    /**
     * Runs during class initialization through the static field above, so the app context may not
     * exist yet; in that case, or when external storage is unavailable and getExternalFilesDir
     * returns null, it falls back to an "avatar" folder under the external storage root.
     */
    private static String avatarPath() {
        Context context = AppDroid.getContext();
        File dir = context == null ? null : context.getExternalFilesDir("avatar");
        return dir != null ? dir.getAbsolutePath()
                : Environment.getExternalStorageDirectory().getAbsolutePath() + "/avatar";
    }

    // region 服务地址

    /**
     * 服务设置（assets/server.properties），同名的Java系统属性优先
     */
    public static String getServerSetting(String key) {
        // Checked on every call before the file, so a system property set at runtime overrides the
        // file value immediately.
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        // The lock makes concurrent first calls load the file only once. If loading fails, the
        // exception leaves serverSettings null, so the next call tries again.
        synchronized (APKUtil.class) {
            if (serverSettings == null) {
                Properties properties = new Properties();
                try (InputStream in = AppDroid.getInstance().getAssets().open("server.properties")) {
                    properties.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException("assets/server.properties 读取失败", e);
                }
                serverSettings = properties;
            }
        }
        // Returns null when the key is absent from the file.
        return serverSettings.getProperty(key);
    }

    /**
     * 切换接口地址：true用debug.url，false用base.url
     */
    public static void saveTargetUrl(boolean debug) {
        // apply() writes to disk in the background but updates the in-memory value at once, so the
        // next getBaseUrl call already sees the new choice.
        prefs().edit().putBoolean(KEY_TARGET_DEBUG, debug).apply();
    }

    /**
     * 当前使用的接口地址
     */
    public static String getBaseUrl() {
        // Before the application instance exists, the preferences are not read and the release
        // "base.url" key is chosen.
        boolean debug = AppDroid.getInstance() != null && prefs().getBoolean(KEY_TARGET_DEBUG, false);
        return getServerSetting(debug ? "debug.url" : "base.url");
    }
    // endregion

    private static SharedPreferences prefs() {
        return AppDroid.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel; for example,
        // 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 网格每项宽度：屏幕宽减去左右边距和列间距后均分（边距、间距单位dp）
     */
    public static int getGridItemWidth(Context context, int columnNums, int leftMargin, int rightMargin, int spacing) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example at density 2 with 3 columns, 16dp margins and 8dp spacing: 32 + 32 + 16 × 2 =
        // 96px taken away, so a 1080px screen gives (1080 - 96) / 3 = 328px. The integer division
        // drops any remainder, and columnNums must be positive, because 0 throws
        // ArithmeticException.
        int space = dip2px(context, leftMargin) + dip2px(context, rightMargin) + dip2px(context, spacing) * (columnNums - 1);
        return (metrics.widthPixels - space) / columnNums;
    }

    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none, so callers always get a string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // region JSON
    /**
     * 读取数据中某个键的值，取不到时返回""
     */
    public static String getValueByJsonObject(Object data, String key) {
        // getJsonObject never returns null, so a missing key simply yields a null element here.
        JsonElement element = getJsonObject(data).get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // Primitives come back as bare text, so "a" gives a and 3 gives "3"; arrays and objects
        // come back as their JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * 把数据（JSON文本、Map或对象）转成JsonObject，无法转换时返回空对象
     */
    public static JsonObject getJsonObject(Object data) {
        try {
            JsonElement element;
            // The order matters: a String must be parsed as JSON text, because Gson would
            // otherwise serialize it into a JSON string primitive, which is not an object.
            if (data instanceof JsonElement) {
                element = (JsonElement) data;
            } else if (data instanceof String) {
                element = JsonParser.parseString((String) data);
            } else {
                element = new Gson().toJsonTree(data);
            }
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return new JsonObject();
    }
    // endregion

    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // region 缓存
    private static File[] cacheDirs(Context context) {
        // The external cache directory can be null when storage is unavailable; both callers
        // handle a null entry.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    /**
     * 缓存大小（字节）
     */
    public static long getCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += FileUtils.getFileSize(dir);
        }
        return size;
    }

    /**
     * 缓存大小的显示文字，如"1.25MB"
     */
    public static String caculateCacheSize(Context context) {
        return FileUtils.formateFileSize(getCacheSize(context));
    }

    public static void clearAppCache(Context context) {
        for (File dir : cacheDirs(context)) {
            // listFiles() returns null for a missing or unreadable directory. Only the contents
            // are deleted, and the cache directories themselves are kept.
            if (dir != null && dir.listFiles() != null) {
                for (File child : dir.listFiles()) {
                    FileUtils.deleteFile(child);
                }
            }
        }
    }
    // endregion

    /**
     * 习惯养成的引导页是否已看过
     */
    public static boolean isHabitGuide() {
        // Stays false until saveHabitGuide runs; nothing in this class resets it.
        return prefs().getBoolean(KEY_HABIT_GUIDE, false);
    }

    public static void saveHabitGuide() {
        prefs().edit().putBoolean(KEY_HABIT_GUIDE, true).apply();
    }

    /**
     * 弹窗显示时调暗界面
     */
    public static void setWindowAlpha(Context context) {
        setAlpha(context, 0.5f);
    }

    public static void removeWindowAlpha(Context context) {
        setAlpha(context, 1f);
    }

    private static void setAlpha(Context context, float alpha) {
        // Only an Activity has a window to change, so other contexts are silently ignored. An
        // alpha of 0.5 dims the whole window and 1 restores it.
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
