/*
 * A bottom sheet listing two document types and a cancel row, each full width and 50dp high.
 * Tapping any row dismisses the dialog, but only the type rows report their index (0 or 1) to the
 * listener; cancel reports nothing. builder must be called before showDialog.
 */
package com.android.baseline.widget.identity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;

/**
 * 选择证件类型：0身份证 1护照；选择后关闭并回调下标
 */
public class RegisterIdentityDialog {
    private static final String[] TYPES = {"身份证", "护照"};
    private final Context context;
    private Dialog dialog;
    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void onDisMiss(int position);
    }

    public RegisterIdentityDialog(Context context) {
        this.context = context;
    }

    public RegisterIdentityDialog builder() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int height = APKUtil.dip2px(context, 50);
        // The loop runs one step past the array: i = 0 and 1 become the type rows, and i =
        // TYPES.length (2) becomes the grey cancel row.
        for (int i = 0; i <= TYPES.length; i++) {
            // The index is copied into a final local so the click lambda can use it.
            final int position = i;
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(16);
            item.setTextColor(i < TYPES.length ? 0xFF333333 : 0xFF999999);
            item.setText(i < TYPES.length ? TYPES[i] : "取消");
            item.setOnClickListener(v -> {
                // Dismissing first closes the sheet even when no listener is set.
                dialog.dismiss();
                if (position < TYPES.length && onDismissListener != null) {
                    onDismissListener.onDisMiss(position);
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity and match-parent width pin the sheet across the lower edge of the
            // screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void showDialog() {
        dialog.show();
    }
}
