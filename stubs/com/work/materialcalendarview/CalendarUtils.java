package com.work.materialcalendarview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the renamed fork's CalendarUtils: "yyyy-MM-dd" dates (a longer text such as
 * "yyyy-MM-dd HH:mm:ss" is read by its date part), reformatting, and comparison with today. A
 * text that does not parse gives null.
 */
public class CalendarUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static Date getDay(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The text read with fromPattern, written with toPattern; the text itself when it does not parse. */
    public static String getDayStr(String text, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(text));
        } catch (ParseException | NullPointerException e) {
            return text;
        }
    }

    /** The day as "yyyy-MM-dd"; the text itself when it does not parse. */
    public static String getFormatDateStr(String text) {
        Date day = getDay(text);
        return day == null ? text : new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(day);
    }

    /** Whether the day comes after today. */
    public static boolean isBiggerThanToday(Date day) {
        return day != null && startOfDay(day) > startOfDay(new Date());
    }

    public static boolean isToday(Date day) {
        return day != null && startOfDay(day) == startOfDay(new Date());
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
