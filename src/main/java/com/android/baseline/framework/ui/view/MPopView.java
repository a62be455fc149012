/*
 * PopupWindow with a transparent background that can be dismissed by touching outside it.
 */
package com.android.baseline.framework.ui.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口，点击外部关闭
 */
public class MPopView extends PopupWindow {

    public MPopView(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // The popup has a background drawable, so setting it outside-touchable lets a touch
        // outside close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
