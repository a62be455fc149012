package com.work.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the renamed fork's MaterialCalendarView: the month calendar of BaseCalendarView, as
 * used for the attendance calendar.
 */
public class MaterialCalendarView extends BaseCalendarView {

    public MaterialCalendarView(Context context) {
        super(context);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
