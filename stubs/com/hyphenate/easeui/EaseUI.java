package com.hyphenate.easeui;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for the app's customised EaseUI (the old Hyphenate UI kit module, not served here),
 * written from the app's calls: keeps the signed-in user's ids, name and avatar for the chat
 * screens, and reads a message's string extension attribute (on the served hyphenate-chat
 * EMMessage).
 */
public class EaseUI {

    public static String userId;
    public static String chatUserId;

    private static EaseUI instance;

    private String userAvatar;
    private String userName;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The message's attribute, "" when it has none. */
    public static String getStringAttribute(EMMessage message, String key) {
        return message.getStringAttribute(key, "");
    }
}
