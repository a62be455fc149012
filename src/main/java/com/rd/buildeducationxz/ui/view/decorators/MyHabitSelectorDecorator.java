/*
 * Applies the my_habit_selector drawable as the selection background for every calendar day. The
 * drawable is loaded once, in the constructor, and shared by all days.
 */
package com.rd.buildeducationxz.ui.view.decorators;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.rd.buildeducationxz.R;

public class MyHabitSelectorDecorator implements DayViewDecorator {

    private final Drawable drawable;

    public MyHabitSelectorDecorator(Activity context) {
        drawable = context.getResources().getDrawable(R.drawable.my_habit_selector);
    }

    @Override public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Returning true for every day means each date uses this selection drawable.
        return true;
    }
}
