/*
 * Date and time string helpers built on SimpleDateFormat and Calendar. strToDate is the shared
 * parser; it returns null on failure, and each caller turns that null into "", an empty list or
 * the unchanged input. Week names use the WEEKS table, and seven-day ranges come from one helper
 * given a different starting offset.
 */
package com.android.baseline.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具（日期格式yyyy-MM-dd）
 */
public class DateUtils {
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * A fresh instance per call keeps callers from sharing one across threads, since
     * SimpleDateFormat is not thread-safe.
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    public static Date strToDate(String date, String pattern) {
        try {
            // parse() needs only a matching prefix, so "2020-01-05 10:00" parses with
            // "yyyy-MM-dd". The default lenient mode rolls "2020-13-01" over to January 2021.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "2020-01-05" → "2020.01.05"
     */
    public static String formatPointDate(String date) {
        Date d = date == null ? null : strToDate(date, "yyyy-MM-dd");
        return d == null ? "" : new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(d);
    }

    /**
     * 星期几，如"周一"
     */
    public static String getWeek(String date) {
        Date d = strToDate(date, "yyyy-MM-dd");
        if (d == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Calendar numbers Sunday as 1, so subtracting 1 indexes WEEKS starting at 周日.
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 该日期之前的7天（由远到近）
     */
    public static List<String> getBeforeSevenWeek(String date) {
        // For "2020-01-08", the offset -7 starts at 01-01 and yields 01-01 through 01-07, ending
        // the day before the given date.
        return sevenDays(date, -7);
    }

    /**
     * 该日期之后的7天
     */
    public static List<String> getAfterSevenWeek(String date) {
        // For "2020-01-08" this yields 01-09 through 01-15; Calendar carries month and year
        // rollovers.
        return sevenDays(date, 1);
    }

    private static List<String> sevenDays(String date, int firstOffset) {
        List<String> days = new ArrayList<>();
        Date d = strToDate(date, "yyyy-MM-dd");
        if (d == null) {
            return days;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.add(Calendar.DAY_OF_MONTH, firstOffset);
        SimpleDateFormat format = getDateFormat();
        for (int i = 0; i < 7; i++) {
            days.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * "07:30 PM" → "19:30"
     */
    public static String format12To24(String time) {
        if (time == null) {
            return null;
        }
        try {
            // Locale.US fixes the AM/PM markers to English; text that cannot be parsed is returned
            // unchanged.
            Date d = new SimpleDateFormat("hh:mm a", Locale.US).parse(time.trim());
            return new SimpleDateFormat("HH:mm", Locale.US).format(d);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * "19:30"（或"19:30:00"） → "07:30 PM"
     */
    public static String format24To12(String time) {
        // "19:30:00" parses because text after the pattern is ignored. Null or unparsable input is
        // returned as it was.
        Date d = time == null ? null : strToDate(time.trim(), "HH:mm");
        return d == null ? time : new SimpleDateFormat("hh:mm a", Locale.US).format(d);
    }
}
