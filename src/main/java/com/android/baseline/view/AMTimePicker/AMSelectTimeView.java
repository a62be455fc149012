/*
 * Shows three equal-width wheels for a 12-hour time, starting at the current time. Nothing is
 * reported when a wheel changes. The caller sets a callback and then calls getAMSelectTime to push
 * the current wheel values as strings.
 */
package com.android.baseline.view.AMTimePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 12小时制时间选择：上午/下午、时、分；getAMSelectTime()把当前选择交给回调
 */
public class AMSelectTimeView extends LinearLayout {
    /**
     * Indexed by the AM/PM wheel value, which matches Calendar.AM_PM (0 morning, 1 afternoon). The
     * callback gets these codes, not the Chinese labels shown on the wheel.
     */
    private static final String[] AM_PM = {"AM", "PM"};
    private final NumberPicker amPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private AMSelectTimeCallBack callBack;

    public AMSelectTimeView(Context context) {
        this(context, null);
    }

    public AMSelectTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar now = Calendar.getInstance();
        amPicker = picker(0, 1, now.get(Calendar.AM_PM));
        amPicker.setDisplayedValues(new String[]{"上午", "下午"});
        int hour = now.get(Calendar.HOUR);
        // Calendar.HOUR runs 0–11, so midnight and noon read 0 and are shown as 12 to fit the 1–12
        // wheel.
        hourPicker = picker(1, 12, hour == 0 ? 12 : hour);
        minutePicker = picker(0, 59, now.get(Calendar.MINUTE));
        NumberPicker.Formatter twoDigits = value -> String.format("%02d", value);
        hourPicker.setFormatter(twoDigits);
        minutePicker.setFormatter(twoDigits);
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Stops the inner text field from taking focus, so values are picked by scrolling instead
        // of typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setAMSelectTimeCallBack(AMSelectTimeCallBack callBack) {
        this.callBack = callBack;
    }

    public void getAMSelectTime() {
        if (callBack != null) {
            callBack.onResult(AM_PM[amPicker.getValue()], String.format("%02d", hourPicker.getValue()),
                    String.format("%02d", minutePicker.getValue()));
        }
    }
}
