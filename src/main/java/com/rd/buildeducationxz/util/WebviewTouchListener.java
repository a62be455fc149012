/*
 * Touch listener that compares the finger's X position at down and at up, and tells a listener
 * whether the gesture moved more than 30 pixels sideways in either direction. It returns false, so
 * the view still handles the touch itself. The listener must be set before the first ACTION_UP
 * arrives.
 */
package com.rd.buildeducationxz.util;

import android.view.MotionEvent;
import android.view.View;

public class WebviewTouchListener implements View.OnTouchListener {
    float xDown;//手指按下时X坐标
    float xUp;//手指抬起时X坐标
    float yDown;//手指按下时Y坐标
    float yUp;//手指抬起时Y坐标
    private OnTouchWebViewListener onTouchWebViewListener;

    public void setOnTouchWebViewListener(OnTouchWebViewListener onTouchWebViewListener) {
        this.onTouchWebViewListener = onTouchWebViewListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //按下的时候记录坐标
            xDown = event.getX();
            yDown = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            //抬起的时候记录坐标
            xUp = event.getX();
            yUp = event.getY();
            // Left and right swipes both call onScrollHorizon. Going down at 100 and up at 60
            // gives -40, so it counts as a swipe; up at 75 gives -25, which calls
            // onNoScrollHorizon.
            if (xUp - xDown < -30) {
                //左滑
                onTouchWebViewListener.onScrollHorizon();
            } else if (xUp - xDown > 30) {
                //右滑
                onTouchWebViewListener.onScrollHorizon();
            } else {
                onTouchWebViewListener.onNoScrollHorizon();
            }
        }
        return false;
    }

    public interface OnTouchWebViewListener {
        void onScrollHorizon();

        void onNoScrollHorizon();
    }
}
