package org.jaaksi.pickerview.util;

import android.content.Context;

/**
 * Stand-in for pickerview's Util: dp to pixels.
 */
public class Util {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
