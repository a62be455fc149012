package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the app fork's StarNewCalendarView: the month calendar of BaseCalendarView, as
 * used for the habit punch calendar.
 */
public class StarNewCalendarView extends BaseCalendarView {

    public StarNewCalendarView(Context context) {
        super(context);
    }

    public StarNewCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
