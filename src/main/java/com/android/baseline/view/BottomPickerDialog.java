/*
 * Base for bottom-anchored picker dialogs. onCreate builds a bar of cancel, title and confirm,
 * then appends whatever the subclass returns from createContent. Cancel dismisses directly, while
 * confirm asks onConfirm and dismisses only on true, so a subclass can keep the dialog open after
 * showing a message. Subclass widgets exist only after onCreate, so their state must be set before
 * the dialog is first shown.
 */
package com.android.baseline.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;

/**
 * 底部选择框：顶部"取消 标题 确定"，下方为子类的内容
 */
public abstract class BottomPickerDialog extends Dialog {
    private TextView titleView;
    /**
     * Kept so setTitle can be called in a subclass constructor, before onCreate has created
     * titleView.
     */
    private CharSequence title = "";

    public BottomPickerDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 选择内容
     */
    protected abstract View createContent();

    /**
     * 点击确定；返回true时关闭对话框
     */
    protected abstract boolean onConfirm();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        int height = APKUtil.dip2px(context, 48);
        TextView cancel = barText("取消", 0xFF999999);
        cancel.setOnClickListener(v -> dismiss());
        titleView = barText(title, 0xFF333333);
        TextView confirm = barText("确定", 0xFF3F8CFF);
        confirm.setOnClickListener(v -> {
            if (onConfirm()) {
                dismiss();
            }
        });
        // Cancel and confirm are each twice the bar height wide (96 dp for a 48 dp bar). The
        // title's weight of 1 takes the remaining width.
        bar.addView(cancel, new LinearLayout.LayoutParams(height * 2, height));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, height, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(height * 2, height));
        root.addView(bar);
        root.addView(createContent());
        setContentView(root);
        // Anchors the dialog to the bottom edge at full screen width, sized to its content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView barText(CharSequence text, int color) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    @Override
    public void setTitle(CharSequence title) {
        // After onCreate the visible title changes too. Before it, only the stored text is
        // updated, and onCreate uses it later.
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 横向排列的数字选择器，按权重等分宽度
     */
    protected NumberPicker addPicker(LinearLayout row, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Clamps the start value into range; for example, 15 on a 1–12 wheel starts at 12.
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
