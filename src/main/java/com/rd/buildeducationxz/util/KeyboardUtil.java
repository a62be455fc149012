/*
 * Detects whether the soft keyboard is shown by watching the decor view's layouts. On each global
 * layout it compares the visible window frame with the decor height, treats a ratio below 0.8 as
 * keyboard shown, and calls the listener only when that state changes.
 */
package com.rd.buildeducationxz.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 作用:键盘相关工具
 */
public class KeyboardUtil {

    /**
     * Last reported state, shared by every listener this instance registers; it starts false, so
     * nothing is reported until the keyboard first appears.
     */
    boolean isVisiableForLast=false;
    public void addOnSoftKeyBoardVisibleListener(Activity context, final View decorView, final IKeyBoardVisibleListener iKeyBoardVisibleListener) {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前界面可视部分
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = decorView.getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0
                int keyboardHeight = screenHeight - (r.bottom - r.top);
                // Example: a visible height of 1200 on a 1920 px decor gives 0.625, so the
                // keyboard counts as visible with a height of 720 px.
                double ratio = (double) (r.bottom - r.top) / screenHeight;
                boolean isVisiable = (ratio < 0.8);
                // Only changes are reported, so repeated layouts with the keyboard open cause a
                // single callback.
                if(isVisiable!=isVisiableForLast)
                    iKeyBoardVisibleListener.onSoftKeyBoardVisible(isVisiable, keyboardHeight);
                isVisiableForLast=isVisiable;
            }
        });
    }

    public interface IKeyBoardVisibleListener{
        /**
         * keyboardHeight receives the decor height minus the visible frame height, in pixels.
         */
        void onSoftKeyBoardVisible(boolean visible, int keyboardHeight);
    }
}
