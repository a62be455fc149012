package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

/**
 * Stand-in for JPush's BasicPushNotificationBuilder: holds the sound/vibration defaults
 * (Notification.DEFAULT_*) that push notifications would use. No push arrives here.
 */
public class BasicPushNotificationBuilder {

    public int notificationDefaults = Notification.DEFAULT_ALL;

    private final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
