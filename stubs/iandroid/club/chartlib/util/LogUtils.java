package iandroid.club.chartlib.util;

import android.util.Log;

/**
 * Stand-in for chartlib's LogUtils: logs under the tag "chartlib".
 */
public class LogUtils {

    public static void log(String message) {
        Log.d("chartlib", message);
    }
}
