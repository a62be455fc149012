/*
 * File helpers for cache folders, size text, media store registration and recursive size and
 * delete. The two cache-folder getters need AppDroid.getInstance() and create their folder on each
 * call. getFileSize and deleteFile walk directories depth-first, and APKUtil uses them to measure
 * and clear the app cache.
 */
package com.android.baseline.util;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import com.android.baseline.AppDroid;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 视频缩略图目录（不存在时创建）
     */
    public static File createThumbnailPath() {
        File dir = new File(AppDroid.getInstance().getCacheDir(), "thumbnail");
        // The result of mkdirs() is ignored; an existing folder is returned as is.
        dir.mkdirs();
        return dir;
    }

    /**
     * 压缩图片等临时文件的目录
     */
    public static String getCachePath() {
        File dir = new File(AppDroid.getInstance().getCacheDir(), "compress");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 文件大小的显示文字：B、KB、MB、GB
     */
    public static String formateFileSize(long size) {
        // "#.00" always prints two decimals, so 1536 gives "1.50KB" and 1048576 gives "1.00MB".
        // Sizes of 0 or below print "0B".
        DecimalFormat format = new DecimalFormat("#.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 登记到系统媒体库，其他应用可以看到该文件
     */
    public static void saveFileToDb(Context context, File file) {
        ContentValues values = new ContentValues(1);
        // The DATA column holds the file's absolute path on disk.
        values.put(MediaStore.Files.FileColumns.DATA, file.getAbsolutePath());
        context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    /**
     * 文件或目录（含子文件）的大小
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles() returns null for an unreadable directory, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 删除文件或目录（含子文件）
     */
    public static void deleteFile(File file) {
        // For a plain file listFiles() returns null, so the file is simply deleted. Children go
        // first because a directory can only be deleted once it is empty, and the delete results
        // are not checked.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
