/*
 * Holds app-wide state: it stores itself as a static singleton in onCreate, works out the storage
 * paths there and registers a tracker that counts started activities. The logged-in user is kept
 * in memory and saved as JSON in shared preferences, and it is read back lazily after a restart.
 * Downloaded files are recorded as URL-to-path entries in a lazily created KVDBHelper store. A
 * SQLite database is opened on first use, with create and upgrade hooks for subclasses. The static
 * paths and getInstance are null until onCreate has run, so callers such as initFileConfig depend
 * on that order.
 */
package com.android.baseline;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.baseline.framework.ui.activity.base.helper.UIStateHelper;
import com.android.baseline.model.AppUserInfo;
import com.android.baseline.util.KVDBHelper;
import com.android.baseline.util.RxUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.UUID;

import okhttp3.MediaType;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 框架Application基类：界面栈、登录用户、文件目录、数据库
 */
public class AppDroid extends Application {
    /** 所有请求体的JSON类型 */
    public static MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    /** 下载文件目录 */
    public static String fileSdCardPath;
    /** 安装包目录 */
    public static String apkSdCardPath;
    /** 省市区数据目录 */
    public static String fileSdCardAreaPath;

    private static final String PREFS = "baseline_app";
    private static final String KEY_USER = "app_user_info";
    private static final String FILE_CACHE_KEY = "file_cache:";

    /**
     * Set only in onCreate, so getInstance and getContext return null if called before the
     * Application is created.
     */
    private static AppDroid sInstance;

    public UIStateHelper uiStateHelper = new UIStateHelper();
    private final ForegroundTracker lifecycle = new ForegroundTracker();
    private final Gson gson = new Gson();
    /**
     * A null value means either not yet loaded or logged out, and getAppUserInfo then tries
     * preferences again.
     */
    private AppUserInfo appUserInfo;
    private SQLiteOpenHelper dbHelper;
    private KVDBHelper fileCache;
    private File webviewCacheFile;

    public static AppDroid getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // getExternalFilesDir can return null when external storage is unavailable, so this falls
        // back to internal storage and the paths below are never left unset.
        File root = getExternalFilesDir(null);
        if (root == null) {
            root = getFilesDir();
        }
        // Each path ends with "/" so callers can append a file name directly, e.g. root "/x/files"
        // gives "/x/files/file/".
        fileSdCardPath = root.getAbsolutePath() + "/file/";
        apkSdCardPath = root.getAbsolutePath() + "/apk/";
        fileSdCardAreaPath = root.getAbsolutePath() + "/area/";
        // The directory is only described here; initFileConfig creates it.
        webviewCacheFile = new File(root, "webcache");
        registerActivityLifecycleCallbacks(lifecycle);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * 可调试的安装包即为调试模式
     */
    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 创建应用使用的文件目录
     */
    public void initFileConfig() {
        // mkdirs returns false both when the directory already exists and when creation fails, and
        // the results are ignored; this must run after onCreate has set the paths.
        new File(fileSdCardPath).mkdirs();
        new File(apkSdCardPath).mkdirs();
        new File(fileSdCardAreaPath).mkdirs();
        webviewCacheFile.mkdirs();
    }

    public File getWebviewCacheFile() {
        return webviewCacheFile;
    }

    public Gson getGsonDefault() {
        return gson;
    }

    public ForegroundTracker getLifecycle() {
        return lifecycle;
    }

    /**
     * 保存框架使用的登录信息（请求头的token），传null为退出登录
     */
    public void saveAppUserInfo(AppUserInfo info) {
        // The in-memory value is updated first so getAppUserInfo sees the change at once, while
        // apply writes to disk asynchronously; null is stored as "", which getAppUserInfo treats
        // as no user.
        appUserInfo = info;
        getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                .putString(KEY_USER, info == null ? "" : gson.toJson(info)).apply();
    }

