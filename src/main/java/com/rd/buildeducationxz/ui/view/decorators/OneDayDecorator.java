/*
 * Colors the text of a chosen set of days gray. The set is copied on construction and replaced
 * wholesale by setDate, after which the calendar's decorators must be invalidated.
 */
package com.rd.buildeducationxz.ui.view.decorators;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.work.materialcalendarview.CalendarDay;
import com.work.materialcalendarview.DayViewDecorator;
import com.work.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Colors the text of the given days
 */
public class OneDayDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;

    public OneDayDecorator(Collection<CalendarDay> dates) {
        // A copy is kept, so later changes to the passed collection are ignored until setDate is
        // called.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The null check makes a missing set decorate nothing instead of throwing.
        return dates != null && dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#666666")));
    }

    /**
     * We're changing the dates, so make sure to call
     * {@linkplain com.work.materialcalendarview.MaterialCalendarView#invalidateDecorators()}
     */
    public void setDate(Collection<CalendarDay> dates) {
        // The whole set is replaced by a fresh copy, not merged with the old dates.
        this.dates = new HashSet<>(dates);
    }
}
