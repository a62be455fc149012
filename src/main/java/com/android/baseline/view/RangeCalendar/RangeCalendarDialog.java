/*
 * Bottom picker for a date range built on CalendarView. Taps alternate between setting the start
 * and the end, a text line above the calendar shows progress, and confirm reports the pair. Dates
 * are kept as zero-padded strings so plain string comparison orders them by day. leaveRequest must
 * be set before the dialog is first shown, since createContent reads it once.
 */
package com.android.baseline.view.RangeCalendar;

import android.content.Context;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseline.util.APKUtil;
import com.android.baseline.view.BottomPickerDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期范围：依次点选开始、结束日期（再次点选重新开始），确定后回调 (开始, 结束)，格式yyyy-MM-dd
 */
public class RangeCalendarDialog extends BottomPickerDialog {
    private boolean leaveRequest;
    private String startDate;
    private String endDate;
    private TextView rangeText;
    private OnRangeCalendarListener listener;

    public interface OnRangeCalendarListener {
        void onRangeSelected(String startDate, String endDate);
    }

    public RangeCalendarDialog(Context context, int theme) {
        super(context, theme);
        setTitle("选择日期");
    }

    public void setOnRangeCalendarListener(OnRangeCalendarListener listener) {
        this.listener = listener;
    }

    /**
     * 请假：只能选今天及以后的日期
     */
    public void setLeaveRequest(boolean leaveRequest) {
        this.leaveRequest = leaveRequest;
    }

    @Override
    protected View createContent() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        rangeText = new TextView(getContext());
        int padding = APKUtil.dip2px(getContext(), 12);
        rangeText.setPadding(padding, padding, padding, 0);
        layout.addView(rangeText);
        CalendarView calendarView = new CalendarView(getContext());
        if (leaveRequest) {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // Uses midnight of today, so today itself stays selectable while earlier days are
            // blocked.
            calendarView.setMinDate(today.getTimeInMillis());
        }
        calendarView.setOnDateChangeListener((view, year, month, day) -> {
            // CalendarView months are 0-based, hence month + 1: month 4 and day 3 give "-05-03"
            // after the year.
            String date = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day);
            // A tap starts a new range when nothing is chosen, when a full range already exists,
            // or when the date is before the current start. Otherwise it sets the end, which may
            // equal the start.
            if (startDate == null || endDate != null || date.compareTo(startDate) < 0) {
                startDate = date;
                endDate = null;
            } else {
                endDate = date;
            }
            showRange();
        });
        layout.addView(calendarView);
        showRange();
        return layout;
    }

    private void showRange() {
        if (startDate == null) {
            rangeText.setText("请选择开始日期");
        } else if (endDate == null) {
            rangeText.setText("开始：" + startDate + "，请选择结束日期");
        } else {
            rangeText.setText(startDate + " 至 " + endDate);
        }
    }

    @Override
    protected boolean onConfirm() {
        if (startDate == null) {
            Toast.makeText(getContext(), "请选择开始日期", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (listener != null) {
            // With only a start chosen, the range is that single day, reported as both start and
            // end.
            listener.onRangeSelected(startDate, endDate == null ? startDate : endDate);
        }
        return true;
    }
}
