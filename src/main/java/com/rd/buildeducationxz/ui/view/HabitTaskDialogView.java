/*
 * Each showDialog call builds and shows a new full-screen AlertDialog with a custom layout filled
 * from the HabitTask given to the constructor. The dialog closes only through its close icon or
 * its action button. The action button first passes the clicked view and the task to the optional
 * callback.
 */
package com.rd.buildeducationxz.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.listener.OnCallBackListener;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.HabitTask;

/**
 * 习惯养成任务提醒弹框: 显示任务名称和提示语, 点击按钮回调后关闭
 */
public class HabitTaskDialogView {

    private final Context activity;
    private final HabitTask habitTask;
    private final OnCallBackListener callBackListener;

    public HabitTaskDialogView(Context activity, HabitTask habitTask, OnCallBackListener callBackListener) {
        this.activity = activity;
        this.habitTask = habitTask;
        this.callBackListener = callBackListener;
    }

    public void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown before its window is configured, so the custom content set below
        // replaces what AlertDialog builds when it is shown.
        dialog.show();
        // Back-key presses and outside taps are ignored; only the two buttons below cancel the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and height make the window cover the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A ColorDrawable with no color is transparent, so only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setContentView(R.layout.layout_habit_task_dialog_view);

        ((TextView) window.findViewById(R.id.tv_habit_task_dialog_name)).setText(habitTask.getTaskName());
        ((TextView) window.findViewById(R.id.tv_habit_task_dialog_msg)).setText(habitTask.getMsg());
        GlideUtil.glideLoader(activity, habitTask.getIcon(), R.mipmap.task_pic, R.mipmap.task_pic,
                (ImageView) window.findViewById(R.id.iv_habit_task_dialog_icon));
        window.findViewById(R.id.iv_habit_task_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        window.findViewById(R.id.tv_habit_task_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBackListener != null) {
                    // The task itself is passed back, so the caller knows which reminder was acted
                    // on.
                    callBackListener.onClick(v, habitTask);
                }
                dialog.cancel();
            }
        });
    }
}
