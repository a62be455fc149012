/*
 * Shrinks and recolors the day labels of a chosen set of dates. shouldDecorate tests membership in
 * a copied HashSet, and setDate swaps in a new copy, after which the calendar's decorators need
 * invalidating.
 */
package com.rd.buildeducationxz.ui.view.decorators;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Shrinks and colors the text of the given days
 */
public class StarDayDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;

    public StarDayDecorator(Collection<CalendarDay> dates) {
        // The copy cuts the link to the caller's collection, so later edits to it don't change
        // which days are marked.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null set decorates nothing, rather than throwing.
        return dates != null && dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // 0.7f renders matching labels at 70% of their normal size. Both spans are added, so the
        // text is smaller and recolored.
        view.addSpan(new RelativeSizeSpan(0.7f));
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#333333")));
    }

    /**
     * We're changing the dates, so make sure to call
     * {@linkplain com.prolificinteractive.materialcalendarview.MaterialCalendarView#invalidateDecorators()}
     */
    public void setDate(Collection<CalendarDay> dates) {
        // Replaces the whole set, so dates not in the new collection lose the decoration on the
        // next redraw.
        this.dates = new HashSet<>(dates);
    }
}
