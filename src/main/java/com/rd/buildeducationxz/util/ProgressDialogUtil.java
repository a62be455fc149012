/*
 * Shows and hides one reusable loading dialog with a spinner and a message. The dialog is built on
 * the first showProgress call and reused afterwards. The context is held weakly, so it must still
 * be reachable whenever a show method runs.
 */
package com.rd.buildeducationxz.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.widget.ProgressWheel;
import com.rd.buildeducationxz.R;

import java.lang.ref.WeakReference;

public class ProgressDialogUtil {
    private WeakReference<Context> mContext;
    /**
     * Built once. Its dismiss listener is the one given on the first call; listeners passed later
     * are ignored.
     */
    private CustomDialog customDialog;
    private ProgressWheel progressWheel;
    private TextView tipTextView;

    public ProgressDialogUtil(Context context) {
        mContext = new WeakReference<Context>(context);
    }


    public void showProgress(String message, boolean canCanle, DialogInterface.OnDismissListener dismissListener) {
        if (customDialog == null) {
            customDialog = new CustomDialog(mContext.get()).setContentView(R.layout.dialog_loading)
                    .setCancelable(canCanle)
                    .setCanceledOnTouchOutside(false)
                    .create();
            customDialog.setOnDismissListener(dismissListener);
        }else {
            customDialog.dismiss();
        }
        // Cancelability is reapplied on every call because the builder setting takes effect only
        // when the dialog is first created.
        customDialog.getDialog().setCancelable(canCanle);
        customDialog.show();
        progressWheel = (ProgressWheel) customDialog.findViewById(R.id.progressWheel);
        progressWheel.setVisibility(View.VISIBLE);
        tipTextView = (TextView) customDialog.findViewById(R.id.tipTextView);

        // A null or empty message falls back to a fixed default text.
        if (!TextUtils.isEmpty(message)) {
            tipTextView.setText(message);
        } else {
            tipTextView.setText("数据加载中...");
        }
    }

    public void showProgress( DialogInterface.OnDismissListener dismissListener) {
        // Uses the loading_text resource and allows the dialog to be cancelled.
        showProgress(mContext.get().getResources().getString(R.string.loading_text), true, dismissListener);
    }

    public void showProgress() {
        showProgress(mContext.get().getResources().getString(R.string.loading_text), true, null);
    }

    public void showProgress(String message) {
        showProgress(message, true, null);
    }

    /**
     * Does nothing if no dialog has been built yet. Any exception while dismissing is printed and
     * ignored.
     */
    public void hideProgress() {
        try {
            if (customDialog != null) {
                customDialog.dismiss();
                if (progressWheel != null) {
                    progressWheel.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