    public AppUserInfo getAppUserInfo() {
        // Lazy load: the first call after a process restart rebuilds the user from the saved JSON,
        // and it stays null if nothing or "" was saved.
        if (appUserInfo == null) {
            String json = getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_USER, "");
            if (!TextUtils.isEmpty(json)) {
                appUserInfo = gson.fromJson(json, AppUserInfo.class);
            }
        }
        return appUserInfo;
    }

    /**
     * 本地图片上传OSS使用的对象名
     */
    public static String processImgObjectKey(String localPath) {
        return objectKey(localPath, ".jpg");
    }

    public static String processVideoObjectKey(String localPath) {
        return objectKey(localPath, ".mp4");
    }

    private static String objectKey(String localPath, String defaultSuffix) {
        String suffix = defaultSuffix;
        if (localPath != null) {
            // The suffix is taken from the path only when the last dot comes after the last slash,
            // so a dotted directory is ignored: "/a.b/IMG.PNG" gives ".png", "/a.b/photo" keeps
            // the default, and "photo.png" (dot 5 > -1) gives ".png".
            int dot = localPath.lastIndexOf('.');
            if (dot > localPath.lastIndexOf('/')) {
                suffix = localPath.substring(dot).toLowerCase();
            }
        }
        // The name is a random UUID with its hyphens removed (32 hex characters) followed by the
        // suffix, so two uploads of the same file get different keys.
        return UUID.randomUUID().toString().replace("-", "") + suffix;
    }

    /**
     * 查找该地址已下载的本地文件，结果（路径，或空串）在主线程回调onResultBack
     */
    public void containsCacheFile(final String fileUrl, final RxUtils.OnRequestListener listener) {
        // Runs on the io scheduler because it reads the store and the disk; an entry whose file
        // has been deleted yields "", the same as no entry.
        Observable.fromCallable(() -> {
            String path = getFileCache().get(FILE_CACHE_KEY + fileUrl);
            // On an exception the error is only printed, and onResultBack and onCompleted are not
            // called.
            return path != null && new File(path).exists() ? path : "";
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onResultBack, Throwable::printStackTrace, listener::onCompleted);
    }

    /**
     * 记录地址对应的已下载文件
     */
    public void cacheDownloadFile(String fileUrl, String filePath) {
        // The key must be built the same way as in containsCacheFile so the lookup finds it.
        getFileCache().put(FILE_CACHE_KEY + fileUrl, filePath);
    }

    /**
     * Synchronized because containsCacheFile calls this on an io thread while cacheDownloadFile
     * may call it from another thread, so only one store is created.
     */
    private synchronized KVDBHelper getFileCache() {
        if (fileCache == null) {
            fileCache = new KVDBHelper();
        }
        return fileCache;
    }

    /**
     * 框架数据库，建库与升级时回调onDBCreate/onDBUpgrade
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (dbHelper == null) {
            // The database file is named after the package plus ".db"; SQLiteOpenHelper calls
            // onCreate or onUpgrade on the first getWritableDatabase call, depending on the stored
            // version.
            dbHelper = new SQLiteOpenHelper(this, getPackageName() + ".db", null, getDataBaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    onDBCreate(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onDBUpgrade(db, oldVersion, newVersion);
                }
            };
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * Subclasses return a higher number to make the helper call onDBUpgrade with the old and new
     * versions.
     */
    public int getDataBaseVersion() {
        return 1;
    }

    public void onDBCreate(SQLiteDatabase db) {
    }

    public void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 应用是否在前台（有已启动的界面）
     */
    public static class ForegroundTracker implements ActivityLifecycleCallbacks {
        /**
         * Count of started but not stopped activities; going from A to B gives 1, then 2, then 1
         * after A stops, so the app is still foreground.
         */
        private int started;

        public boolean isForeground() {
            return started > 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes the activity from the UI stack that BasicActivity.onCreate adds it to.
            sInstance.uiStateHelper.removeActivity(activity);
        }
    }
}
