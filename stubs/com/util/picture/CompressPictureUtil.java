package com.util.picture;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the unpublished com.util module's CompressPictureUtil: which files are pictures
 * worth compressing before upload. GIFs are left out, since re-encoding would drop their
 * animation; pictures of ignoreBy KB or less are left as they are.
 */
public class CompressPictureUtil {

    /** Size in KB up to which a picture is not compressed (handed to Luban.ignoreBy). */
    public static int ignoreBy = 100;

    private static final Set<String> PICTURE_EXTENSIONS = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "webp", "bmp"));

    public static boolean isImg(String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        return dot >= 0 && PICTURE_EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /** True when the file is there and larger than ignoreBy KB. */
    public static boolean isValideSize(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > ignoreBy * 1024L;
    }
}
