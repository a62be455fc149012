/*
 * Wraps a title-less Dialog with chainable setup calls and exposes the dialog and its views for
 * further setup.
 */
package com.android.baseline.framework.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

/**
 * 使用自定义布局的对话框：setContentView(...).setCancelable(...).create()后show()
 */
public class CustomDialog {
    private final Dialog dialog;

    public CustomDialog(Context context) {
        dialog = new Dialog(context);
        // Set in the constructor because the feature has to be requested before any content view
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public CustomDialog setContentView(int layoutResId) {
        dialog.setContentView(layoutResId);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own background and corners show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CustomDialog create() {
        dialog.create();
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public View findViewById(int id) {
        return dialog.findViewById(id);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Calling this when the dialog is not showing does nothing.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
