// Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent: the base of every message body.
// It carries the sender's user info, the @-mentions and the app's extra string (the app keeps JSON there).
// Bodies are copied through Gson (see Message), so subclasses keep plain fields (Uris as strings).
package io.rong.imlib.model;

public abstract class MessageContent {
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;
    private String extra;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
