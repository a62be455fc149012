/*
 * Starts the system image crop screen for a source URI and asks for the cropped bitmap to be
 * returned in the result Intent under REQUEST_CROP.
 */
package com.android.baseline.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 图片处理
 */
public class ImageUtils {
    /** 裁剪结果的请求码，结果图片在返回数据的"data"中 */
    public static final int REQUEST_CROP = 13;

    /**
     * 调用系统裁剪，宽高比1:1，输出width×height
     */
    public static void startPhotoZoom(Context context, Uri sourceUri, int width, int height) {
        // The context must be an Activity, because the result comes back through
        // startActivityForResult; any other context makes the cast below throw.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // With return-data set, the cropped bitmap travels inside the result extras rather than
        // being written to a file; the aspect ratio stays 1:1 whatever width and height are.
        intent.putExtra("return-data", true);
        ((Activity) context).startActivityForResult(intent, REQUEST_CROP);
    }
}
