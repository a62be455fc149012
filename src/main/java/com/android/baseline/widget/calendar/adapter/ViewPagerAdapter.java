/*
 * Lays out one month per ViewPager page as a 6×7 grid of day cells, with page 0 as January of
 * DateUtils.START_YEAR and the last page as the current month. Each page's cell list comes from
 * getMonthData, which builds the list once and caches it, or from setMonthData, which replaces it
 * with caller data carrying attendance states. The pages that exist right now are tracked by
 * position, so a change of selection or data rebinds only those. A tap on a day stores it as
 * selectedDate, redraws every live page and then notifies the listener.
 */
package com.android.baseline.widget.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.calendar.bean.DateEntity;
import com.android.baseline.widget.calendar.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历的月份页：每页6行×7列，从START_YEAR年1月到本月；点选某天回调onSelected(日期yyyy-M-d)
 */
public class ViewPagerAdapter extends PagerAdapter {
    /** 状态对应的颜色，下标为itemState */
    private static final int[] STATE_COLORS = {0xFFE64340, 0xFF35C46E, 0xFFFF9800, 0xFF3F8CFF, 0xFF35C46E, 0xFFBBBBBB, 0xFFFF5722};

    private final Context context;
    private final Map<String, List<DateEntity>> monthData = new HashMap<>();
    /**
     * Holds the pages that exist right now, keyed by position: instantiateItem adds them and
     * destroyItem removes them, so rebinding never touches views the pager has already dropped.
     */
    private final SparseArray<LinearLayout> pages = new SparseArray<>();
    /**
     * Uses the unpadded yyyy-M-d form because bindPage compares it with DateEntity dates using
     * equals, and the two formats must match. It starts as today.
     */
    private String selectedDate = DateUtils.getCurrDate("yyyy-M-d");
    private OnCalendarListener onCalendarListener;

    public interface OnCalendarListener {
        void onSelected(String date);
    }

    public ViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void setOnCalendarListener(OnCalendarListener onCalendarListener) {
        this.onCalendarListener = onCalendarListener;
    }

    /**
     * 该月（yyyy-MM）的格子，第一次取时生成
     */
    public List<DateEntity> getMonthData(String month) {
        // A cached list is returned as is, so a list passed to setMonthData is never overwritten
        // by a freshly generated one.
        List<DateEntity> list = monthData.get(month);
        if (list == null) {
            list = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtils.stringToDate(month, "yyyy-MM"));
            // The parsed "yyyy-MM" is the 1st of the month, and Sunday is DAY_OF_WEEK 1. A month
            // starting on a Wednesday (4) gets 3 blank cells, which puts day 1 in column 3.
            int blanks = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            for (int i = 0; i < blanks; i++) {
                list.add(new DateEntity(null, null, false));
            }
            // Read once per build, so the today flag in a cached month stays as it was when the
            // list was generated.
            String today = DateUtils.getCurrDate("yyyy-M-d");
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int day = 1; day <= days; day++) {
                calendar.set(Calendar.DAY_OF_MONTH, day);
                String date = DateUtils.dateToString(calendar.getTime(), "yyyy-M-d");
                list.add(new DateEntity(date, String.valueOf(day), date.equals(today)));
            }
            // Later calls for this month reuse this list, including its cell objects and any
            // states set on them.
            monthData.put(month, list);
        }
        return list;
    }

    /**
     * 设置该月的格子与选中日期（yyyy-M-d）并刷新
     */
    public void setMonthData(String month, List<DateEntity> list, String selectedDate) {
        // Only pages that exist now are redrawn. Pages created later pick up the new list and
        // selection through instantiateItem.
        monthData.put(month, list);
        this.selectedDate = selectedDate;
        for (int i = 0; i < pages.size(); i++) {
            bindPage(pages.keyAt(i), pages.valueAt(i));
        }
    }

    @Override
    public int getCount() {
        // Page count is the current month's position plus one, so that month is the last page. If
        // the current month is position 14, there are 15 pages.
        return DateUtils.getPositionByMonth(DateUtils.getCurrDate("yyyy-MM")) + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                line.addView(cell, new LinearLayout.LayoutParams(0, APKUtil.dip2px(context, 40), 1));
            }
            page.addView(line);
        }
        // The page is bound before it is recorded and attached. Later rebinds find it through
        // pages until destroyItem removes it.
        bindPage(position, page);
        pages.put(position, page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        container.removeView((View) object);
    }

    private void bindPage(int position, LinearLayout page) {
        List<DateEntity> list = getMonthData(DateUtils.getMonthByPosition(position));
        // Cell i sits at row i/7 and column i%7, so i=10 lands in row 1, column 3. Entries past
        // index 41 are never shown.
        for (int i = 0; i < 42; i++) {
            TextView cell = (TextView) ((LinearLayout) page.getChildAt(i / 7)).getChildAt(i % 7);
            final DateEntity entity = i < list.size() ? list.get(i) : null;
            // Blank and trailing cells are cleared, listener included, because a rebind reuses the
            // same TextViews that may have shown a day before.
            if (entity == null || entity.getDate() == null) {
                cell.setText("");
                cell.setBackground(null);
                cell.setOnClickListener(null);
                continue;
            }
            int state = entity.getItemState();
            boolean selected = entity.getDate().equals(selectedDate);
            cell.setText(entity.isToday() ? "今" : entity.getDay());
            // The state is an index into STATE_COLORS. Any other value, such as -1, uses the
            // fallback text color.
            int color = state >= 0 && state < STATE_COLORS.length ? STATE_COLORS[state] : 0xFF333333;
            cell.setTextColor(selected ? Color.WHITE : color);
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                // A selected cell gets white text on a filled circle in its state color, or in a
                // fallback color when the state is out of range.
                circle.setColor(state >= 0 && state < STATE_COLORS.length ? color : 0xFF3F8CFF);
                cell.setBackground(circle);
            } else {
                cell.setBackground(null);
            }
            // Every live page is rebound so the circle moves off the previously selected day, even
            // when that day is on another page. The listener is told afterwards.
            cell.setOnClickListener(v -> {
                selectedDate = entity.getDate();
                for (int j = 0; j < pages.size(); j++) {
                    bindPage(pages.keyAt(j), pages.valueAt(j));
                }
                if (onCalendarListener != null) {
                    onCalendarListener.onSelected(entity.getDate());
                }
            });
        }
    }
}
