/*
 * Lazily created synchronized singleton, plus a static helper that takes the file name from a URL
 * by cutting off the query and keeping the last path segment.
 */
package com.android.baseline.framework.logic.net;

/**
 * 下载工具
 */
public class DownloadUtil {
    private static DownloadUtil instance;

    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * 地址中的文件名（最后一段路径，去掉参数）
     */
    public static String getNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
