/*
 * Bottom picker for a year and month that cannot go past the current month. setMonth seeds the
 * wheels, which are built on first show. Changing the year resets the month limit, and confirm
 * reports a zero-padded month string together with the year.
 */
package com.android.baseline.view.SelectYearMonthDialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.android.baseline.view.BottomPickerDialog;

import java.util.Calendar;

/**
 * 选择年月（不晚于本月）。确定后回调 (月份"yyyy-MM", 年份"yyyy")
 */
public class SelectYearMonthDialog extends BottomPickerDialog {
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private PopupSeletYearMonthDialogListener listener;

    public interface PopupSeletYearMonthDialogListener {
        void SaveResultListener(String month, String year);
    }

    public SelectYearMonthDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setPopupSeletYearMonthDialogListener(PopupSeletYearMonthDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 打开时的月份，格式yyyy-MM
     */
    public void setMonth(String text) {
        // Input without at least two dash-separated parts, or with non-numeric parts, keeps the
        // current month. Ranges are not checked here; they are clamped when the wheels are built.
        String[] parts = text == null ? new String[0] : text.split("-");
        if (parts.length >= 2) {
            try {
                year = Integer.parseInt(parts[0]);
                month = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                // 保持本月
            }
        }
    }

    @Override
    protected View createContent() {
        LinearLayout row = new LinearLayout(getContext());
        Calendar now = Calendar.getInstance();
        final int currentYear = now.get(Calendar.YEAR);
        final int currentMonth = now.get(Calendar.MONTH) + 1;
        yearPicker = addPicker(row, 2010, currentYear, year);
        // Uses the year after clamping: a seed beyond the current year becomes the current year,
        // and its month is then capped at the current month.
        monthPicker = addPicker(row, 1, yearPicker.getValue() == currentYear ? currentMonth : 12, month);
        yearPicker.setOnValueChangedListener((picker, oldValue, newValue) ->
                monthPicker.setMaxValue(newValue == currentYear ? currentMonth : 12));
        return row;
    }

    @Override
    protected boolean onConfirm() {
        if (listener != null) {
            // Year and padded month: month 3 gives "-03" after the year.
            listener.SaveResultListener(String.format("%d-%02d", yearPicker.getValue(), monthPicker.getValue()),
                    String.valueOf(yearPicker.getValue()));
        }
        return true;
    }
}
