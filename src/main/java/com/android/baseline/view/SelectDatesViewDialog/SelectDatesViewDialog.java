/*
 * Bottom picker holding a numeric text field for a custom day count. Confirm refuses empty input
 * with a toast and keeps the dialog open; otherwise it reports the number as text and closes.
 */
package com.android.baseline.view.SelectDatesViewDialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.baseline.util.APKUtil;
import com.android.baseline.view.BottomPickerDialog;

/**
 * 输入自定义天数，确定后回调天数文字
 */
public class SelectDatesViewDialog extends BottomPickerDialog {
    private EditText input;
    private PopupSeletDatesDialogListener listener;

    public interface PopupSeletDatesDialogListener {
        void SaveResultListener(String date);
    }

    public SelectDatesViewDialog(Context context, int theme) {
        super(context, theme);
        setTitle("自定义天数");
    }

    public void setPopupSeletDatesDialogListener(PopupSeletDatesDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContent() {
        // Created here, during onCreate, so onConfirm can only read it after the dialog has been
        // shown.
        input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("请输入天数");
        // At most four digits, so the later parseInt stays within int range (9999 at most).
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        int padding = APKUtil.dip2px(getContext(), 16);
        input.setPadding(padding, padding, padding, padding);
        return input;
    }

    @Override
    protected boolean onConfirm() {
        // Trimmed, so spaces alone count as empty.
        String days = input.getText().toString().trim();
        if (TextUtils.isEmpty(days)) {
            Toast.makeText(getContext(), "请输入天数", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (listener != null) {
            // Parsing and printing again drops leading zeros: "007" is reported as "7".
            listener.SaveResultListener(String.valueOf(Integer.parseInt(days)));
        }
        return true;
    }
}
