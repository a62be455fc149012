/*
 * Turns a playback time in milliseconds into a clock string.
 */
package com.rd.buildeducationxz.util;

import java.util.Locale;

/**
 * 播放时间格式化
 */
public class TimeUtil {

    /**
     * 毫秒转为 mm:ss，满一小时为 hh:mm:ss
     */
    public static String generateTime(long time) {
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Example: 3,725,000 ms is 3725 s, giving 01:02:05. 65,000 ms has no hours and gives
        // 01:05. Hours do not wrap, so 100 hours shows as 100.
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}
