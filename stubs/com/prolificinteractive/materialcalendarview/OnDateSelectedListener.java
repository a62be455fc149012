package com.prolificinteractive.materialcalendarview;

/**
 * Stand-in for material-calendarview's OnDateSelectedListener: the user tapped a day.
 */
public interface OnDateSelectedListener {

    void onDateSelected(BaseCalendarView widget, CalendarDay date, boolean selected);
}
