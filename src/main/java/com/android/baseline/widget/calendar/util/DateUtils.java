/*
 * Converts between Date and formatted strings and maps calendar months to ViewPager page numbers.
 * Most helpers parse with stringToDate, which yields null instead of throwing, and format with
 * dateToString. getPositionByMonth and getMonthByPosition are inverses around START_YEAR.
 */
package com.android.baseline.widget.calendar.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日历与日期文字的工具
 */
public class DateUtils {
    /** 日历的第一个月，页码0 */
    public static final int START_YEAR = 2010;
    /**
     * Indexed by DAY_OF_WEEK minus one, so Sunday maps to index 0.
     */
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String dateToString(Date date, String pattern) {
        // A new SimpleDateFormat is made on every call, so no formatter state is shared between
        // calls.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 解析失败返回null
     */
    public static Date stringToDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 按同一格式读取并输出（去掉格式之后的部分，如时间）
     */
    public static String formatDate(String date, String pattern) {
        // Parsing reads only as much text as the pattern covers and ignores the rest. Reformatting
        // with the same pattern therefore drops anything after it, such as a time.
        return formatDate(date, pattern, pattern);
    }

    /**
     * 日期文字换格式，如 formatDate("2020-01-05", "yyyy-MM-dd", "yyyy.MM.dd") → "2020.01.05"；
     * 无法解析时原样返回
     */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        Date d = stringToDate(date, fromPattern);
        // Unparseable or null input comes back unchanged instead of null.
        return d == null ? date : dateToString(d, toPattern);
    }

    public static String getCurrDate(String pattern) {
        return dateToString(new Date(), pattern);
    }

    /**
     * 距现在的时间：刚刚、x分钟前、x小时前、昨天、x天前，更早显示日期
     */
    public static String getDifferentDate(String time) {
        // Tries the pattern with seconds first, then without. If neither parses, the input string
        // is returned unchanged.
        Date d = stringToDate(time, "yyyy-MM-dd HH:mm:ss");
        if (d == null) {
            d = stringToDate(time, "yyyy-MM-dd HH:mm");
        }
        if (d == null) {
            return time;
        }
        // Integer division truncates, so 125 minutes gives 2 hours. A time in the future gives a
        // negative count and falls into the "just now" branch.
        long minutes = (System.currentTimeMillis() - d.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        // Past 24 hours, calendar days are counted instead of elapsed time, so 30 hours back gives
        // 1 or 2 days depending on the clock time.
        int days = getDistanceDay(dateToString(d, "yyyy-MM-dd"), getCurrDate("yyyy-MM-dd"));
        if (days == 1) {
            return "昨天";
        } else if (days < 7) {
            return days + "天前";
        }
        // The year is dropped only when the original string starts with the current year.
        return dateToString(d, isCureectYear(time) ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * 两个日期（yyyy-MM-dd）相差的天数，同一天为0
     */
    public static int getDistanceDay(String startDate, String endDate) {
        Calendar start = dayStart(stringToDate(startDate, "yyyy-MM-dd"));
        Calendar end = dayStart(stringToDate(endDate, "yyyy-MM-dd"));
        // Both sides are local midnights. Rounding absorbs a 23- or 25-hour day across a
        // daylight-saving change, so 23/24 still gives 1.
        return (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (24 * 3600 * 1000.0));
    }

    private static Calendar dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Clearing the time fields makes the difference depend only on the date part.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 月份（yyyy-MM）在日历中的页码
     */
    public static int getPositionByMonth(String month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(stringToDate(month, "yyyy-MM"));
        // Calendar.MONTH is zero-based. The month at index 2 of START_YEAR+1 gives 12+2 = 14.
        return (calendar.get(Calendar.YEAR) - START_YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    /**
     * 页码对应的月份（yyyy-MM）
     */
    public static String getMonthByPosition(int position) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets the time fields, so the result depends only on the position. Position 14
        // gives year START_YEAR+1 and month index 2.
        calendar.clear();
        calendar.set(START_YEAR + position / 12, position % 12, 1);
        return dateToString(calendar.getTime(), "yyyy-MM");
    }

    /**
     * 该月（yyyy-MM）前后偏移若干月后的1号（yyyy-MM-dd）
     */
    public static String getSomeMonthDay(String month, int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(stringToDate(month, "yyyy-MM"));
        // The offset may be negative, and Calendar carries the change across year boundaries.
        calendar.add(Calendar.MONTH, offset);
        return dateToString(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * 星期几，如"星期二"
     */
    public static String getWeekToday(String date) {
        return getWeekToday(date, "yyyy-MM-dd");
    }

    public static String getWeekToday(String date, String pattern) {
        Date d = stringToDate(date, pattern);
        if (d == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 是否今年（日期以yyyy开头）
     */
    public static boolean isCureectYear(String date) {
        // A plain string prefix check against the current four-digit year. No date parsing is
        // done.
        return date != null && date.startsWith(getCurrDate("yyyy"));
    }

    /**
     * 日期（yyyy-MM-dd）是否晚于今天
     */
    public static boolean isMoreThanToday(String date) {
        Date d = stringToDate(date, "yyyy-MM-dd");
        // Reformatting to zero-padded yyyy-MM-dd makes string order match date order for the
        // comparison.
        return d != null && dateToString(d, "yyyy-MM-dd").compareTo(getCurrDate("yyyy-MM-dd")) > 0;
    }

    public static String longToString(long time, String pattern) {
        return dateToString(new Date(time), pattern);
    }
}
