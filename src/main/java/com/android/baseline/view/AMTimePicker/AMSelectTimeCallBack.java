/*
 * Receives the chosen 12-hour time as three strings, with hour and minute zero-padded.
 */
package com.android.baseline.view.AMTimePicker;

/**
 * 选中的时间：上下午（"AM"/"PM"）、时（01-12）、分（00-59）
 */
public interface AMSelectTimeCallBack {
    void onResult(String amPm, String hour, String minute);
}
