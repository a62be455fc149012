package iandroid.club.chartlib.util;

/**
 * Stand-in for chartlib's FormatDataUtil: an age in months as an x label ("出生", "5月", "2岁",
 * "3岁6月").
 */
public class FormatDataUtil {

    public static String getFormatXLabel(int months) {
        if (months <= 0) {
            return "出生";
        }
        if (months < 12) {
            return months + "月";
        }
        return months % 12 == 0 ? months / 12 + "岁" : months / 12 + "岁" + months % 12 + "月";
    }
}
