/*
 * Shows app-wide toasts with a custom style: white text on a dark, rounded, translucent
 * background, centered on screen. One shared instance keeps the last toast so each new call
 * cancels it before showing the next.
 */
package com.android.baseline.framework.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseline.util.APKUtil;

/**
 * 统一样式的提示（深色圆角底、白字、屏幕居中）
 */
public class ToastCommom {
    /**
     * Shared by every caller, so show is what lets one toast replace another across screens.
     */
    private static final ToastCommom instance = new ToastCommom();
    private Toast toast;

    public static ToastCommom createToastConfig() {
        return instance;
    }

    public void ToastShow(Context context, String text) {
        show(context, text);
    }

    /**
     * 空文字不提示；新提示替换正在显示的提示
     */
    public void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The previous toast is cancelled even if it has already finished, so rapid calls do not
        // queue up.
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used for the view and the toast so the stored toast does not
        // hold an activity.
        Context app = context.getApplicationContext();
        TextView view = new TextView(app);
        int padding = APKUtil.dip2px(app, 12);
        // Vertical padding is half the horizontal padding.
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(APKUtil.dip2px(app, 6));
        view.setBackground(background);
        view.setText(text);
        toast = new Toast(app);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
