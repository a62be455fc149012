/*
 * Bottom picker showing a list of strings on one wheel; confirm reports the chosen index and
 * closes. setData and setCurrentItem are read when the content is built, so they must be called
 * before the dialog is first shown.
 */
package com.android.baseline.view.SelectSimpleDailog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.android.baseline.view.BottomPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 从一组文字中选一项，确定后回调选中的下标
 */
public class SelectSimpleDialog extends BottomPickerDialog {
    private List<String> data = new ArrayList<>();
    private String currentItem;
    private NumberPicker picker;
    private PopupSelectSimpleDialogListener listener;

    public interface PopupSelectSimpleDialogListener {
        void saveResultListener(int position);
    }

    public SelectSimpleDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setPopupSeletSimpleDialogListener(PopupSelectSimpleDialogListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    /**
     * 打开时选中的项（按文字匹配）
     */
    public void setCurrentItem(String currentItem) {
        this.currentItem = currentItem;
    }

    @Override
    protected View createContent() {
        LinearLayout row = new LinearLayout(getContext());
        // A missing or unmatched current item makes indexOf return -1, so the wheel starts at 0.
        // Data [a, b, c] with current "b" gives range 0–2, starting at 1.
        picker = addPicker(row, 0, Math.max(data.size() - 1, 0), Math.max(data.indexOf(currentItem), 0));
        if (!data.isEmpty()) {
            picker.setDisplayedValues(data.toArray(new String[0]));
        }
        return row;
    }

    @Override
    protected boolean onConfirm() {
        // An empty list still closes the dialog but reports nothing.
        if (listener != null && !data.isEmpty()) {
            listener.saveResultListener(picker.getValue());
        }
        return true;
    }
}
