package com.util.video;

import java.io.File;

/**
 * Stand-in for the unpublished com.util module's VideoCompressorUtil: a new path for a
 * compressed video, in the temporary directory (the app's cache directory on Android).
 */
public class VideoCompressorUtil {

    public static String getCompressedPath() {
        return new File(System.getProperty("java.io.tmpdir"), "VID_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}
