/*
 * Wraps a title-less Dialog holding a spinner above a caption on a rounded, translucent dark card.
 * builder must be called before any other method, because it creates the dialog and text view that
 * updateText, setCancelable, showDialog and dismiss use. showDialog and dismiss check isShowing,
 * so repeated calls do nothing.
 */
package com.android.baseline.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;

/**
 * 加载中对话框：转圈和提示文字
 */
public class LoadingDialog {
    private final Context context;
    private Dialog dialog;
    private TextView textView;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public LoadingDialog builder() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = APKUtil.dip2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(APKUtil.dip2px(context, 8));
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A transparent window background leaves only the rounded card visible.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Starts with the default loading caption.
        updateText(null);
        return this;
    }

    /**
     * 空文字时显示"加载中..."
     */
    public void updateText(String msg) {
        textView.setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        // Outside taps never cancel the dialog, even when the back key is allowed to.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
