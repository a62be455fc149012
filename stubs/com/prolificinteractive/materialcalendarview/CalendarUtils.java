package com.prolificinteractive.materialcalendarview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the app fork's CalendarUtils: dates to and from "yyyy-MM-dd" (or a given
 * pattern). A text that does not parse gives null.
 */
public class CalendarUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static Date getDay(String text) {
        return getDay(text, DAY_PATTERN);
    }

    public static Date getDay(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getDayStr(Date date) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(date);
    }
}
