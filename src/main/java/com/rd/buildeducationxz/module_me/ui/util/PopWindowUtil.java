/*
 * Shows a full-width popup inflated from a layout, centred or at the bottom of the screen, and
 * dims the activity window to half opacity while it is open. Each show call replaces the public
 * vPopupWindow and popupWindow fields, so callers read them after the call to find the popup's
 * child views or dismiss it. When the popup closes, its dismiss handler restores full opacity and
 * then notifies the listener set through setOnDissmissListener.
 */
package com.rd.buildeducationxz.module_me.ui.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗的工具类
 */

public class PopWindowUtil {

    /**
     * Root of the latest popup's content, for callers to look up its child views.
     */
    public View vPopupWindow;
    public PopupWindow popupWindow;
    public static PopWindowUtil instance;
    // 弹窗消失监听器
    private OnDissmissListener mListener;

    public void makePopupWindowCenter(final Activity activity, int parentLayoutId, int popWindownLayoutId) {
        LayoutInflater inflater = (LayoutInflater) activity
                  .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // 要显示popwindow的内容
        vPopupWindow = inflater.inflate(popWindownLayoutId, null, false);
        popupWindow = new PopupWindow(vPopupWindow,
                  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//最后一个参数获取手机的焦点

        View parentview;
        // This freshly inflated view is only the anchor passed to showAtLocation; the popup is
        // placed by gravity with zero offsets.
        parentview = LayoutInflater.from(activity).inflate(parentLayoutId, null);
        // A background drawable is set so the outside-touch setting below can close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击屏幕其他地方弹出框消失
        popupWindow.setOutsideTouchable(true);
        // 设置输入法不取消
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parentview,
                  Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // 0.5f halves the window's opacity to dim the content behind the popup; the dismiss
        // handler sets it back to 1f.
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow()
                          .getAttributes();
                // Full opacity is restored before the listener runs, so the listener sees the
                // window undimmed.
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);

                // The listener is optional; with none set, only the dimming is undone.
                if (mListener != null) {
                    mListener.dissmiss();
                }
            }
        });
    }
    /**
     * Same steps as makePopupWindowCenter, except the popup is shown with Gravity.BOTTOM.
     */
    public void makePopupWindowBotton(final Activity activity, int parentLayoutId, int popWindownLayoutId) {
        LayoutInflater inflater = (LayoutInflater) activity
                  .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // 要显示popwindow的内容
        vPopupWindow = inflater.inflate(popWindownLayoutId, null, false);
        popupWindow = new PopupWindow(vPopupWindow,
                  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//最后一个参数获取手机的焦点

        View parentview;
        parentview = LayoutInflater.from(activity).inflate(parentLayoutId, null);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击屏幕其他地方弹出框消失
        popupWindow.setOutsideTouchable(true);
        // 设置输入法不取消
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parentview,
                  Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow()
                          .getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);

                if (mListener != null) {
                    mListener.dissmiss();
                }
            }
        });
    }

    /**
     * 设置窗体消失的回调
     */
    public void setOnDissmissListener(OnDissmissListener listener) {
        // One listener is shared by both show methods and read at dismiss time, so setting a new
        // one also affects a popup already open.
        this.mListener = listener;
    }

    /**
     * 窗体消失的回调接口
     */
    public interface OnDissmissListener {
        void dissmiss();
    }

}
