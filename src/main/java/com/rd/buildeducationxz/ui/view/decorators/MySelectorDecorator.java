/*
 * Applies the my_selector drawable as the selection background for every calendar day. The
 * drawable is loaded once, when the decorator is built.
 */
package com.rd.buildeducationxz.ui.view.decorators;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.rd.buildeducationxz.R;
import com.work.materialcalendarview.CalendarDay;
import com.work.materialcalendarview.DayViewDecorator;
import com.work.materialcalendarview.DayViewFacade;

public class MySelectorDecorator implements DayViewDecorator {

    private final Drawable drawable;

    public MySelectorDecorator(Activity context) {
        drawable = context.getResources().getDrawable(R.drawable.my_selector);
    }

    @Override public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Matching all days gives every date the same selection drawable.
        return true;
    }

}
