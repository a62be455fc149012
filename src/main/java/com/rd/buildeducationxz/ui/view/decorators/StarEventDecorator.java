/*
 * Gives a chosen set of days a background drawable. The drawable is fixed when the decorator is
 * built, while the dates can start empty and be replaced later through setDate, followed by
 * invalidating the calendar's decorators.
 */
package com.rd.buildeducationxz.ui.view.decorators;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Decorate several days with a background drawable
 */
public class StarEventDecorator implements DayViewDecorator {
    private Drawable drawable;
    private HashSet<CalendarDay> dates;

    public StarEventDecorator(Drawable drawable, Collection<CalendarDay> dates) {
        this.drawable = drawable;
        // The dates are copied into a HashSet, so membership tests use CalendarDay equality and
        // ignore later changes to the caller's collection.
        this.dates = new HashSet<>(dates);
    }

    public StarEventDecorator(Drawable drawable) {
        this.drawable = drawable;
        // Starts with an empty set, so no day is decorated until setDate supplies dates.
        this.dates = new HashSet<>();
    }

    public StarEventDecorator() {
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The single Drawable passed in is handed to every matching day.
        view.setBackgroundDrawable(drawable);
    }

    /**
     * We're changing the dates, so make sure to call
     * {@linkplain com.prolificinteractive.materialcalendarview.MaterialCalendarView#invalidateDecorators()}
     */
    public void setDate(Collection<CalendarDay> dates) {
        // A new copy replaces the old set entirely, so days dropped from the collection lose their
        // background.
        this.dates = new HashSet<>(dates);
    }
}
