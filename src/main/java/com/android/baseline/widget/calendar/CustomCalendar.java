/*
 * Builds a month calendar entirely in code: a header row with previous and next buttons around the
 * month title, a row of weekday names starting on Sunday, and a ViewPager six rows high whose
 * pages come from ViewPagerAdapter. Page positions map to yyyy-MM months through
 * DateUtils.getMonthByPosition. Each page change updates the title and passes that month to the
 * page listener. Day data goes to the adapter by month: getMonthData reads a month's cells, and
 * setMonthData writes them back together with a selected date.
 */
package com.android.baseline.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.calendar.adapter.ViewPagerAdapter;
import com.android.baseline.widget.calendar.bean.DateEntity;
import com.android.baseline.widget.calendar.util.DateUtils;

import java.util.List;

/**
 * 月历：顶部为月份（点击回调onMonthClick）和前后翻页，中间为星期，下方左右滑动切换月份
 */
public class CustomCalendar extends LinearLayout {
    private final TextView monthText;
    private final ViewPager viewPager;
    private final ViewPagerAdapter adapter;
    private OnPageSelectedListener onPageSelectedListener;
    private OnMonthClickListener onMonthClickListener;

    public interface OnPageSelectedListener {
        void onSelected(String month);
    }

    public interface OnMonthClickListener {
        void onMonthClick(String month);
    }

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 40dp is the height of the header and weekday rows and also the pager's row unit; the
        // pager is six of these rows tall.
        int rowHeight = APKUtil.dip2px(context, 40);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        TextView previous = headerText("<");
        monthText = headerText("");
        TextView next = headerText(">");
        // Square buttons sit on both sides, and weight 1 gives the title the remaining width.
        header.addView(previous, new LayoutParams(rowHeight, rowHeight));
        header.addView(monthText, new LayoutParams(0, rowHeight, 1));
        header.addView(next, new LayoutParams(rowHeight, rowHeight));
        addView(header);

        LinearLayout weeks = new LinearLayout(context);
        for (String week : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView text = headerText(week);
            text.setTextColor(0xFF999999);
            // Zero width with weight 1 splits the row into seven equal columns.
            weeks.addView(text, new LayoutParams(0, rowHeight, 1));
        }
        addView(weeks);

        adapter = new ViewPagerAdapter(context);
        viewPager = new ViewPager(context);
        // A generated id lets the pager save and restore its state with the view hierarchy, which
        // Android does only for views that have ids.
        viewPager.setId(generateViewId());
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight * 6));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for the arrow buttons alike, since both change the page.
                showMonth(position);
                if (onPageSelectedListener != null) {
                    onPageSelectedListener.onSelected(DateUtils.getMonthByPosition(position));
                }
            }
        });
        // ViewPager clamps out-of-range indexes, so previous on the first page, or next on the
        // last, stays on the same page.
        previous.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
        next.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));
        monthText.setOnClickListener(v -> {
            if (onMonthClickListener != null) {
                onMonthClickListener.onMonthClick(DateUtils.getMonthByPosition(viewPager.getCurrentItem()));
            }
        });
        // Opens on the last page without animation. showMonth is called directly, because setting
        // the item here need not trigger onPageSelected.
        int current = adapter.getCount() - 1;
        viewPager.setCurrentItem(current, false);
        showMonth(current);
    }

    private TextView headerText(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF333333);
        view.setText(text);
        return view;
    }

    private void showMonth(int position) {
        // Turns the page's yyyy-MM month into the display pattern yyyy年MM月.
        monthText.setText(DateUtils.formatDate(DateUtils.getMonthByPosition(position), "yyyy-MM", "yyyy年MM月"));
    }

    public ViewPagerAdapter getViewPagerAdapter() {
        return adapter;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    public void setOnMonthClickListener(OnMonthClickListener onMonthClickListener) {
        this.onMonthClickListener = onMonthClickListener;
    }

    /**
     * 切换到该页的月份（页码见DateUtils.getPositionByMonth）
     */
    public void setCurrentPosition(int position) {
        // Animated change. The title update and page callback follow through onPageSelected.
        viewPager.setCurrentItem(position);
    }

    /**
     * 该月（yyyy-MM）的格子，可修改状态后通过setMonthData显示
     */
    public List<DateEntity> getMonthData(String month) {
        return adapter.getMonthData(month);
    }

    /**
     * @param selectedDate 选中日期，格式yyyy.MM.dd
     */
    public void setMonthData(List<DateEntity> list, String selectedDate) {
        // The selected date is reformatted twice: to yyyy-MM as the adapter's month key, and to an
        // unpadded yyyy-M-d as the adapter's selected value.
        String month = DateUtils.formatDate(selectedDate, "yyyy.MM.dd", "yyyy-MM");
        adapter.setMonthData(month, list, DateUtils.formatDate(selectedDate, "yyyy.MM.dd", "yyyy-M-d"));
    }
}
