/*
 * Writes a Bitmap as a JPEG under the shared image directory and returns the file's absolute path.
 */
package com.rd.buildeducationxz.cemera.util;

import android.graphics.Bitmap;

import com.rd.buildeducationxz.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片保存
 */
public class FileUtil {

    /**
     * 把图片保存到图片目录下的 dirName 子目录，返回保存的路径；保存失败返回空串
     */
    public static String saveBitmap(String dirName, Bitmap bitmap) {
        File dir = new File(Constants.IMAGE_ROOT_PATH, dirName);
        // Creates the folder chain on first use so that opening the stream does not fail on a
        // missing directory.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name uses the current time in milliseconds, so two saves in the same
        // millisecond would target the same file.
        File file = new File(dir, "picture_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get an empty string on failure and must check for it before using the path.
            return "";
        } finally {
            if (out != null) {
                try {
                    // The finally block closes the stream on both the success and failure paths.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
