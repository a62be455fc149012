/*
 * Receives Rong push notifications and shows them through its own system notification instead of
 * the SDK's. For each arriving message it works out the chat target and display name, which come
 * from different sources for private and group chats. It then builds a PendingIntent through
 * RongNotificationManager and posts the notification with showNotification.
 */
package com.rd.buildeducationxz;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.rd.buildeducationxz.model.RongPushData;
import com.rd.buildeducationxz.util.RongNotificationManager;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class DemoNotificationReceiver extends PushMessageReceiver {
    /**
     * The same value serves as both the channel id and the visible channel name on Android 8.0 and
     * later.
     */
    private static final String CHANNEL_ID = "my_channel_01";
    private static final String CHANNEL_NAME = "my_channel_01";

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        // 消息在通知栏展示的前回调。返回 true 则阻止消息在通知栏展示
        // 返回 false 则消息正常在通知栏展示
        Log.d("PushNotificationMessage", "onNotificationMessageArrived: 接收到消息");
        String pushData = pushNotificationMessage.getPushData();

        String nickname = "";
        String targetId = "";
        // Private chats target the sender id and take only the nickname from the JSON push data.
        // Other conversation types take both the group id and the group name from that JSON. Empty
        // push data leaves the target and name as empty strings.
        if (pushNotificationMessage.getConversationType().getValue() == RongPushClient.ConversationType.PRIVATE.getValue()) {
            targetId = pushNotificationMessage.getSenderId();
            if (!TextUtils.isEmpty(pushData)) {
                RongPushData gson = new Gson().fromJson(pushData, RongPushData.class);
                if (gson != null) {
                    nickname = gson.getNickName();
                }

            }
        } else {
            if (!TextUtils.isEmpty(pushData)) {
                RongPushData gson = new Gson().fromJson(pushData, RongPushData.class);
                if (gson != null) {
                    targetId = gson.getGroupID();
                    nickname = gson.getGroupName();
                }
            }
        }
        // Falls back to a generic title when no name was found.
        String title = TextUtils.isEmpty(nickname) ? "您收到一条消息" : nickname;
        PendingIntent pendingintent = RongNotificationManager.getPendingIntent(context, targetId, nickname, pushNotificationMessage.getConversationType().getName());
        showNotification(context, title, pushNotificationMessage.getPushContent(), pendingintent);
        // Returning true stops the SDK's own notification, so the one built above is the only one
        // shown.
        return true;
    }

    public void showNotification(Context context, String title, String message, PendingIntent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel must exist before posting on Android 8.0+. Creating an existing channel
            // again leaves its settings as they were, so this runs on every call.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID).setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher))//大图标
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())//获取当前时间
                .setPriority(4)//设置通知消息的优先级
                .setAutoCancel(true)
                .setOngoing(false)// ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                .setContentIntent(intent)
                .build();
        // Using the current time as the id gives each notification a new id in practice, so
        // messages stack instead of replacing one another. The int cast keeps only the low 32 bits
        // of the milliseconds.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

    /**
     * A click on the notifications built here fires their content intent. This callback does
     * nothing itself and returns false.
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        // 消息被用户点击的回调
        return false;
    }
}
