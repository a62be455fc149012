package com.rd.buildeducationxz.module_me.ui.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rd.buildeducationxz.R;

/**
 * 弹窗的工具类
 */

public class Popu extends PopupWindow {
    public View vPopupWindow, parentView;
    public PopupWindow popupWindow;
    public LayoutInflater inflater;

    public void setPopuShowInputCenter(int layoutId, final Activity activity) {

        inflater = (LayoutInflater) activity .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        vPopupWindow = inflater.inflate(layoutId, null, false);
        popupWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//最后一个参数获取手机的焦点 
        // The anchor layout is fixed here rather than passed in, and it is used only as the view
        // handed to showAtLocation.
        parentView = LayoutInflater.from(activity).inflate(R.layout.activity_mine_information, null);
        // A background drawable lets the outside-touch setting below close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击屏幕其他地方弹出框消失
        popupWindow.setOutsideTouchable(true);
        // 设置输入法不取消
        popupWindow.setFocusable(true);
        // 第一个参数为可以看到此监听程序的组件，第二个参数为弹出框类型，第三个x轴坐标，第四个y轴坐标
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Same steps as setPopuShowInputCenter, except the popup is shown with Gravity.BOTTOM.
     */
    public void setPopuShowInputBottom(int layoutId, final Activity activity) {

        inflater = (LayoutInflater) activity .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // Shows a full-width focusable popup built from a layout id, either centred or at the
        // bottom of the screen, anchored to an inflated copy of activity_mine_information. The
        // popup shown is a separate PopupWindow stored in the popupWindow field, not this object,
        // so callers dismiss or query that field. Each call overwrites the inflater, content view,
        // anchor and popup fields, and nothing here dims the window or reports dismissal.
        vPopupWindow = inflater.inflate(layoutId, null, false);
        popupWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//最后一个参数获取手机的焦点 
        parentView = LayoutInflater.from(activity).inflate(R.layout.activity_mine_information, null);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击屏幕其他地方弹出框消失
        popupWindow.setOutsideTouchable(true);
        // 设置输入法不取消
        popupWindow.setFocusable(true);
        // 第一个参数为可以看到此监听程序的组件，第二个参数为弹出框类型，第三个x轴坐标，第四个y轴坐标
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }
}
