/*
 * Every change rebuilds the whole title, weekday row and day grid through render(), and another
 * month is shown only through the arrows or setCurrentDate, whereas the public library pages its
 * months in a ViewPager that the user can also swipe.
 */
package com.work.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the month view of material-calendarview (this package is a renamed copy of the
 * app's fork; not served here), written from the app's calls. A title "yyyy年MM月" between previous/next arrows, a row of
 * weekday names and the month's days. Tapping a day selects it and tells the
 * OnDateSelectedListener; the arrows and setCurrentDate show another month (within the minimum
 * and maximum dates) and tell the OnMonthChangedListener with that month's first day. Decorators
 * are run for every shown day: their spans style the day's number, their background is drawn
 * behind it, and their selection drawable (else a circle of the selection colour) marks the
 * selected day.
 */
public class BaseCalendarView extends LinearLayout {

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView titleView;
    private final TextView previousView;
    private final TextView nextView;
    private final LinearLayout weekdayRow;
    private final LinearLayout grid;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private int firstDayOfWeek = Calendar.SUNDAY;
    private CalendarDay minimumDate;
    private CalendarDay maximumDate;
    private CalendarDay currentMonth;
    private CalendarDay selectedDate;
    private int selectionColor = Color.GRAY;
    private OnDateSelectedListener dateSelectedListener;
    private OnMonthChangedListener monthChangedListener;

    public BaseCalendarView(Context context) {
        this(context, null);
    }

    public BaseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        previousView = cell(context, "‹");
        titleView = cell(context, "");
        nextView = cell(context, "›");
        top.addView(previousView, new LayoutParams(0, dp(44), 1));
        top.addView(titleView, new LayoutParams(0, dp(44), 5));
        top.addView(nextView, new LayoutParams(0, dp(44), 1));
        addView(top);
        weekdayRow = new LinearLayout(context);
        addView(weekdayRow);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        // Only these arrow taps move between months here, one month per tap, because there is no
        // swipe paging as in the public library.
        previousView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(addMonths(currentMonth, -1), true);
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(addMonths(currentMonth, 1), true);
            }
        });
        CalendarDay today = CalendarDay.today();
        currentMonth = CalendarDay.from(today.year, today.month, 1);
        render();
    }

    public State state() {
        return new State();
    }

    /** The calendar's settings; edit() changes them. */
    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private int firstDay = firstDayOfWeek;
        private CalendarDay minimum = minimumDate;
        private CalendarDay maximum = maximumDate;

        public StateBuilder setFirstDayOfWeek(int day) {
            this.firstDay = day;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay date) {
            this.minimum = date;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay date) {
            this.maximum = date;
            return this;
        }

        /** Only months are shown. */
        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            // The mode is ignored, so the calendar always shows whole months, whereas the public
            // library's WEEKS mode shows one week per page.
            return this;
        }

        public void commit() {
            firstDayOfWeek = firstDay;
            minimumDate = minimum;
            maximumDate = maximum;
            render();
        }
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        for (DayViewDecorator decorator : decorators) {
            this.decorators.add(decorator);
        }
        render();
    }

    public void removeDecorator(DayViewDecorator decorator) {
        decorators.remove(decorator);
        render();
    }

    public View getTitleView() {
        return titleView;
    }

    public void setCurrentDate(CalendarDay day) {
        if (day != null) {
            showMonth(CalendarDay.from(day.year, day.month, 1), true);
        }
    }

    public void setCurrentDate(Date date) {
        setCurrentDate(CalendarDay.from(date));
    }

    /** Selects the day without telling the listener. */
    public void setSelectedDate(CalendarDay day) {
        selectedDate = day;
        render();
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.monthChangedListener = listener;
    }

    private void showMonth(CalendarDay month, boolean notify) {
        CalendarDay last = addMonths(month, 1);
        if ((minimumDate != null && !last.isAfter(minimumDate)) || (maximumDate != null && month.isAfter(maximumDate))
                || month.equals(currentMonth)) {
            return;
        }
        currentMonth = month;
        render();
        if (notify && monthChangedListener != null) {
            monthChangedListener.onMonthChanged(this, month);
        }
    }

    private static CalendarDay addMonths(CalendarDay month, int count) {
        Calendar calendar = month.getCalendar();
        calendar.add(Calendar.MONTH, count);
        return CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);
    }

    private void render() {
        if (grid == null) {
            return;
        }
        titleView.setText(String.format("%d年%02d月", currentMonth.year, currentMonth.month));
        weekdayRow.removeAllViews();
        for (int i = 0; i < 7; i++) {
            TextView name = cell(getContext(), WEEKDAYS[(firstDayOfWeek - 1 + i) % 7]);
            name.setTextColor(0xFF999999);
            weekdayRow.addView(name, new LayoutParams(0, dp(32), 1));
        }
        grid.removeAllViews();
        Calendar calendar = currentMonth.getCalendar();
        int leading = (calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int index = 0; index < leading + days; index++) {
            if (index % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            View view = index < leading ? new View(getContext()) : dayView(CalendarDay.from(currentMonth.year, currentMonth.month, index - leading + 1));
            row.addView(view, new LayoutParams(0, dp(40), 1));
        }
        for (int index = (leading + days) % 7; index > 0 && index < 7; index++) {
            row.addView(new View(getContext()), new LayoutParams(0, dp(40), 1));
        }
    }

    private TextView dayView(final CalendarDay day) {
        TextView view = cell(getContext(), "");
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                decorator.decorate(facade);
            }
        }
        SpannableString text = new SpannableString(String.valueOf(day.day));
        for (Object span : facade.spans) {
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        boolean selected = day.equals(selectedDate);
        view.setSelected(selected);
        view.setActivated(selected);
        Drawable background = facade.backgroundDrawable;
        if (selected) {
            if (facade.selectionDrawable != null) {
                background = facade.selectionDrawable;
            } else {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(selectionColor);
                background = circle;
            }
        }
        if (background != null && background.getConstantState() != null) {
            background = background.getConstantState().newDrawable().mutate();
        }
        view.setBackground(background);
        boolean enabled = !day.isBefore(minimumDate) && !day.isAfter(maximumDate);
        view.setEnabled(enabled);
        if (!enabled) {
            view.setTextColor(0xFFCCCCCC);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate = day;
                render();
                if (dateSelectedListener != null) {
                    dateSelectedListener.onDateSelected(BaseCalendarView.this, day, true);
                }
            }
        });
        return view;
    }

    private TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF333333);
        view.setText(text);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
