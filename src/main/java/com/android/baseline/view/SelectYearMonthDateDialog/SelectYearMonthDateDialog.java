/*
 * Bottom picker with year, month and day wheels, seeded from a parsed start date or from today.
 * Changing the year or month recomputes the number of days in that month. Confirm reports the date
 * twice: once as an unpadded dash form and once as Chinese text.
 */
package com.android.baseline.view.SelectYearMonthDateDialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.android.baseline.view.BottomPickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择年月日。确定后回调 (日期"yyyy-M-d", 显示文字"yyyy年M月d日")
 */
public class SelectYearMonthDateDialog extends BottomPickerDialog {
    private final Calendar date = Calendar.getInstance();
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private PopupSeletYearMonthDatesDialogListener listener;

    public interface PopupSeletYearMonthDatesDialogListener {
        void SaveResultListener(String date, String dateStr);
    }

    public SelectYearMonthDateDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setPopupSeletYearMonthDatesDialogListener(PopupSeletYearMonthDatesDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 打开时的日期（yyyy-MM-dd、yyyy.MM.dd或yyyy年MM月dd日），无法识别时为今天
     */
    public void setDate(String text) {
        // Patterns are tried in order and the first that parses wins. A null text, or one that no
        // pattern matches, leaves the stored date as it was, which is today unless set before.
        for (String pattern : new String[]{"yyyy-MM-dd", "yyyy.MM.dd", "yyyy年MM月dd日"}) {
            try {
                date.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
                return;
            } catch (ParseException | NullPointerException e) {
                // 尝试下一种格式
            }
        }
    }

    @Override
    protected View createContent() {
        LinearLayout row = new LinearLayout(getContext());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Years run from 1950 to ten years past the current one; addPicker clamps a start year
        // outside that range.
        yearPicker = addPicker(row, 1950, year + 10, date.get(Calendar.YEAR));
        monthPicker = addPicker(row, 1, 12, date.get(Calendar.MONTH) + 1);
        dayPicker = addPicker(row, 1, date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener updateDays = (picker, oldValue, newValue) -> {
            Calendar month = Calendar.getInstance();
            month.clear();
            // Day 1 of the chosen month, so getActualMaximum gives the month's length, e.g. 29 for
            // February of a leap year.
            month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
            // Lowering the maximum also pulls a larger selected day down: 31 becomes 30 when
            // switching to a 30-day month.
            dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        yearPicker.setOnValueChangedListener(updateDays);
        monthPicker.setOnValueChangedListener(updateDays);
        return row;
    }

    @Override
    protected boolean onConfirm() {
        if (listener != null) {
            int y = yearPicker.getValue();
            int m = monthPicker.getValue();
            int d = dayPicker.getValue();
            // Not zero-padded: month 3 and day 7 give "-3-7" and "3月7日" after the year.
            listener.SaveResultListener(y + "-" + m + "-" + d, y + "年" + m + "月" + d + "日");
        }
        return true;
    }
}
