// Stand-in for RongCloud Push's io.rong.push.notification.PushNotificationMessage: one push as read from the
// broadcast Intent by PushMessageReceiver, from the string extras "conversationType" (a ConversationType name,
// e.g. "private"), "senderId", "pushContent" and "pushData".
package io.rong.push.notification;

import android.content.Intent;

import io.rong.push.RongPushClient;

public class PushNotificationMessage {
    private final RongPushClient.ConversationType conversationType;
    private final String senderId;
    private final String pushContent;
    private final String pushData;

    PushNotificationMessage(Intent intent) {
        RongPushClient.ConversationType type = null;
        String name = intent.getStringExtra("conversationType");
        for (RongPushClient.ConversationType candidate : RongPushClient.ConversationType.values()) {
            if (candidate.getName().equals(name)) {
                type = candidate;
            }
        }
        conversationType = type;
        senderId = intent.getStringExtra("senderId");
        pushContent = intent.getStringExtra("pushContent");
        pushData = intent.getStringExtra("pushData");
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }
}
