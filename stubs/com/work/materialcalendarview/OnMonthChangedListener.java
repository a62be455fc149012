package com.work.materialcalendarview;

/**
 * Stand-in for material-calendarview's OnMonthChangedListener: another month is shown; date is
 * its first day.
 */
public interface OnMonthChangedListener {

    void onMonthChanged(BaseCalendarView widget, CalendarDay date);
}
