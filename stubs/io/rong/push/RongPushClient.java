// Stand-in for RongCloud Push's io.rong.push.RongPushClient. There is no push cloud and no vendor push service
// here: a push reaches the app only as a broadcast with the actions of
// io.rong.push.notification.PushMessageReceiver, which checkManifest looks for.
package io.rong.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.rong.push.notification.PushMessageReceiver;

public class RongPushClient {
    private static final String TAG = "RongPushClient";

    /** The conversation a push belongs to; values and names as io.rong.imlib.model.Conversation.ConversationType. */
    public enum ConversationType {
        PRIVATE(1, "private"),
        GROUP(3, "group");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    /** Huawei push needs the HMS service, which is not on this device: nothing is registered. */
    public static void registerHWPush(Context context) {
        Log.i(TAG, "Huawei push is not available here");
    }

    /** Warns when no receiver of this app takes the push broadcasts. */
    public static void checkManifest(Context context) {
        for (String action : new String[]{PushMessageReceiver.ACTION_MESSAGE_ARRIVED, PushMessageReceiver.ACTION_MESSAGE_CLICKED}) {
            Intent intent = new Intent(action).setPackage(context.getPackageName());
            if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
                Log.w(TAG, "no receiver declared for " + action);
            }
        }
    }
}
