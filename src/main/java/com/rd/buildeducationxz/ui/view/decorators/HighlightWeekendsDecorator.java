/*
 * Picks out Saturdays and Sundays in the calendar and gives their day labels a fixed text color.
 */
package com.rd.buildeducationxz.ui.view.decorators;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * Colors the text of weekend days
 */
public class HighlightWeekendsDecorator implements DayViewDecorator {

    private static final int color = Color.parseColor("#333333");
    /**
     * One Calendar is reused by every shouldDecorate call on this instance, so those calls must
     * not overlap.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final Drawable highlightDrawable = new ColorDrawable(color);

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // copyTo writes the day's date into the shared calendar so that its weekday can be read.
        day.copyTo(calendar);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The color is parsed again on each call, with the same value as the constant above.
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#333333")));
    }
}
