package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's OrientationUtils: follows the device's orientation sensor and
 * turns the activity to landscape when the device is held sideways, back to portrait when held
 * upright; getScreenType() tells which it set. releaseListener() stops following.
 */
public class OrientationUtils {

    private final Activity activity;
    private final OrientationEventListener listener;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                int type = (degrees > 60 && degrees < 120) ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : (degrees > 240 && degrees < 300) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : (degrees < 30 || degrees > 330) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : screenType;
                if (type != screenType) {
                    screenType = type;
                    OrientationUtils.this.activity.setRequestedOrientation(type);
                }
            }
        };
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    public int getScreenType() {
        return screenType;
    }

    public void releaseListener() {
        listener.disable();
    }
}
