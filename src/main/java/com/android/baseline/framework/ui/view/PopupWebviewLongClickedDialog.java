/*
 * Bottom-sheet style dialog with three full-width text rows. The first two forward to the
 * listener, and every row closes the dialog when tapped.
 */
package com.android.baseline.framework.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;

/**
 * 长按网页图片的底部菜单：保存图片、识别图中二维码、取消
 */
public class PopupWebviewLongClickedDialog extends Dialog {
    /**
     * The listener is read when a row is tapped, so it can be set or changed after the dialog is
     * shown; while it is null, only the dismiss happens.
     */
    private PopupWebviewLongClickedListener listener;

    public interface PopupWebviewLongClickedListener {
        void SavepicResultListener();

        void RcodeResultListener();
    }

    public PopupWebviewLongClickedDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setPopupWebviewLongClickedListener(PopupWebviewLongClickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Rows are stacked top to bottom in the order they are added.
        layout.addView(item("保存图片", () -> {
            if (listener != null) {
                listener.SavepicResultListener();
            }
        }));
        layout.addView(item("识别图中二维码", () -> {
            if (listener != null) {
                listener.RcodeResultListener();
            }
        }));
        // A null action makes this row only dismiss the dialog.
        layout.addView(item("取消", null));
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            // Pins the window to the bottom edge at full screen width, with height fitting the
            // rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView item(String text, final Runnable action) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(0xFF333333);
        view.setHeight(APKUtil.dip2px(getContext(), 50));
        view.setOnClickListener(v -> {
            // Dismiss runs before the action, so the action cannot keep the menu open.
            dismiss();
            if (action != null) {
                action.run();
            }
        });
        return view;
    }
}
