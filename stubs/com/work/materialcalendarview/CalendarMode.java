package com.work.materialcalendarview;

/**
 * Stand-in for material-calendarview's CalendarMode: the calendar shows one month at a time.
 */
public enum CalendarMode {
    MONTHS
}
