/*
 * Clipboard copy plus download helpers built on FileDownloadUtils. Area data goes to a fixed file
 * under AppDroid.fileSdCardAreaPath, while images and videos go through downloadToGallery. That
 * method saves into the app's Pictures directory and wraps the caller's listener, so the finished
 * file is registered in the media store before the caller hears about it. Every callback arrives
 * on the main thread.
 */
package com.android.baseline.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.net.DownloadUtil;

import java.io.File;

/**
 * 复制文字、下载图片视频与地区数据
 */
public class AppUtils {

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" is only the clip's description; the pasted content is the text
        // argument.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * 下载省市区数据到 fileSdCardAreaPath/areaInfo.json
     */
    public static void downloadAreaJson(Context context, String url, FileDownloadUtils.OnProgressListener listener) {
        FileDownloadUtils download = new FileDownloadUtils(context);
        download.setOnProgressListener(listener);
        // Overwrites any earlier areaInfo.json; listener callbacks run on the main thread.
        download.startDownload(url, AppDroid.fileSdCardAreaPath, "areaInfo.json");
    }

    /**
     * 下载图片到相册目录，完成后提示
     */
    public static void downloadImage(final Context context, String url) {
        // The file name is taken from the URL. Start and progress are ignored, and only the
        // outcome produces a toast.
        downloadToGallery(context, url, DownloadUtil.getNameFromUrl(url), new FileDownloadUtils.OnProgressListener() {
            @Override
            public void downStart() {
            }

            @Override
            public void downloadProgress(int progress) {
            }

            @Override
            public void downloadFinish() {
                Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void downloadFailure() {
                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 下载视频到相册目录
     */
    public static void downloadVideo(Context context, String url, FileDownloadUtils.OnProgressListener listener) {
        downloadToGallery(context, url, DownloadUtil.getNameFromUrl(url), listener);
    }

    private static void downloadToGallery(final Context context, String url, final String fileName,
                                          final FileDownloadUtils.OnProgressListener listener) {
        // This is the app-specific Pictures folder on external storage. When that storage is
        // unavailable, a Pictures folder inside the internal files directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        final File target = new File(dir, fileName);
        FileDownloadUtils download = new FileDownloadUtils(context);
        // Every callback forwards to listener without a null check, so callers of downloadVideo
        // must pass a non-null listener.
        download.setOnProgressListener(new FileDownloadUtils.OnProgressListener() {
            @Override
            public void downStart() {
                listener.downStart();
            }

            @Override
            public void downloadProgress(int progress) {
                listener.downloadProgress(progress);
            }

            @Override
            public void downloadFinish() {
                // Runs on the main thread before the caller's finish callback, so the media store
                // entry exists by the time the caller reacts.
                FileUtils.saveFileToDb(context, target);
                listener.downloadFinish();
            }

            @Override
            public void downloadFailure() {
                listener.downloadFailure();
            }
        });
        // startDownload creates the directory if needed, so dir does not have to exist yet.
        download.startDownload(url, dir.getAbsolutePath(), fileName);
    }
}
