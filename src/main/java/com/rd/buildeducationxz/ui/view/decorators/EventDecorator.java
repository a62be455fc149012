/*
 * Marks a set of calendar days with a small dot in one fixed color. The calendar calls
 * shouldDecorate for each day and applies decorate to the days that match, so after changing the
 * dates the decorators must be invalidated.
 */
package com.rd.buildeducationxz.ui.view.decorators;

import android.graphics.Color;

import com.work.materialcalendarview.CalendarDay;
import com.work.materialcalendarview.DayViewDecorator;
import com.work.materialcalendarview.DayViewFacade;
import com.work.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * Decorate several days with a dot
 */
public class EventDecorator  implements DayViewDecorator {
    private int color;
    private HashSet<CalendarDay> dates;

    public EventDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // Copying into a HashSet means later edits to the caller's collection have no effect, and
        // lookups rely on CalendarDay equality.
        this.dates = new HashSet<>(dates);
    }

    public EventDecorator(int color) {
        this.color = color;
        this.dates = new HashSet<>();
    }

    public EventDecorator() {
        // #ea2933 is the default dot color for decorators built without one.
        this.color = Color.parseColor("#ea2933");
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // 5 is passed as the dot size, and every matching day gets its own span.
        view.addSpan(new DotSpan(5, color));
    }

    /**
     * We're changing the dates, so make sure to call
     * {@linkplain com.work.materialcalendarview.MaterialCalendarView#invalidateDecorators()}
     */
    public void setDate(Collection<CalendarDay> dates) {
        this.dates = new HashSet<>(dates);
    }
}
