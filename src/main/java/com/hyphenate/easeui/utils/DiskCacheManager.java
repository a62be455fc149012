/*
 * Keeps small per-user text caches as Java-serialized strings in the app's private files
 * directory, one file per key. Callers build a key with one of the key methods and write it with
 * saveObject. Before calling readObject they check isExistDataCache and isCacheDataFailure, and
 * deleteObject removes an entry. Freshness depends on the current connection, so the same file can
 * be fresh off Wi-Fi and stale on Wi-Fi.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hyphenate.easeui.EaseUI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地序列化
 */
public class DiskCacheManager {
    /**
     * Maximum age in milliseconds of a cache file when not on Wi-Fi: 10 minutes, that is 600000
     * ms.
     */
    private static long other_cache_time = 10 * 60 * 1000;//10 * 60 * 1000
    /**
     * Shorter limit of 5 minutes (300000 ms) used while Wi-Fi is the active, connected network.
     */
    private static long wifi_cache_time = 5 * 60 * 1000;
    // 通讯录缓存
    public static final String ADDRESS_BOOK_CACHE_KEY = "address_book_cache";

    public static String getParentAddressBookCacheKey() {
        // Appending EaseUI.userId gives each signed-in user a separate file, so one account does
        // not read another's cached list.
        return ADDRESS_BOOK_CACHE_KEY + "parents" + EaseUI.userId;
    }

    public static String getChatSetStatusKey() {
        return ADDRESS_BOOK_CACHE_KEY + "chatset" + EaseUI.userId;
    }
    public static String getClassInfoListKey() {
        return ADDRESS_BOOK_CACHE_KEY + "classinfolist" + EaseUI.userId;
    }

    public static String getChatGroupListKey() {
        return ADDRESS_BOOK_CACHE_KEY + "grouplist" + EaseUI.userId;
    }

    public static String getChatGroupListKeyCreated() {
        return ADDRESS_BOOK_CACHE_KEY + "grouplistcreated" + EaseUI.userId;
    }

    public static String getChatGroupMutedKey() {
        return ADDRESS_BOOK_CACHE_KEY + "groupmembermuted" + EaseUI.userId;
    }

    public static String getTeacherAddressBookCacheKey() {
        return ADDRESS_BOOK_CACHE_KEY + "teacher" + EaseUI.userId;
    }

    /**
     * 设置缓存对象
     */
    public static boolean saveObject(Context context, String ser, String file) {
        boolean bool = true;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file of the same name, so saving again overwrites
            // the previous value.
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
        } catch (Exception e) {
            // Any write failure is reported only through the false return value.
            bool = false;
            e.printStackTrace();
        } finally {
            CloseUtil.close(fos, oos);
        }
        return bool;
    }

    public static void deleteObject(Context context, String key) {
        // Builds a path in the same directory that openFileOutput writes to, so a key passed to
        // saveObject can be deleted here.
        String filePath = context.getFilesDir().getPath() + "/" + key;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 读取缓存
     */
    public static String readObject(Context context, String file) {
        //如果没有缓存则返回null
        if (!isExistDataCache(context, file)) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(file);
            ois = new ObjectInputStream(fis);
            //出现类似local class incompatible: stream classdesc serialVersionUID = 2553880782916013521, local class serialVersionUID = 2921087119172653188
            //则说明有相同的缓存文件存在，但serialVersionUID已不一致，这种情况删除缓存对象文件即可
            Object obj = ois.readObject();
            // A stored null comes back as an empty string, so callers can tell "no cache" (null)
            // from "empty value".
            if (obj == null) {
                return "";
            }
            return obj.toString();
        } catch (FileNotFoundException e) {
            // 缓存文件不存在，返回null
        } catch (Exception e) {
            e.printStackTrace();
            //反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                File data = context.getFileStreamPath(file);
                data.delete();
            }
        } finally {
            CloseUtil.close(ois, fis);
        }
        return null;
    }

    /**
     * 判断缓存是否已存在
     */
    public static boolean isExistDataCache(Context context, String cachefile) {
        boolean exist = false;
        if (context == null) return exist;
        File data = context.getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        return exist;
    }

    /**
     * 判断缓存数据的有效性
     */
    public static boolean isCacheDataFailure(Context context, String cachefile) {
        File data = context.getFileStreamPath(cachefile);
        // File.lastModified gives 0 for a missing file, so a missing cache shows a huge age and
        // counts as stale. Example: a file written 7 minutes ago is stale on Wi-Fi (7 > 5) but
        // still valid otherwise (7 < 10).
        long existTime = System.currentTimeMillis() - data.lastModified();
        boolean stale = false;
        if (isWifiOpen(context)) {
            stale = existTime > wifi_cache_time ? true : false;
        } else {
            stale = existTime > other_cache_time ? true : false;
        }
        return stale;
    }

    /**
     * 判断wifi是否打开的状态
     */
    public static boolean isWifiOpen(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) return false;
        // Wi-Fi counts only when the active network is both available and connected. A missing
        // active network also gives false.
        if (info.isAvailable() && info.isConnected()) {
            return info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }
}
