package iandroid.club.chartlib.util;

import android.content.Context;

/**
 * Stand-in for chartlib's Utils: keeps the application context the charts measure with.
 */
public class Utils {

    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    /** dp to pixels, with the context given to init (or the one passed). */
    public static float dp2px(Context fallback, float dp) {
        Context c = context != null ? context : fallback;
        return dp * c.getResources().getDisplayMetrics().density;
    }
}
