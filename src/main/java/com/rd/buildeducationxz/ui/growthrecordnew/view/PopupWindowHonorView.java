/*
 * A full-screen, focusable popup that announces a new honor, with a close icon and a bottom
 * button. Callers register an OnViewClickListener and call popupShow to center it over a parent
 * view; clicks on the two buttons are routed to that listener.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rd.buildeducationxz.R;

/**
 * 获得新荣誉的提示弹框: 关闭按钮和底部查看按钮
 */
public class PopupWindowHonorView extends PopupWindow implements View.OnClickListener {

    private OnViewClickListener onViewClickListener;

    public PopupWindowHonorView(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_popup_honor_view, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The transparent background leaves only the inflated layout visible over the screen.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getContentView().findViewById(R.id.iv_honor_close).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_honor_bottom_btn).setOnClickListener(this);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void popupShow(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // With no listener, any click simply dismisses; with one, the popup stays open, so the
        // listener has to dismiss it itself.
        if (onViewClickListener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.iv_honor_close) {
            onViewClickListener.onCloseClick(v);
        } else {
            onViewClickListener.onBottomButtonClick(v);
        }
    }

    public interface OnViewClickListener {
        void onCloseClick(View v);

        void onBottomButtonClick(View v);
    }
}
