/*
 * Turns an incoming Rong IM message into a system notification. init parses the content's extra
 * JSON into RongExtraInfo. It then picks preview text: the body for text, or a bracketed label for
 * each media type. The title is the sender name, or the group name in group chats.
 * needShowNotification decides whether to notify, using a per-chat mute flag in Storage, whether
 * the app is in the foreground, and which chat is open. showNotification posts a notification
 * whose PendingIntent opens RongChatNewActivity for that chat, and channelNotification cancels all
 * of the app's notifications.
 */
package com.rd.buildeducationxz.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.RongExtraInfo;
import com.rd.buildeducationxz.ui.message.activity.RongChatNewActivity;

import io.rong.imkit.message.VideoMessage;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

public class RongNotificationManager {

    /**
     * The same id is used to create the channel and to build each notification, so on API 26 and
     * later both refer to one channel.
     */
    private static final String CHANNEL_ID = "my_channel_01";
    private static final String CHANNEL_NAME = "my_channel_01";

    /**
     * Any exception, such as malformed extra JSON or a sender whose getUserInfo() returns null, is
     * caught and printed at the end, so nothing is shown.
     */
    public static void init(Context itemContext, Message message) {
        try {
            String mConversationData = "";
            String mConversation = "";
            // Default for content types not listed below; those reach the notification check with
            // empty title and text.
            RongExtraInfo rongExtraInfo = new RongExtraInfo();
            Gson gson=new Gson();
            // Every branch returns early when the extra is empty, so a message with no extra never
            // produces a notification.
            if (message.getContent() instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) message.getContent();
                if (TextUtils.isEmpty(textMessage.getExtra())) {
                    return;
                } else {
                    rongExtraInfo = gson.fromJson(textMessage.getExtra(), RongExtraInfo.class);
                    if (rongExtraInfo != null) {
                        if (!TextUtils.isEmpty(rongExtraInfo.getEm_ignore_notification())) {
                            if ("true".equals(rongExtraInfo.getEm_ignore_notification())) {
                            }
                        }
                    }
                    // Text messages preview their own body, while the other types below use a
                    // fixed bracketed label.
                    mConversation = textMessage.getContent();
                    mConversationData = textMessage.getUserInfo().getName();
                }
            } else if (message.getContent() instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) message.getContent();
                if (TextUtils.isEmpty(imageMessage.getExtra())) {
                    return;
                } else {
                    rongExtraInfo = gson.fromJson(imageMessage.getExtra(), RongExtraInfo.class);
                    if (rongExtraInfo != null) {
                        if (!TextUtils.isEmpty(rongExtraInfo.getEm_ignore_notification())) {
                            if ("true".equals(rongExtraInfo.getEm_ignore_notification())) {
                            }
                        }
                    }
                    mConversation = "[图片]";
                    mConversationData = imageMessage.getUserInfo().getName();
                }
            } else if (message.getContent() instanceof VoiceMessage) {
                VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
                if (TextUtils.isEmpty(voiceMessage.getExtra())) {
                    return;
                } else {
                    rongExtraInfo = gson.fromJson(voiceMessage.getExtra(), RongExtraInfo.class);
                    if (rongExtraInfo != null) {
                        if (!TextUtils.isEmpty(rongExtraInfo.getEm_ignore_notification())) {
                            if ("true".equals(rongExtraInfo.getEm_ignore_notification())) {
                            }
                        }
                    }
                    mConversation = "[语音]";
                    mConversationData = voiceMessage.getUserInfo().getName();
                }

            } else if (message.getContent() instanceof VideoMessage) {
                VideoMessage videoMessage = (VideoMessage) message.getContent();
                if (TextUtils.isEmpty(videoMessage.getExtra())) {
                    return;
                } else {
                    rongExtraInfo = gson.fromJson(videoMessage.getExtra(), RongExtraInfo.class);
                    if (rongExtraInfo != null) {
                        if (!TextUtils.isEmpty(rongExtraInfo.getEm_ignore_notification())) {
                            if ("true".equals(rongExtraInfo.getEm_ignore_notification())) {

                            }
                        }
                    }
                    mConversation = "[视频]";
                    mConversationData = videoMessage.getUserInfo().getName();
                }
            } else if (message.getContent() instanceof LocationMessage) {
                LocationMessage locationMessage = (LocationMessage) message.getContent();
                if (TextUtils.isEmpty(locationMessage.getExtra())) {
                    return;
                } else {
                    rongExtraInfo = gson.fromJson(locationMessage.getExtra(), RongExtraInfo.class);
                    if (rongExtraInfo != null) {
                        if (!TextUtils.isEmpty(rongExtraInfo.getEm_ignore_notification())) {
                            if ("true".equals(rongExtraInfo.getEm_ignore_notification())) {
                            }
                        }
                    }
                    mConversation = "[位置]";
                    mConversationData = locationMessage.getUserInfo().getName();
                }
            } else if (message.getContent() instanceof FileMessage) {
                FileMessage fileMessage = (FileMessage) message.getContent();
                if (TextUtils.isEmpty(fileMessage.getExtra())) {
                    return;
                } else {
                    rongExtraInfo = gson.fromJson(fileMessage.getExtra(), RongExtraInfo.class);
                    if (rongExtraInfo != null) {
                        if (!TextUtils.isEmpty(rongExtraInfo.getEm_ignore_notification())) {
                            if ("true".equals(rongExtraInfo.getEm_ignore_notification())) {
                            }
                        }
                    }
                    mConversation = "[文件]";
                    mConversationData = fileMessage.getUserInfo().getName();
                }
            }
            // In group conversations the sender name is replaced by the group name from the extra.
            // If Gson returned null for the extra, the sender name is kept.
            if (message.getConversationType().getValue() == RongPushClient.ConversationType.GROUP.getValue()) {
                if(rongExtraInfo!=null)
                mConversationData = rongExtraInfo.getGroupName();
            }
            // Normalizes a null title, such as a missing group name, to "", which showNotification
            // later replaces with its fallback.
            if (TextUtils.isEmpty(mConversationData))
                mConversationData = "";
            // The part of the target id before the first "rc" is the key for muting and for the
            // open-chat comparison, so "12rc3" gives "12". An id starting with "rc" becomes "",
            // and needShowNotification returns false for it.
            String chatId = message.getTargetId();
            if (chatId.contains("rc")) {
                chatId = chatId.substring(0, chatId.indexOf("rc"));
            }
            if (needShowNotification(chatId)) {
                // The full target id is passed here, not the trimmed chatId, so the opened chat
                // and the PendingIntent request code use the untrimmed id.
                showNotification(itemContext, mConversationData, mConversation, message.getTargetId(), message.getConversationType().getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for an empty id or a chat whose stored value is "1". It also returns false
     * when the app is in the foreground, RongChatNewActivity is on top and the open chat id,
     * trimmed the same way, equals targetId. Otherwise it returns true, and it always returns true
     * in the background. Storage.getString returns "" for unknown keys, so chats are unmuted by
     * default.
     */
    public static boolean needShowNotification(String targetId) {
        if (TextUtils.isEmpty(targetId))
            return false;
        else {
            boolean ig_notifi = "1".equals(Storage.getString(targetId));
            if (ig_notifi)
                return false;
            else {
                if (!MyDroid.getsInstance().getLifecycle().isForeground()){
                    return true;//进入后台了
                }else {
                    //进入app
                    Activity mActivity = MyDroid.getsInstance().uiStateHelper.getTopActivity().get();
                    if (mActivity instanceof RongChatNewActivity) {//在聊天中收到消息
                        String currentTargetId = MyDroid.getsInstance().getmCurrentToChatId();
                        // 与 targetId 一样只比较 "rc" 之前的部分（"12rc3" 为 "12"）
                        if (currentTargetId != null && currentTargetId.contains("rc")) {
                            currentTargetId = currentTargetId.substring(0, currentTargetId.indexOf("rc"));
                        }
                        // A null or empty current chat id never matches, so a notification is
                        // shown.
                        if (!TextUtils.isEmpty(currentTargetId)){
                            if (targetId.equals(currentTargetId)){
                                return false;
                            }
                        }
                    }
                    return true;
                }
            }
        }
    }

    /**
     * The request code comes from the chat id and type, so FLAG_UPDATE_CURRENT only rewrites the
     * extras of the PendingIntent belonging to that same chat.
     */
    public static PendingIntent getPendingIntent(Context itemContext,String chatId, String mConversationUserName, String mConversationType) {
        // The activity receives the chat id, the title and the conversation type name as extras.
        Intent intent = new Intent(itemContext, RongChatNewActivity.class);
        // itemContext need not be an Activity, and starting an activity from outside one requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("chatId", chatId);
        intent.putExtra("title", mConversationUserName);
        intent.putExtra("mConversationType", mConversationType);
        return PendingIntent.getActivity(itemContext, (chatId + mConversationType).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void showNotification(Context itemContext, String mConversationUserName, String mConversation, String chatId, String mConversationType) {
        // The PendingIntent is built before the fallback title is applied, so the activity's
        // "title" extra can be empty while the notification shows the fallback.
        PendingIntent pi = getPendingIntent(itemContext,chatId, mConversationUserName, mConversationType);

        if (TextUtils.isEmpty(mConversationUserName)) {
            mConversationUserName = "您收到一条消息";
        }

        NotificationManager mNotifyManager = (NotificationManager) itemContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating one again with the same id on
        // each call keeps the existing channel rather than adding a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mNotifyManager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(itemContext, CHANNEL_ID)
                .setLargeIcon(BitmapFactory.decodeResource(itemContext.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(mConversationUserName)
                .setContentTitle(mConversationUserName)
                .setContentText(mConversation)
                .setWhen(System.currentTimeMillis())
                .setPriority(4)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pi)
                .build();

        // Using the current millis as the id gives each notification its own slot, so earlier ones
        // stay. Two posted in the same millisecond get the same id, and the later one replaces the
        // earlier.
        mNotifyManager.notify((int) System.currentTimeMillis(), notification);
    }

    /**
     * Cancels every notification the app has posted, including ones not created by this class.
     */
    public static void channelNotification(Context itemContext) {
        NotificationManager mNotifyManager = (NotificationManager) itemContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.cancelAll();
    }
}
